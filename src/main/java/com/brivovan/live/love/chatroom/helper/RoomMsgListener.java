package com.brivovan.live.love.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

/**
 * Listeners are keyed by getSessionId(); it must be non-empty to register.
 */
public interface RoomMsgListener {

    /**
     *  @return 返回 sessionId , 用来区分不同的房间
     */
    String getSessionId();

    /**
     * 接收到通知消息回调
     * @param message 聊天室消息
     */
    void onNotification(ChatRoomMessage message);

    /**
     * Phone call state is delivered to every registered listener.
     */
    void onPhoneCallState(Integer message);
    /**
     * 接收到自定义消息回调
     * @param message 聊天室消息
     */
    void onCustomMessage(ChatRoomMessage message);

    /**
     * 聊天室在线状态变化回调事件
     * @param arg 状态变化通知信息
     */
    void onStatusChanged(ChatRoomStatusChangeData arg);

    /**
     * 接收到消息回调
     * @param message 聊天室消息
     */
    void onTextMessage(ChatRoomMessage message);

    /**
     * Delivered only to the listener whose session id equals the event's room id.
     */
    void onKickOutEvent(ChatRoomKickOutEvent event);

}
