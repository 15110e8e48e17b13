/*
 * Wraps the result of sending a barrage. It holds the sender's profile fields (nickname, appface,
 * level, costlevel, rcostlevel, sex, honor, mystery), two super_dan values, member and a long
 * coin. Every field has only a getter, so the object is read exactly as delivered, with 0 or null
 * for anything absent.
 */
package com.brivovan.live.keep.bean.http.chatroom;

import com.brivovan.live.keep.bean.RoomHonor;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The answer to a barrage sent in a room. */
public class ChatRoomSendBarrageResponse extends HttpBaseResponse implements Serializable {
    private ChatBaseRoomSendBarrageData data;

    public ChatBaseRoomSendBarrageData getData() {
        return data;
    }

    public static class ChatBaseRoomSendBarrageData implements Serializable {
        private String nickname;
        private String appface;
        private int level;
        private int costlevel;
        private int rcostlevel;
        private int sex;
        private RoomHonor honor;
        private int mystery;
        /**
         * super_dan and super_dan2 are separate ints. Nothing here derives one from the other.
         */
        private int super_dan;
        private String member;
        private int super_dan2;
        /**
         * A long, like coin in the gift answer and in the room entry answer.
         */
        private long coin;

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getLevel() {
            return level;
        }

        public int getCostlevel() {
            return costlevel;
        }

        public int getRcostlevel() {
            return rcostlevel;
        }

        public int getSex() {
            return sex;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public int getMystery() {
            return mystery;
        }

        public int getSuper_dan() {
            return super_dan;
        }

        public String getMember() {
            return member;
        }

        public int getSuper_dan2() {
            return super_dan2;
        }

        public long getCoin() {
            return coin;
        }
    }
}
