// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

/** The attachment of a room notice (a member came in, went out ...): {"type":..,"targets":[..],"extension":{..}}. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final JSONObject json;

    public ChatRoomNotificationAttachment(String attach) {
        json = JSONObject.parseObject(attach);
    }

    public NotificationType getType() {
        return NotificationType.valueOf(json.getString("type"));
    }

    public List<String> getTargets() {
        return json.getJSONArray("targets") == null ? null : json.getJSONArray("targets").toJavaList(String.class);
    }

    public Map<String, Object> getExtension() {
        return json.getJSONObject("extension");
    }

    @Override
    public String toJson(boolean send) {
        return json.toJSONString();
    }
}
