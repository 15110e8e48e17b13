// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new IMMessage(RelayClient.account, sessionId, type, MsgTypeEnum.text, System.currentTimeMillis());
        m.setContent(text);
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String name) {
        IMMessage m = new IMMessage(RelayClient.account, sessionId, type, MsgTypeEnum.image, System.currentTimeMillis());
        m.setAttachment(new FileAttachment(file, name));
        return m;
    }

    /** A voice message; the stand-in's file attachment keeps no duration. */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        IMMessage m = new IMMessage(RelayClient.account, sessionId, type, MsgTypeEnum.audio, System.currentTimeMillis());
        m.setAttachment(new FileAttachment(file, file.getName()));
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        IMMessage m = new IMMessage(RelayClient.account, sessionId, type, MsgTypeEnum.custom, System.currentTimeMillis());
        m.setAttachment(attachment);
        return m;
    }

    /** An anchor for history queries: nothing but a session and a time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        return new IMMessage(RelayClient.account, sessionId, type, MsgTypeEnum.text, time);
    }
}
