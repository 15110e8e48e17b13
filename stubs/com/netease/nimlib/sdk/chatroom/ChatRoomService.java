// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.chatroom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Rooms are entered at the relay, which tells the other members; their messages then reach this client. */
public class ChatRoomService {
    private final Map<String, Integer> enterErrors = new ConcurrentHashMap<>();

    /** Tries up to 1 + retryCount times while the relay can't be reached. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        JSONObject body = new JSONObject();
        body.put("roomId", data.getRoomId());
        body.put("account", RelayClient.account);
        body.put("nick", data.getNick());
        body.put("avatar", data.getAvatar());
        body.put("notifyExtension", data.getNotifyExtension());
        return new AbortableFuture<>(() -> {
            notifyStatus(data.getRoomId(), StatusCode.CONNECTING);
            for (int attempt = 0; ; attempt++) {
                try {
                    RelayClient.rooms.add(data.getRoomId());
                    RelayClient.post("enter", body);
                    enterErrors.remove(data.getRoomId());
                    notifyStatus(data.getRoomId(), StatusCode.LOGINED);
                    return new EnterChatRoomResultData(data.getRoomId());
                } catch (IOException e) {
                    RelayClient.rooms.remove(data.getRoomId());
                    if (e instanceof RelayClient.Failure || attempt >= retryCount) {
                        enterErrors.put(data.getRoomId(), e instanceof RelayClient.Failure ? ((RelayClient.Failure) e).code : 415);
                        notifyStatus(data.getRoomId(), StatusCode.UNLOGIN);
                        throw e;
                    }
                }
            }
        });
    }

    private static void notifyStatus(String roomId, StatusCode status) {
        RelayClient.notify(RelayClient.roomStatusObservers, new ChatRoomStatusChangeData(roomId, status));
    }

    public void exitChatRoom(String roomId) {
        JSONObject body = new JSONObject();
        body.put("roomId", roomId);
        body.put("account", RelayClient.account);
        RelayClient.rooms.remove(roomId);
        RelayClient.WORKER.execute(() -> {
            try {
                RelayClient.post("leave", body);
            } catch (IOException ignored) {
                // the relay drops the member when the room closes
            }
        });
    }

    /** The code of the last failed entry into the room, 0 when none failed. */
    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }
}
