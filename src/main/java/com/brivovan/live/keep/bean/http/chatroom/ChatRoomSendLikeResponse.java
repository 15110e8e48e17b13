/*
 * Wraps the result of a like. It holds the same sender profile fields as the barrage answer, from
 * nickname through mystery, plus realLike. Every field is read-only through a getter.
 */
package com.brivovan.live.keep.bean.http.chatroom;

import com.brivovan.live.keep.bean.RoomHonor;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The answer to a like sent in a room. */
public class ChatRoomSendLikeResponse extends HttpBaseResponse implements Serializable {
    private ChatBaseRoomSendLikeData data;

    public ChatBaseRoomSendLikeData getData() {
        return data;
    }

    public static class ChatBaseRoomSendLikeData implements Serializable {
        private String nickname;
        private String appface;
        private int level;
        private int costlevel;
        private int rcostlevel;
        private int sex;
        /**
         * A RoomHonor object, so it is null when absent, while the int fields default to 0.
         */
        private RoomHonor honor;
        private int mystery;
        /**
         * The only field not shared with ChatBaseRoomSendBarrageData. It is 0 when absent.
         */
        private int realLike;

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

        public int getRealLike() {
            return realLike;
        }
    }
}
