/*
 * Carries marquee notices for rooms. It extends BaseRoomMsg, so it also has msg, msg_list,
 * to_anchor and template filling, and it adds ctype, roomid, one content item and a list of
 * marquees. MarqueeContent lines can be filled the same way through the static localizationMsg.
 * SuperMarqueeContent holds a big-win's user and coin amount.
 */
package com.brivovan.live.keep.bean.live;

import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import java.io.Serializable;
import java.util.List;

/** A marquee notice for the rooms. */
public class MarqueeMessage extends BaseRoomMsg implements Serializable {
    /**
     * Read-only: ctype has a getter but no setter, unlike roomid, content and marquees.
     */
    private int ctype;
    private String roomid;
    private MarqueeContent content;
    /**
     * A list of lines beside the single content, so a notice can carry one line, several or both;
     * either may be null.
     */
    private List<MarqueeContent> marquees;

    public int getCtype() {
        return ctype;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public MarqueeContent getContent() {
        return content;
    }

    public void setContent(MarqueeContent content) {
        this.content = content;
    }

    public List<MarqueeContent> getMarquees() {
        return marquees;
    }

    public void setMarquees(List<MarqueeContent> marquees) {
        this.marquees = marquees;
    }

    /** A marquee line: HTML text, gradient, gift and sender. */
    public static class MarqueeContent implements Serializable {
        private String text;
        /**
         * Can fill text through BaseRoomMsg.localizationMsg: text "%s sent %s" with ["A", "B"]
         * gives "A sent B".
         */
        private List<String> text_list;
        /**
         * start_bg and end_bg are strings for the gradient's two ends, so they need parsing into
         * colours.
         */
        private String start_bg;
        private String end_bg;
        private String giftid;
        private String appface;
        private String senduid;
        /**
         * Null unless the line is a big-win style, so check it before use.
         */
        private SuperMarqueeContent grand_prize_style;

        public String getText() {
            return text;
        }

        public List<String> getText_list() {
            return text_list;
        }

        public String getStart_bg() {
            return start_bg;
        }

        public String getEnd_bg() {
            return end_bg;
        }

        public String getGiftid() {
            return giftid;
        }

        public String getAppface() {
            return appface;
        }

        public String getSenduid() {
            return senduid;
        }

        public SuperMarqueeContent getGrand_prize_style() {
            return grand_prize_style;
        }
    }

    /** A big-win marquee item. */
    public static class SuperMarqueeContent implements Serializable {
        /**
         * Only uid has a setter, so it is the one field a caller can overwrite; the rest keep
         * their parsed values.
         */
        private String uid;

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String appface;
        private String nickname;
        /**
         * A long, so a win amount above the int range still fits.
         */
        private long win_coin;

        public String getUid() {
            return uid;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public long getWin_coin() {
            return win_coin;
        }
    }
}
