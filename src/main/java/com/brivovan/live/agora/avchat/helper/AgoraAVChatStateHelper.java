package com.brivovan.live.agora.avchat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.msg.constant.ClubMsgSubTypeEnum;
import com.brivovan.live.love.msg.session.extension.AVChatCustomAttachment;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.vlive.agora.rtc.RtcEventHandler;

/**
 * The state of the one 1:1 call: its peer, type, call id (rt_id), state and ring, and the text chat
 * sent during it. A call is signalled over IM with a call record (AVChatCustomAttachment): the
 * first record with a new rt_id invites the peer and is the call's row in both chats, a later one
 * with the same rt_id ends the call, is kept in no history and tells the first how the call ended.
 * Both sides talk in the RTC channel named after the rt_id, joined through AgoraManager.
 */
public class AgoraAVChatStateHelper {

    public interface MessageListener {
        void onMessageReceived(List<IMMessage> messages);
    }

    /** The record's call type for an audio call (the call log's code); other values are video. */
    private static final int RECORD_AUDIO = 3;
    /** The closing record's msg for a call never answered (the rows show it as cancelled); a connected call's is its length. */
    private static final String CANCELLED = "已取消";
    private static final long NO_RESPONSE_MS = 60 * 1000;
    private static final String CHANNEL_PREFIX = "avchat_";
    /** The system tip that tells an applicant the match made: the partner and the match call's rt_id. */
    private static final int TIP_MATCHED = 234;
    /** How long the waiting screen shows the match before the match call's screen opens. */
    private static final long MATCH_SHOW_MS = 1500;

    private static AgoraAVChatStateHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean observing;

    private AgoraCallListener callListener;
    private MessageListener messageListener;
    private List<IMMessage> cachedMessages;
    private AVChatCustomAttachment chatInfo;
    private AgoraAVChatState state = AgoraAVChatState.INVALID;
    private String peerAccount;
    private int callType;
    private int enterMode = -1;
    private int fromType;
    private boolean connected;
    private boolean transition = true;
    private boolean showHarassTip;
    private boolean muted;
    private int coin = -1;
    private long connectedAt;
    /** The call's length as its screen shows it: a connected call's closing record carries it. */
    private long callSeconds;
    private View remoteView;
    /** The ids of the calls this device has let go: a record of one coming late invites no one. */
    private final Set<String> endedCalls = new HashSet<>();
    /** The last call's row: its invitation, sent or received; its closing record tells it how the call ended. */
    private IMMessage invitation;

    public static AgoraAVChatStateHelper getInstance() {
        if (instance == null) {
            synchronized (AgoraAVChatStateHelper.class) {
                if (instance == null) {
                    instance = new AgoraAVChatStateHelper();
                }
            }
        }
        return instance;
    }

    private AgoraAVChatStateHelper() {
    }

    /** Starts watching IM for call records and in-call texts; once. */
    public void init() {
        if (!observing) {
            observing = true;
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        }
    }

    /**
     * Places a call to account: the call screen opens in the outgoing mode and starts it.
     * extras are kept for the call's record.
     */
    public void startCall(Activity activity, String account, AgoraAVChatType type, Map<String, String> extras) {
        if (TextUtils.isEmpty(account) || isInChat() || activity == null) {
            return;
        }
        init();
        outgoing(account, type.getValue(), AVChatFromType.IM.ordinal(), UserLoginInfo.getInstance().getUid() + "_" + System.currentTimeMillis());
        openCallScreen(activity);
    }

    /** The state of an outgoing call to account under rtId; its screen is opened after. */
    private void outgoing(String account, int type, int from, String rtId) {
        peerAccount = account;
        callType = type;
        enterMode = 1;
        fromType = from;
        chatInfo = record(rtId);
    }

    /** Invites the peer and waits in the call's channel; unanswered calls end after a minute. */
    public void startCall() {
        if (chatInfo == null) {
            return;
        }
        sendRecord(true);
        joinChannel();
        handler.postDelayed(noResponse, NO_RESPONSE_MS);
    }

    /** Answers the incoming call. */
    public void accept() {
        if (chatInfo == null || enterMode != 0 || connected) {
            return;
        }
        playRing(AgoraAVChatRing.STOP);
        joinChannel();
    }

    /** Ends the call; with notify the peer gets the call's closing record. */
    public void hangUp(boolean notify) {
        if (chatInfo == null) {
            return;
        }
        if (notify) {
            sendRecord(false);
        }
        showHarassTip = enterMode == 0 && !connected && notify;
        endCall();
    }

    public void initIncoming(AgoraCallListener listener) {
        callListener = listener;
        enterMode = 0;
    }

    public void initOutgoing(AgoraCallListener listener) {
        callListener = listener;
        enterMode = 1;
    }

    public void setCallListener(AgoraCallListener listener) {
        callListener = listener;
    }

    public void playRing(AgoraAVChatRing ring) {
        switch (ring) {
            case RING:
            case OUT_TO:
                AVChatSoundPlayer.getInstance().setRingerType(AVChatSoundPlayer.RingerTypeEnum.RING);
                break;
            case NO_RESPONSE:
                AVChatSoundPlayer.getInstance().setRingerType(AVChatSoundPlayer.RingerTypeEnum.CASTLE_MUSIC);
                break;
            default:
                AVChatSoundPlayer.getInstance().release();
                break;
        }
    }

    public void onGiftClick() {
        if (callListener != null) {
            callListener.onGiftClick();
        }
    }

    public void onBeautyClick() {
        if (callListener != null) {
            callListener.onBeautyClick();
        }
    }

    public void toggleMute() {
        muted = !muted;
        AgoraManager.getInstance().setAudioEnabled(!muted);
        if (callListener != null) {
            callListener.onMuteChanged(muted);
        }
    }

    public void switchCamera() {
        AgoraManager.getInstance().switchCamera2();
    }

    /** Clears the call; the call screen and the RTC facade call it when they let go. */
    public void reset() {
        if (chatInfo != null) {
            endedCalls.add(chatInfo.getRt_id());
        }
        handler.removeCallbacksAndMessages(null);
        AVChatSoundPlayer.getInstance().release();
        callListener = null;
        messageListener = null;
        cachedMessages = null;
        chatInfo = null;
        state = AgoraAVChatState.INVALID;
        peerAccount = null;
        enterMode = -1;
        connected = false;
        muted = false;
        connectedAt = 0;
        remoteView = null;
    }

    private void endCall() {
        AgoraCallListener listener = callListener;
        handler.removeCallbacksAndMessages(null);
        playRing(AgoraAVChatRing.STOP);
        AgoraManager.getInstance().reset();
        reset();
        if (listener != null) {
            listener.onCallEnd();
        }
    }

    private void joinChannel() {
        AgoraManager.CallMediaType mediaType = isAudioCall() ? AgoraManager.CallMediaType.AUDIO : AgoraManager.CallMediaType.VIDEO;
        AgoraManager.getInstance().switchMediaType(mediaType);
        AgoraManager.getInstance().setupCall(AgoraManager.CallType.P2P, mediaType, null);
        AgoraManager.getInstance().startCall(AgoraManager.CallType.P2P, CHANNEL_PREFIX + chatInfo.getRt_id(), rtcEventHandler);
    }

    private void onPeerJoined(int uid) {
        if (chatInfo == null || connected) {
            return;
        }
        connected = true;
        handler.removeCallbacks(noResponse);
        playRing(AgoraAVChatRing.STOP);
        setState(isAudioCall() ? AgoraAVChatState.AUDIO : AgoraAVChatState.VIDEO);
        connectedAt = System.currentTimeMillis();
        handler.post(callTimer);
        if (callListener != null) {
            callListener.onStateChanged(state);
            callListener.onCallConnected();
            callListener.onRemoteUserJoined(uid, 0, 0, 0);
        }
        if (!isAudioCall()) {
            remoteView = AgoraManager.createRemoteTextureView(uid);
            if (remoteView != null && callListener != null) {
                callListener.onRemoteVideoReady(remoteView);
            }
        }
    }

    private final Runnable callTimer = new Runnable() {
        @Override
        public void run() {
            callSeconds = (System.currentTimeMillis() - connectedAt) / 1000;
            if (callListener != null) {
                callListener.onCallTimeChanged(callSeconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable noResponse = new Runnable() {
        @Override
        public void run() {
            hangUp(true);
        }
    };

    private final RtcEventHandler rtcEventHandler = new RtcEventHandler() {
        @Override
        public void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onRtcRemoteVideoStateChanged(final int uid, final int state, int reason, int elapsed) {
            handler.post(() -> {
                if (connected && callListener != null) {
                    callListener.onRemoteVideoMuted(uid, state == 0);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            handler.post(() -> {
                if (connected) {
                    endCall();
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            handler.post(() -> onPeerJoined(uid));
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        }

        @Override
        public void onRtcAudioRouteChanged(int routing) {
        }

        @Override
        public void onRtcChannelMediaRelayStateChanged(int state, int code) {
        }

        @Override
        public void onRtcChannelMediaRelayEvent(int code) {
        }

        @Override
        public void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        }
    };

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> texts = new ArrayList<>();
            for (IMMessage message : messages) {
                if (message.getAttachment() instanceof AVChatCustomAttachment) {
                    onRecord(message, (AVChatCustomAttachment) message.getAttachment());
                } else if (message.getAttachment() instanceof SystemTipsAttachment
                        && ((SystemTipsAttachment) message.getAttachment()).getTipsType() == TIP_MATCHED) {
                    onMatched((SystemTipsAttachment) message.getAttachment());
                } else if (message.getSubtype() == ClubMsgSubTypeEnum.IM_CHART_VIDEO.getValue()
                        && chatInfo != null && message.getFromAccount().equals(peerAccount)) {
                    texts.add(message);
                }
            }
            if (!texts.isEmpty()) {
                if (messageListener != null) {
                    messageListener.onMessageReceived(texts);
                } else {
                    getCachedMessages().addAll(texts);
                }
            }
        }
    };

    private void onRecord(IMMessage message, AVChatCustomAttachment record) {
        String from = message.getFromAccount();
        if (UserLoginInfo.getInstance().isSelf(from)) {
            return;
        }
        closeRow(record);
        if (isCurrentCall(record.getRt_id())) {
            if (!from.equals(peerAccount)) {
                return;
            }
            AgoraCallListener listener = callListener;
            if (!connected && listener != null) {
                listener.onCallCanceled();
            }
            endCall();
        } else if (!TextUtils.isEmpty(record.getRt_id())
                && record.getRt_id().startsWith(from + "_") && !endedCalls.contains(record.getRt_id())) {
            // A new call id made by the sender: an invitation; during another call it is let go, and its closing record invites no one.
            if (chatInfo != null) {
                endedCalls.add(record.getRt_id());
                return;
            }
            invitation = message;
            peerAccount = from;
            callType = record.getType() == RECORD_AUDIO ? AgoraAVChatType.AUDIO.getValue() : AgoraAVChatType.VIDEO.getValue();
            enterMode = 0;
            fromType = AVChatFromType.IM.ordinal();
            chatInfo = record;
            openCallScreen(AppContextHolder.getContext());
        }
    }

    /**
     * The server paired this user: the waiting screen, when shown, shows the partner, then the
     * match's call to the partner starts (outgoing, under the server's rt_id).
     */
    private void onMatched(SystemTipsAttachment tip) {
        if (chatInfo != null) {
            return;
        }
        Activity top = ActivityStack.getCurrentActivity();
        if (top instanceof MissionApplyActivity) {
            ((MissionApplyActivity) top).showSuccess(tip.getUid(), tip.getTappface());
        }
        outgoing(tip.getUid(), tip.getAvChatType() == AgoraAVChatType.AUDIO.getValue() ? AgoraAVChatType.AUDIO.getValue() : AgoraAVChatType.VIDEO.getValue(),
                Integer.parseInt(tip.getFrom_type()), tip.getRt_id());
        handler.postDelayed(() -> openCallScreen(AppContextHolder.getContext()), MATCH_SHOW_MS);
    }

    private AVChatCustomAttachment record(String rtId) {
        AVChatCustomAttachment record = new AVChatCustomAttachment();
        record.setType(isAudioCall() ? RECORD_AUDIO : AgoraAVChatType.VIDEO.getValue());
        record.setRt_id(rtId);
        return record;
    }

    /**
     * The invitation is kept (the call's row) and listed in this device's open chat too; the closing record is neither kept nor
     * counted unread, and carries how the call ended, which the row takes.
     */
    private void sendRecord(boolean invite) {
        AVChatCustomAttachment record = record(chatInfo.getRt_id());
        if (!invite) {
            record.setMsg(connected ? TimeUtil.formatTime(callSeconds * 1000) : CANCELLED);
        }
        IMMessage message = MessageBuilder.createCustomMessage(peerAccount, SessionTypeEnum.P2P, record);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = config.enableUnreadCount = invite;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        if (invite) {
            invitation = message;
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        } else {
            closeRow(record);
        }
    }

    /** The call's row takes how the call ended from the call's closing record (sent or received, late too). */
    private void closeRow(AVChatCustomAttachment closing) {
        AVChatCustomAttachment row = invitation == null ? null : (AVChatCustomAttachment) invitation.getAttachment();
        if (row != null && !TextUtils.isEmpty(closing.getMsg()) && row.getRt_id().equals(closing.getRt_id())) {
            row.setMsg(closing.getMsg());
            NIMClient.getService(MsgService.class).updateIMMessage(invitation);
        }
    }

    private void openCallScreen(Context context) {
        Intent intent = new Intent().setClassName(context, "com.brivovan.live.ui.activitys.avchat.AgoraAVChatActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public List<IMMessage> getCachedMessages() {
        if (cachedMessages == null && chatInfo != null) {
            cachedMessages = new ArrayList<>();
        }
        return cachedMessages;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public String getPeerAccount() {
        return peerAccount;
    }

    public void setTransition(boolean transition) {
        this.transition = transition;
    }

    public int getCallType() {
        return callType;
    }

    public int getEnterMode() {
        return enterMode;
    }

    public boolean isAudioCall() {
        return callType == AgoraAVChatType.AUDIO.getValue();
    }

    public void setState(AgoraAVChatState state) {
        this.state = state;
    }

    public AgoraAVChatState getState() {
        return state;
    }

    public int getFromType() {
        return fromType;
    }

    public boolean hasRemoteVideo() {
        return remoteView != null;
    }

    public View getRemoteView() {
        return remoteView;
    }

    public boolean shouldShowHarassTip() {
        return showHarassTip;
    }

    public void setShowHarassTip(boolean showHarassTip) {
        this.showHarassTip = showHarassTip;
    }

    public boolean isCurrentCall(String rtId) {
        return chatInfo != null && rtId != null && rtId.equals(chatInfo.getRt_id());
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /** The current call's record; null when no call is on. */
    public AVChatCustomAttachment getChatInfo() {
        return chatInfo;
    }

    public boolean isInChat() {
        return chatInfo != null && state != AgoraAVChatState.INVALID;
    }

    public boolean isConnected() {
        return connected;
    }
}
