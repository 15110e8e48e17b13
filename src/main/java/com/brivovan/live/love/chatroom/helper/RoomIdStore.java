/*
 * Holds one process-wide room id in an eager singleton; the id starts as null, and clearing it
 * stores an empty string instead.
 */
package com.brivovan.live.love.chatroom.helper;

public class RoomIdStore {

    private static final RoomIdStore INSTANCE = new RoomIdStore();

    private RoomIdStore() {

    }

    public static RoomIdStore getInstance() {
        return INSTANCE;
    }

    private String roomId;

    public void clearRoomId() {
        setRoomId("");
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
