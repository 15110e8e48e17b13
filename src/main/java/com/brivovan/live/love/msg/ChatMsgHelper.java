package com.brivovan.live.love.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

/** Unread message counts of single conversations, kept for the message tab. */
public class ChatMsgHelper {

    private static final Map<String, Integer> UNREAD = new HashMap<>();

    public static synchronized void updateUnreadCount(String contactId, SessionTypeEnum type, int count) {
        UNREAD.put(type + ":" + contactId, count);
    }
}
