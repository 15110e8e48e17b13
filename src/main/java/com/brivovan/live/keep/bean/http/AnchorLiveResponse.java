/*
 * Models the anchor's live state: data holds AnchorLive, whose chatRoom in turn holds the
 * chat-room id, so reaching that id takes getData(), getChatRoom() and getChatRoomid(), each of
 * which can return null. Every member here has a getter only.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RoomHonor;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The anchor live state. */
public class AnchorLiveResponse extends HttpBaseResponse implements Serializable {
    private AnchorLive data;

    public AnchorLive getData() {
        return data;
    }

    public static class AnchorLive implements Serializable {
        private String roomid;
        private String appface;
        private String nickname;
        /**
         * rtmp is kept as received; nothing here checks its form.
         */
        private String rtmp;
        /**
         * live_type is an int and reads 0 when no value has been filled in.
         */
        private int live_type;
        private RoomHonor honor;
        private ChatRoom chatRoom;

        public String getRoomid() {
            return roomid;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRtmp() {
            return rtmp;
        }

        public int getLive_type() {
            return live_type;
        }

        public RoomHonor getHonor() {
            return honor;
        }

        public ChatRoom getChatRoom() {
            return chatRoom;
        }
    }

    public static class ChatRoom implements Serializable {
        private String chatRoomid;

        public String getChatRoomid() {
            return chatRoomid;
        }
    }
}
