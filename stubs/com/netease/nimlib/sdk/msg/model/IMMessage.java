// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.msg.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * A message as the relay carries it (see server.ImRelay): sender, target (an account or a room
 * id), types, text, the attachment's JSON and the remote extension.
 */
public class IMMessage implements Serializable {
    /**
     * The SDK's IMMessage is an interface whose objects come from MessageBuilder; this stub is a
     * class with public constructors.
     */
    private final String uuid;
    private final String fromAccount;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final MsgDirectionEnum direct;
    private final long time;
    private String content;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private int subtype;
    private CustomMessageConfig config;

    /** A message this client sends. */
    public IMMessage(String self, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time) {
        this.uuid = UUID.randomUUID().toString();
        this.fromAccount = self;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.direct = MsgDirectionEnum.Out;
        this.time = time;
    }

    /** A message read back from the relay; its session is the peer (P2P) or the room. */
    public IMMessage(JSONObject o, String self, MsgAttachment attachment) {
        uuid = o.getString("uuid");
        fromAccount = o.getString("from");
        sessionType = SessionTypeEnum.valueOf(o.getString("sessionType"));
        boolean out = fromAccount.equals(self);
        sessionId = sessionType == SessionTypeEnum.P2P && !out ? fromAccount : o.getString("to");
        msgType = MsgTypeEnum.valueOf(o.getString("msgType"));
        direct = out ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        time = o.getLongValue("time");
        content = o.getString("content");
        this.attachment = attachment;
        remoteExtension = o.getJSONObject("remoteExt");
        subtype = o.getIntValue("subtype");
        JSONObject c = o.getJSONObject("config");
        config = c == null ? null : c.toJavaObject(CustomMessageConfig.class);
    }

    /**
     * No such method exists on the SDK's IMMessage; it writes every field into the relay's JSON,
     * with the attachment through toJson(true) and a null attachment or config put as null.
     */
    public JSONObject toRelay() {
        JSONObject o = new JSONObject();
        o.put("uuid", uuid);
        o.put("from", fromAccount);
        o.put("to", sessionId);
        o.put("sessionType", sessionType.name());
        o.put("msgType", msgType.name());
        o.put("time", time);
        o.put("content", content);
        o.put("attach", attachment == null ? null : attachment.toJson(true));
        o.put("remoteExt", remoteExtension);
        o.put("subtype", subtype);
        o.put("config", config == null ? null : JSON.toJSON(config));
        return o;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
