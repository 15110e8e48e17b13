/*
 * Routes chat room events from the NIM SDK to per-room listeners keyed by session id, through one
 * shared instance. Registering a listener while no dispatch thread exists starts one and
 * subscribes to online status, kick-out, phone call state and incoming messages. Incoming message
 * batches are queued and drained on that thread, which hands text, notification and custom
 * messages to the listener whose session id matches. Status and phone call events go to every
 * registered listener, and kick-outs go to the listener of the event's room. Once the last
 * listener is unregistered, the subscriptions are dropped and the thread is told to stop.
 */
package com.brivovan.live.love.chatroom.helper;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.vlive.room.receiver.RoomPhoneCallStateObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RoomMsgMonitor implements RoomMsgListener {


    /**
     * Message type codes paired with a text description; game events use the 800 range and PK
     * events the 600 range.
     */
    public enum RoomMsgEnumType {
        GAME_BET_INFO(800, "游戲下注信息"),
        Game_award(802, "游戏用户中奖信息"),
        Game_award_maqueque(803, "游戏用户中奖跑马灯信息"),
        PK_Start(600, "pk开始"),
        PK_Countdown(601, "pk倒计时"),
        PK_Error(602, "pk异常退出"),
        PK_Patch(603, "pk校准"),
        PK_Bao(604, "pk爆奖"),
        PK_First_blood_intro(605, "pk首杀介绍"),
        PK_First_blood(606, "pk首杀"),
        PK_End(607, "pk结束"),

        PK_Result(610, "pk结果"),

        PK_RankList(611, "pk打榜列表");

        int id;
        String desc;

        RoomMsgEnumType(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * The holder class creates the singleton lazily, on the first getInstance call, with
     * class-initialisation thread safety.
     */
    static class InstanceHolder {
        final static RoomMsgMonitor INSTANCE = new RoomMsgMonitor();
    }

    // session listeners
    Map<String, RoomMsgListener> sessionListeners = new ConcurrentHashMap<>();
    /**
     * Non-null while dispatching; startDispatch, setListenerRegistered and unregister treat it as
     * the "started" flag.
     */
    private MessageDispatchThread dispatchThread;

    public static RoomMsgMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The monitor has no session of its own, so setListenerRegistered would reject it, because a
     * null id counts as empty.
     */
    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void onNotification(ChatRoomMessage message) {
        // Messages for rooms with no registered listener are dropped.
        RoomMsgListener listener = sessionListeners.get(message.getSessionId());
        if (listener != null) {
            listener.onNotification(message);
        }
    }

    @Override
    public void onPhoneCallState(Integer state) {
        // Phone call state carries no room, so it goes to every registered listener.
        for (RoomMsgListener listener : sessionListeners.values()) {
            if (listener != null) {
                listener.onPhoneCallState(state);
            }
        }
    }

    @Override
    public void onCustomMessage(ChatRoomMessage message) {

        RoomMsgListener listener = sessionListeners.get(message.getSessionId());
        if (listener != null) {
            listener.onCustomMessage(message);
        }
    }

    @Override
    public void onStatusChanged(ChatRoomStatusChangeData data) {
        for (RoomMsgListener listener : sessionListeners.values()) {
            if (listener != null) {
                listener.onStatusChanged(data);
            }
        }
    }

    @Override
    public void onTextMessage(ChatRoomMessage message) {
        RoomMsgListener listener = sessionListeners.get(message.getSessionId());
        if (listener != null) {
            listener.onTextMessage(message);
        }

    }

    public void startDispatch() {
        // A second call while a thread exists returns without subscribing a second time.
        if (dispatchThread != null) {
            return;
        }
        observeChatRoomEvents(true);
        dispatchThread = new MessageDispatchThread();
        // running has to be true before start, or run() would leave its loop immediately.
        dispatchThread.setRunning(true);
        dispatchThread.start();
    }

    /**
     * Leaves the SDK chat room and removes the listener first; while other listeners remain, the
     * subscriptions and the thread stay active.
     */
    public void unregister(RoomMsgListener listener) {
        if (!TextUtils.isEmpty(listener.getSessionId())) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(listener.getSessionId());
            setListenerRegistered(listener, false);
        }
        if (sessionListeners.size() > 0) {
            return;
        }
        observeChatRoomEvents(false);

        if (dispatchThread != null) {
            dispatchThread.setRunning(false);
        }
        // Clearing the field lets a later registration start a fresh thread.
        dispatchThread = null;
    }


    /**
     * Adding needs a non-null listener with a non-empty session id; otherwise nothing changes.
     * Adding under an id that is already present replaces the earlier listener.
     */
    public void setListenerRegistered(RoomMsgListener listener, boolean registered) {
        if (listener == null ||
                (registered && TextUtils.isEmpty(listener.getSessionId()))) {
            return;
        }

        if (TextUtils.isEmpty(listener.getSessionId())) {
            return;
        }

        if (registered) {
            sessionListeners.put(listener.getSessionId(), listener);
            if (dispatchThread == null) {
                startDispatch();
            }
        } else {
            sessionListeners.remove(listener.getSessionId());
        }
    }


    public void observeChatRoomEvents(boolean register) {
        // The four subscribe or unsubscribe calls are made under both the instance lock and the
        // class lock, so calls from different threads do not interleave.
        synchronized (this) {
            synchronized (RoomMsgMonitor.class) {
                NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver, register);
                NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
                RoomPhoneCallStateObserver.getInstance().observe(phoneCallObserver, register);
                // 公聊频道消息服务
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);

            }

        }
    }


    /**
     * Each observer is a fixed field, so the very same instance is passed with register=true and
     * with register=false.
     */
    private Observer<ChatRoomStatusChangeData> statusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData arg) {
            onStatusChanged(arg);
        }
    };


    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            onKickOutEvent(chatRoomKickOutEvent);
        }
    };


    private Observer<Integer> phoneCallObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            onPhoneCallState(event);
        }
    };


    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Only queues the batch, so listener callbacks run on the dispatch thread and not on
            // the thread that delivered the messages.
            if (dispatchThread != null) {
                //添加到队列中
                dispatchThread.enqueue(messages);
            }
        }
    };

    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        // A kick-out event carries a room id, which is used here as the session-id key.
        RoomMsgListener listener = sessionListeners.get(chatRoomKickOutEvent.getRoomId());
        if (listener != null) {
            listener.onKickOutEvent(chatRoomKickOutEvent);
        }

    }

    //多线程
    private class MessageDispatchThread extends Thread {

        /**
         * A concurrent queue lets the run loop poll without a lock, while enqueue fills it under
         * the monitor lock so that notify can be called.
         */
        private Queue<ChatRoomMessage> messageQueue = new ConcurrentLinkedQueue<>();

        public void enqueue(List<ChatRoomMessage> list) {
            synchronized (this) {
                messageQueue.addAll(list);
                // Wakes the run loop if it is waiting on an empty queue.
                this.notify();
            }
        }


        private boolean running;

        /**
         * Also notifies, so a waiting loop wakes, checks running again and exits.
         */
        public void setRunning(boolean running) {
            synchronized (this) {
                this.running = running;
                // 唤醒等待中的线程, 以便停止
                this.notify();
            }
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                // Handles one message per pass and sleeps 5 ms afterwards, so a batch of 100
                // messages takes at least about 500 ms to drain.
                if (messageQueue.size() > 0) {
                    ChatRoomMessage imMessage = messageQueue.poll();
                    if (imMessage != null) {
                        if (imMessage.getMsgType() == MsgTypeEnum.text) {
                            onTextMessage(imMessage);
                        } else if (imMessage.getMsgType() == MsgTypeEnum.notification) {
                            onNotification(imMessage);
                        } else if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                            //先过滤自己的消息
                            if (!imMessage.getFromAccount().equals("" + UserLoginInfo.getInstance().getUid())) {
                                onCustomMessage(imMessage);
                            }

                        }

                        Log.d("RoomMsgMonitor", "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        synchronized (this) {
                            // 在锁内再次检查, 避免错过入队时的唤醒
                            if (running && messageQueue.isEmpty()) {
                                this.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interruption is only logged, and the loop then checks running again.
                        Log.e("RoomMsgMonitor", e.getMessage());
                    }
                }
            }
        }
    }

}
