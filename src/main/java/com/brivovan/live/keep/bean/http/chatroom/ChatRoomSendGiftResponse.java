/*
 * Describes the result of sending a gift. ChatBaseRoomSendGiftData extends RoomUserInfo and adds
 * the gift details, the sender's coin and gold, PK scores, win amounts, marquee contents and
 * per-target repeat counts. Its message arrives as msg plus msg_list, and getMsg returns filled
 * text only after localizationMsg has run. RepeatNumBean rows pair a target uid and nickname with
 * a count.
 */
package com.brivovan.live.keep.bean.http.chatroom;

import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The answer to a gift sent in a room. */
public class ChatRoomSendGiftResponse extends HttpBaseResponse implements Serializable {
    private ChatBaseRoomSendGiftData data;

    public ChatBaseRoomSendGiftData getData() {
        return data;
    }

    public static class ChatBaseRoomSendGiftData extends RoomUserInfo implements Serializable {
        private String msg;
        private List<String> msg_list;
        private int id;
        private int giftId;
        private String giftName;
        private int giftNum;
        private long giftTime;
        private long gift_up_time;
        /**
         * Read through get_num. It is a separate count from giftNum, and nothing here ties the two
         * together.
         */
        private int _num;
        private long coin;
        private long gold;
        private int funny;
        private int show;
        private int magic_ball_gift_id;
        /**
         * pk_id and the two long room scores sit beside the gift data. The scores match, by name
         * and type, the room scores in RoomPKStartData.
         */
        private int pk_id;
        private long room_score;
        private long room2_score;
        private long winCoin;
        /**
         * A ready-made text kept next to the numeric winCoin. This class never builds one from the
         * other.
         */
        private String winCoin_format;
        private int winning_category;
        private int small_luck_win;
        private int costlevel;
        private int rcostlevel;
        private List<RepeatNumBean> repeatNum;
        /**
         * marquees is a list, while grand_prize_style is a single value. Both use types nested in
         * MarqueeMessage and are null when absent.
         */
        private List<MarqueeMessage.MarqueeContent> marquees;
        private MarqueeMessage.SuperMarqueeContent grand_prize_style;

        public String getMsg() {
            return msg;
        }

        public List<String> getMsg_list() {
            return msg_list;
        }

        public int getId() {
            return id;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public long getGiftTime() {
            return giftTime;
        }

        public long getGift_up_time() {
            return gift_up_time;
        }

        public int get_num() {
            return _num;
        }

        public long getCoin() {
            return coin;
        }

        public long getGold() {
            return gold;
        }

        public int getFunny() {
            return funny;
        }

        public int getShow() {
            return show;
        }

        public int getMagic_ball_gift_id() {
            return magic_ball_gift_id;
        }

        public int getPk_id() {
            return pk_id;
        }

        public long getRoom_score() {
            return room_score;
        }

        public long getRoom2_score() {
            return room2_score;
        }

        public long getWinCoin() {
            return winCoin;
        }

        public String getWinCoin_format() {
            return winCoin_format;
        }

        public int getWinning_category() {
            return winning_category;
        }

        public int getSmall_luck_win() {
            return small_luck_win;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public List<RepeatNumBean> getRepeatNum() {
            return repeatNum;
        }

        public List<MarqueeMessage.MarqueeContent> getMarquees() {
            return marquees;
        }

        public MarqueeMessage.SuperMarqueeContent getGrand_prize_style() {
            return grand_prize_style;
        }

        /** Fills the message's template with its values. */
        public void localizationMsg() {
            // Overwrites msg with the result, so the unfilled template is lost while msg_list
            // stays as it was.
            msg = BaseRoomMsg.localizationMsg(msg, msg_list);
        }
    }

    /**
     * One row per target, holding tuid, nickname and num. Rows with the same tuid are not merged
     * here.
     */
    public static class RepeatNumBean implements Serializable {
        private String tuid;
        private String nickname;
        private int num;

        public String getTuid() {
            return tuid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNum() {
            return num;
        }
    }
}
