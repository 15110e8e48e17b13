package com.brivovan.live.keep.bean;

/**
 * A level-up notice (system tip 212, chat-room level-up message), mapped from the message's
 * top-level keys; uid is the user who levelled up.
 */
public class RoomLevelUpTips {

    private String uid;

    public String getUid() {
        return uid;
    }
}
