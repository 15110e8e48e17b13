package com.brivovan.live.love.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Unread message counts of single conversations, as the message tab lists them. */
public class ChatMsgHelper {

    /** The conversation's count unread messages have been seen (its page opened): its unread count goes to 0, as opening a chat does. */
    public static void updateUnreadCount(String contactId, SessionTypeEnum type, int count) {
        if (count > 0) {
            NIMClient.getService(MsgService.class).clearUnreadCount(contactId, type);
        }
    }
}
