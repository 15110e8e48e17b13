/*
 * Groups the data types used around a PK. These are the start data, with both rooms' scores,
 * timing, winner and the two sides' user lists; the relay config, which names a local and a remote
 * channel; and room messages about broadcaster changes, user joins and per-user video size.
 * RoomPKStartData has setters for its timing, scores, winner, halfway flag, user lists and time
 * type, so callers can change those on an existing instance, while content, toast and relay fields
 * have only getters. The room entry response reuses RelayConfig as its pk_config.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.BasePkMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.mt.http.bean.HttpBaseResponse;
import io.agora.vlive.pk.view.PKTimeType;
import java.io.Serializable;
import java.util.List;

/** A PK start and the room messages that go with PK. */
public class RoomPKStartResponse extends HttpBaseResponse implements Serializable {
    private RoomPKStartData data;

    public RoomPKStartData getData() {
        return data;
    }

    public static class RoomPKStartData extends BasePkMsg implements Serializable {
        private String content;
        private int fb_flg;
        private int pk_time;
        private int ready_time;
        /**
         * Both room scores are long, the same type as the room scores in the gift answer. Each
         * setter replaces one side only.
         */
        private long room_score;
        private long room2_score;
        private String winner;
        private String toast_content;
        private int toast_time;
        /**
         * Defaults to false. Only setHalfway changes it in the code here.
         */
        private boolean halfway;
        private List<RoomUserInfo> broadcaster;
        private List<LiveUserPkBean> my;
        private List<LiveUserPkBean> to;
        private RelayConfig relayConfig;
        /**
         * Null until it is set, either through setPkTimeType or from outside.
         */
        private PKTimeType pkTimeType;

        public String getContent() {
            return content;
        }

        public int getFb_flg() {
            return fb_flg;
        }

        public void setFb_flg(int fb_flg) {
            this.fb_flg = fb_flg;
        }

        public int getPk_time() {
            return pk_time;
        }

        public void setPk_time(int pk_time) {
            this.pk_time = pk_time;
        }

        public int getReady_time() {
            return ready_time;
        }

        public void setReady_time(int ready_time) {
            this.ready_time = ready_time;
        }

        public long getRoom_score() {
            return room_score;
        }

        public void setRoom_score(long room_score) {
            this.room_score = room_score;
        }

        public long getRoom2_score() {
            return room2_score;
        }

        public void setRoom2_score(long room2_score) {
            this.room2_score = room2_score;
        }

        public String getWinner() {
            return winner;
        }

        public void setWinner(String winner) {
            this.winner = winner;
        }

        public String getToast_content() {
            return toast_content;
        }

        public int getToast_time() {
            return toast_time;
        }

        public boolean isHalfway() {
            return halfway;
        }

        public void setHalfway(boolean halfway) {
            this.halfway = halfway;
        }

        public List<RoomUserInfo> getBroadcaster() {
            return broadcaster;
        }

        public void setBroadcaster(List<RoomUserInfo> broadcaster) {
            this.broadcaster = broadcaster;
        }

        public List<LiveUserPkBean> getMy() {
            return my;
        }

        public void setMy(List<LiveUserPkBean> my) {
            this.my = my;
        }

        public List<LiveUserPkBean> getTo() {
            return to;
        }

        public void setTo(List<LiveUserPkBean> to) {
            this.to = to;
        }

        public RelayConfig getRelayConfig() {
            return relayConfig;
        }

        public PKTimeType getPkTimeType() {
            return pkTimeType;
        }

        public void setPkTimeType(PKTimeType pkTimeType) {
            this.pkTimeType = pkTimeType;
        }
    }

    /**
     * Both channels are public mutable fields with no getters, so readers access local and remote
     * directly, and either may be null.
     */
    public static class RelayConfig implements Serializable {
        public Channel local;
        public Channel remote;
    }

    /** One side of a PK relay: channel and uid. */
    public static class Channel implements Serializable {
        public String channelName;
        /**
         * This uid is an int, unlike the String uid of RoomUserPixelSet and RoomPKItem.
         */
        public int uid;
    }

    /**
     * Carries only a broadcaster list and, unlike RoomUserJoinInfo, does not extend BaseRoomMsg.
     */
    public static class RoomBroadcastChange implements Serializable {
        private List<RoomUserInfo> broadcaster;

        public List<RoomUserInfo> getBroadcaster() {
            return broadcaster;
        }
    }

    /**
     * Pairs the broadcaster list with pxrate, whose entries give a width and height per uid. A uid
     * missing from pxrate simply has no size entry here.
     */
    public static class RoomUserJoinInfo extends BaseRoomMsg implements Serializable {
        private String roomid;
        private String adduid;
        private String content;
        private List<RoomUserInfo> broadcaster;
        private List<RoomUserPixelSet> pxrate;

        public String getRoomid() {
            return roomid;
        }

        public String getAdduid() {
            return adduid;
        }

        public String getContent() {
            return content;
        }

        public List<RoomUserInfo> getBroadcaster() {
            return broadcaster;
        }

        public List<RoomUserPixelSet> getPxrate() {
            return pxrate;
        }
    }

    /**
     * Width and height are ints that default to 0 when absent, so a 0 can come either from a
     * missing value or from a real zero.
     */
    public static class RoomUserPixelSet implements Serializable {
        private String uid;
        private int px_width;
        private int px_height;

        public String getUid() {
            return uid;
        }

        public int getPx_width() {
            return px_width;
        }

        public int getPx_height() {
            return px_height;
        }
    }
}
