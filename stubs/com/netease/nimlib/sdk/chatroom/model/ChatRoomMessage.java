// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A message of a chat room: its session id is the room id. */
public class ChatRoomMessage extends IMMessage {
    public ChatRoomMessage(JSONObject o, String self, MsgAttachment attachment) {
        super(o, self, attachment);
    }
}
