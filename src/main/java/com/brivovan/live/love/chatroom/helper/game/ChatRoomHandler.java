/*
 * Connects the game room's chat traffic to a RoomDataHandler and to the game SDK. enterRoom stores
 * the room id in GameManager, registers this object with RoomMsgMonitor, and starts an SDK enter
 * request whose result is passed to the RoomDataHandler. The monitor then delivers messages to the
 * RoomMsgListener callbacks here. Notifications become ChatRoomMember objects that are routed by
 * type, custom messages of type 4 become gift data, and bet-info text messages start a game round
 * in GameSdk. activate and unregister both end in reset, which discards the handler and its
 * observers, so observers must be registered after activate.
 */
package com.brivovan.live.love.chatroom.helper.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brameren.GameSdk;
import com.mz.brameren.model.GameRoundInfo;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.love.chatroom.helper.RoomMsgListener;
import com.brivovan.live.love.chatroom.helper.RoomMsgMonitor;
import com.brivovan.live.love.common.utils.AppLogger;

import io.agora.vlive.ui.live.presenter.RoomDataHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomHandler implements RoomMsgListener {

    final String tag = ChatRoomHandler.class.getSimpleName();

    /**
     * Holder class that the JVM initializes on the first getInstance call, which builds the single
     * instance once with class-initialization thread safety.
     */
    static class InstanceHolder {
        final static ChatRoomHandler instance = new ChatRoomHandler();
    }

    public static ChatRoomHandler getInstance() {
        return ChatRoomHandler.InstanceHolder.instance;
    }

    private Gson gson = new Gson();
    /**
     * Set by activate and cleared by reset; isActive reports it.
     */
    boolean inRoom = false;

    /**
     * The pending enter request. Every SDK callback clears it, so enterRoom only aborts a request
     * that is still in flight.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture;

    /**
     * Created lazily by registerHandler and discarded by reset, so every forward checks it for
     * null because messages can arrive while no handler exists.
     */
    RoomDataHandler roomDataHandler = null;

    /**
     * Clears the handler's observers before dropping it, so the next registerHandler starts with a
     * fresh, empty RoomDataHandler.
     */
    private void reset() {
        inRoom = false;
        if (roomDataHandler != null) {
            roomDataHandler.clearAll();
            roomDataHandler = null;
        }
    }

    @Override
    public String getSessionId() {
        // Reads the id that handleLoginSuccessed stored in GameManager, which is null until a room
        // has been entered.
        return GameManager.getInstance().getGameRoomId();
    }

    /**
     * A null observer is ignored. Otherwise the RoomDataHandler is created lazily, even for an
     * unregister call, so after this it stays non-null until the next reset.
     */
    public void registerHandler(ChatRoomHelper.ChatRoomObserver observer, boolean register) {
        if(observer==null)
        {
            return;
        }
        if (roomDataHandler == null) {
            roomDataHandler = new RoomDataHandler();
        }

        if (register) {
            roomDataHandler.register(observer);
        } else {
            roomDataHandler.unregister(observer);
        }
    }

    @Override
    public void onNotification(ChatRoomMessage message) {
        // Messages without an attachment are skipped, and any other attachment is assumed by the
        // cast below to be a notification attachment.
        if (message.getAttachment() == null) {
            return;
        }
        String sessionId = message.getSessionId();
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        List<String> targets = attachment.getTargets();
        Log.i(tag, "║ handleNotification-->targets:" + targets);

        if (targets == null) {
            return;
        }

        // Builds one member object per target account, and all of them share the same extension
        // map. Nickname and appface replace nick and avatar only when they are non-empty strings.
        for (String account : targets) {
            ChatRoomMember member = null;
            member = new ChatRoomMember();
            member.setAccount(account);
            member.setExtension(attachment.getExtension());
            if (attachment.getExtension() != null) {
                if (!TextUtils.isEmpty((String) attachment.getExtension().get("nickname"))) {
                    member.setNick((String) attachment.getExtension().get("nickname"));
                }
                if (!TextUtils.isEmpty((String) attachment.getExtension().get("appface"))) {
                    member.setAvatar((String) attachment.getExtension().get("appface"));
                }
            }
            handleMemberChange(message, attachment.getType(), member);
        }
    }

    @Override
    public void onPhoneCallState(Integer type) {

    }

    @Override
    public void onCustomMessage(ChatRoomMessage message) {
        Map<String, Object> dataMap  = message.getRemoteExtension();

        // Serialized before the empty check because this JSON is logged in the gift branch, and it
        // is taken before honor is removed from the map.
        String dataStr = gson.toJson(dataMap);
        if (dataMap == null || dataMap.size() <= 0) {
            return;
        }
        try {
            // The unboxing cast needs an Integer. A missing key or any other numeric type throws,
            // and the outer catch logs it.
            int type = (int) dataMap.get("type");
            if(type==0)
            {

            }
            else if(type== 4)
            {
                RoomHonor data=null;
                try {
                    // Honor arrives as a separate JSON string, so it is parsed on its own and then
                    // removed, which lets the rest of the map be re-serialized as gift data. If
                    // parsing throws, honor stays null and its entry stays in the map.
                    String giftStr = (String) dataMap.get("honor");
                    data = gson.fromJson(giftStr, RoomHonor.class);
                    dataMap.remove("honor");
                } catch (Exception ex) {

                }
                String dataStrTmp = gson.toJson(dataMap);

                AppLogger.getInstance().printJson(tag,"giftContent:",dataStr);

                ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData chatBaseRoomSendGiftData =
                        gson.fromJson(dataStrTmp, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData.class);
                // Puts the separately parsed honor back on the gift object; it may be null.
                chatBaseRoomSendGiftData.setHonor(data);

                // localizationMsg runs only when a handler exists to receive the gift, right
                // before the gift is forwarded together with the sender's account.
                if (roomDataHandler != null && chatBaseRoomSendGiftData != null) {
                    chatBaseRoomSendGiftData.localizationMsg();
                    roomDataHandler.onReceivePKGiftMessage(
                            message.getFromAccount(), chatBaseRoomSendGiftData);
                }

            }
        }catch (Exception ex)
        {
            Log.e(tag,ex.getMessage());
        }
    }

    @Override
    public void onStatusChanged(ChatRoomStatusChangeData data) {

    }

    @Override
    public void onTextMessage(ChatRoomMessage message) {
        Map<String, Object> dataMap = message.getRemoteExtension();
        String dataStr = gson.toJson(dataMap);
        if (dataMap == null || dataMap.size() <= 0) {
            return;
        }
        try {
            int type = (int) dataMap.get("type");
            // Only bet-info messages are acted on. Their data entry is a JSON round description
            // that is parsed into GameRoundInfo and passed to GameSdk to start the round. A
            // missing data entry throws on toString, and the catch below handles it.
            if (type == RoomMsgMonitor.RoomMsgEnumType.GAME_BET_INFO.getId()) {
                String tmpData = dataMap.get("data").toString();
                if (!TextUtils.isEmpty(tmpData)) {
                    GameRoundInfo gameRoundInfo =
                            gson.fromJson(tmpData, GameRoundInfo.class);
                    GameSdk.getInstance().onRoundStart(gameRoundInfo);
                }
            }
        } catch (Exception ex) {
           Log.e(tag,""+ex.getMessage());
        }
    }
    /**
     * Unregisters and resets first, which drops any observers attached earlier, and only then
     * marks the room active and starts the monitor's dispatch.
     */
    public void activate(Context context) {
        unregisterMonitor();
        inRoom = true;
        RoomMsgMonitor.getInstance().startDispatch();
    }

    public boolean isActive() {
        return inRoom;
    }

    /**
     * Swallows any exception from unregistering, so callers tearing down never see one.
     */
    public void unregister() {

        try {
            unregisterMonitor();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private void unregisterMonitor() {
        // unregister msg monitor
        RoomMsgMonitor.getInstance().unregister(this);
        // reset runs after the monitor unregister, so the inRoom flag and the handler are cleared
        // as well.
        reset();
    }
    public void onMemberEntered(ChatRoomMember member) {
    }

    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent event) {

    }


    /**
     * Applies the notification type to the member: admin, normal or guest member type, and the
     * blacklist and mute flags. Entry, exit, manager and blacklist changes are then forwarded;
     * types without a case have no effect.
     */
    private void handleMemberChange(ChatRoomMessage message, NotificationType type, ChatRoomMember member) {
        Log.i(tag, "║ handleMemberChanged-->member:" + member);

        if (member == null) {
            return;
        }
        switch (type) {
            case ChatRoomMemberIn:
                onMemberEntered(member);
                break;
            case ChatRoomMemberExit:
                onMemberExited(member);
                break;
            case ChatRoomManagerAdd:
                member.setMemberType(MemberType.ADMIN);
                if (roomDataHandler != null) {
                    roomDataHandler.onReceiveManagerAdd(member);
                }
                break;
            case ChatRoomManagerRemove:
                member.setMemberType(MemberType.NORMAL);
                if (roomDataHandler != null) {
                    roomDataHandler.onReceiveManagerRemove(member);
                }
                break;
            case ChatRoomMemberBlackAdd:
                member.setInBlackList(true);
                if (roomDataHandler != null) {
                    roomDataHandler.onReceiveBlackListAdd(member);
                }
                break;
            case ChatRoomMemberBlackRemove:
                member.setInBlackList(false);
                if (roomDataHandler != null) {
                    roomDataHandler.onReceiveBlackListRemove(member);
                }
                break;
            case ChatRoomMemberMuteAdd:
                member.setMuted(true);
                break;
            case ChatRoomMemberMuteRemove:
                member.setMuted(false);
                break;
            case ChatRoomCommonRemove:
                member.setMemberType(MemberType.GUEST);
                break;
            case ChatRoomCommonAdd:
                member.setMemberType(MemberType.NORMAL);
                break;
        }
    }

    public void onMemberExited(ChatRoomMember member) {
        if (roomDataHandler != null) {
            roomDataHandler.onRoomMemberExit(member);
        }
    }

    /**
     * Aborting first keeps at most one enter request pending at any time.
     */
    public void enterRoom(String roomId) {
        if (enterFuture != null) {
            enterFuture.abort();
            enterFuture = null;
        }
        handleLoginSuccessed(roomId);
    }


    private void handleLoginSuccessed(String roomId) {
        // The room id is stored first because both the enter data below and getSessionId read it
        // back from GameManager.
        GameManager.getInstance().setGameRoomId(roomId);
        // enter chat room input data
        EnterChatRoomData data = new EnterChatRoomData(GameManager.getInstance().getGameRoomId());
        // Sends an empty notify extension, with nickname and avatar taken from the logged-in user.
        Map<String, Object> notifyExt = new HashMap<>();
        data.setNotifyExtension(notifyExt);
        data.setNick(UserLoginInfo.getInstance().getNickname());
        data.setAvatar(UserLoginInfo.getInstance().getAppface());

        // register msg monitor
        RoomMsgMonitor.getInstance().setListenerRegistered(this, true);
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 5);
        // Each outcome clears enterFuture and, if a handler exists, passes it the success data,
        // the failure code or the exception.
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                enterFuture = null;

                if (roomDataHandler != null) {
                    roomDataHandler.onLoginSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                enterFuture = null;

                if (roomDataHandler != null) {
                    roomDataHandler.onLoginFail(code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                enterFuture = null;
                if (roomDataHandler != null) {
                    roomDataHandler.onLoginException(throwable);
                }
            }
        });
    }

}
