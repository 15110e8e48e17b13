// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return new AbortableFuture<>(() -> {
            RelayClient.post("send", message.toRelay());
            return null;
        });
    }

    /** Keeps a message on this device only (the stand-in stores none); with notify it reaches the receive observers. */
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        if (notify) {
            List<IMMessage> list = new ArrayList<>();
            list.add(message);
            RelayClient.notify(RelayClient.messageObservers, list);
        }
    }

    /** Stores the kept message's attachment as it is now (a call's row told how the call ended), on the calling thread. */
    public void updateIMMessage(IMMessage message) {
        JSONObject body = new JSONObject().fluentPut("account", RelayClient.account).fluentPut("uuid", message.getUuid());
        try {
            RelayClient.post("update", body.fluentPut("attach", message.getAttachment().toJson(true)));
        } catch (IOException ignored) {
            // the stored message stays as it was
        }
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        RelayClient.parser = parser;
    }

    public AbortableFuture<List<RecentContact>> queryRecentContacts() {
        return new AbortableFuture<>(() -> {
            JSONArray array = RelayClient.get("recent", "account", RelayClient.account).getJSONArray("recents");
            List<RecentContact> list = new ArrayList<>();
            List<String> contacts = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new RecentContact(o, RelayClient.decode(o.getJSONObject("message"))));
                contacts.add(list.get(i).getContactId());
            }
            RelayClient.learn(contacts);
            return list;
        });
    }

    /** Reads the account's stored messages with these ids from the relay, on the calling thread. */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        try {
            return RelayClient.decodeAll(RelayClient.get("history", "account", RelayClient.account,
                    "uuids", String.join(",", uuids)).getJSONArray("messages"));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /** The open chat: its unread count is cleared and stays 0 while it is open. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        String self = RelayClient.account;
        if (self == null) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("account", self);
        body.put("peer", account);
        RelayClient.WORKER.execute(() -> {
            try {
                RelayClient.post("read", body);
            } catch (IOException ignored) {
                // the unread count stays as it was
            }
        });
    }

    /** Every conversation's unread count to 0, on the calling thread. */
    public void clearAllUnreadCount() {
        tell("clearUnread", null);
    }

    /** The conversation's unread count to 0, on the calling thread. */
    public void clearUnreadCount(String account, SessionTypeEnum type) {
        tell("clearUnread", account);
    }

    /** Takes the conversation off the recent contacts, on the calling thread (its messages stay). */
    public void deleteRecentContact(RecentContact recent) {
        tell("deleteRecent", recent.getContactId());
    }

    private static void tell(String op, String peer) {
        JSONObject body = new JSONObject();
        body.put("account", RelayClient.account);
        body.put("peer", peer);
        try {
            RelayClient.post(op, body);
        } catch (IOException ignored) {
            // the list stays as it was
        }
    }

    /** Messages of the anchor's conversation before its time, newest first. */
    public AbortableFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return new AbortableFuture<>(() -> RelayClient.decodeAll(RelayClient.get("history",
                "account", RelayClient.account, "peer", anchor.getSessionId(),
                "before", String.valueOf(anchor.getTime()), "limit", String.valueOf(limit)).getJSONArray("messages")));
    }
}
