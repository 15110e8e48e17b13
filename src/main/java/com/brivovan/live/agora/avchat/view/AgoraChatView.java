/*
 * Binds the call layout's views once in the constructor, routes each click by view id to an
 * ActionListener whose default methods forward to the AgoraAVChatStateHelper singleton, and offers
 * setters the call screen drives as the call's state, remote video, timer and gifts change. The
 * peer's name comes from NIM's user info provider, falling back to the raw account. Remote video
 * mute is honoured only for the uid last passed to setRemoteUid. release clears the remote
 * container and releases the embedded AgoraVideoChatView.
 */
package com.brivovan.live.agora.avchat.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatState;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.love.util.CommonUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Locale;

/**
 * The call screen's views: the peer, the state and time, the accept/hang-up/gift/mute/beauty
 * buttons, the remote video, gifts from the peer and the in-call text chat (AgoraVideoChatView).
 * The buttons go to the ActionListener, whose defaults act on AgoraAVChatStateHelper.
 */
public class AgoraChatView implements View.OnClickListener {

    /**
     * Every method has a default that forwards to the helper singleton, so an implementer
     * overrides only the actions it wants to handle differently.
     */
    public interface ActionListener {
        default void onAccept() {
            AgoraAVChatStateHelper.getInstance().accept();
        }

        default void onHangUp() {
            AgoraAVChatStateHelper.getInstance().hangUp(true);
        }

        default void onGift() {
            AgoraAVChatStateHelper.getInstance().onGiftClick();
        }

        default void onMute() {
            AgoraAVChatStateHelper.getInstance().toggleMute();
        }

        default void onBeauty() {
            AgoraAVChatStateHelper.getInstance().onBeautyClick();
        }
    }

    private final AgoraVideoChatView videoChatView;
    private final TextView nameText;
    private final TextView stateText;
    private final TextView timeText;
    private final TextView giftText;
    private final View acceptButton;
    private final View beautyButton;
    private final ViewGroup remoteLayout;
    /**
     * Null until setActionListener runs; onClick ignores taps while it is null.
     */
    private ActionListener actionListener;
    /**
     * Stays 0 until setRemoteUid is called; setRemoteVideoMuted ignores any other uid.
     */
    private int remoteUid;

    public AgoraChatView(Activity activity, View rootView) {
        nameText = rootView.findViewById(R.id.agora_chat_name);
        stateText = rootView.findViewById(R.id.agora_chat_state);
        timeText = rootView.findViewById(R.id.agora_chat_time);
        giftText = rootView.findViewById(R.id.agora_chat_gift_text);
        acceptButton = rootView.findViewById(R.id.agora_chat_accept);
        beautyButton = rootView.findViewById(R.id.agora_chat_video_beauty);
        remoteLayout = rootView.findViewById(R.id.agora_chat_remote);
        acceptButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        rootView.findViewById(R.id.agora_chat_hangup).setOnClickListener(this);
        rootView.findViewById(R.id.agora_chat_gift).setOnClickListener(this);
        rootView.findViewById(R.id.agora_chat_mute).setOnClickListener(this);
        String account = AgoraAVChatStateHelper.getInstance().getPeerAccount();
        UserInfo peer = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // When the provider returns null for the account, the account string itself is shown as
        // the name.
        nameText.setText(peer != null ? peer.getName() : account);
        videoChatView = new AgoraVideoChatView(activity, rootView);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Before a listener is set, taps do nothing, even though ActionListener's defaults could
        // have handled them.
        if (actionListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.agora_chat_accept) {
            actionListener.onAccept();
        } else if (id == R.id.agora_chat_hangup) {
            actionListener.onHangUp();
        } else if (id == R.id.agora_chat_gift) {
            actionListener.onGift();
        } else if (id == R.id.agora_chat_mute) {
            actionListener.onMute();
        } else if (id == R.id.agora_chat_video_beauty) {
            actionListener.onBeauty();
        }
    }

    public void updateState(AgoraAVChatState state) {
        // Incoming states show the accept button; every video state shows the beauty button, so
        // OUTGOING_VIDEO_CALLING hides accept but shows beauty, and VIDEO shows beauty only.
        boolean incoming = state == AgoraAVChatState.INCOMING_AUDIO_CALLING || state == AgoraAVChatState.INCOMING_VIDEO_CALLING;
        boolean video = state == AgoraAVChatState.VIDEO || state == AgoraAVChatState.INCOMING_VIDEO_CALLING
                || state == AgoraAVChatState.OUTGOING_VIDEO_CALLING;
        acceptButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        beautyButton.setVisibility(video ? View.VISIBLE : View.GONE);
        switch (state) {
            case INCOMING_AUDIO_CALLING:
            case INCOMING_VIDEO_CALLING:
                stateText.setText(R.string.agora_call_incoming);
                break;
            case OUTGOING_AUDIO_CALLING:
            case OUTGOING_VIDEO_CALLING:
                stateText.setText(R.string.agora_call_outgoing);
                break;
            case AUDIO:
            case VIDEO:
                stateText.setText(R.string.agora_call_connected);
                break;
            // Any other state blanks the text but keeps the button visibility set above.
            default:
                stateText.setText("");
                break;
        }
    }

    public void setRemoteView(View view) {
        // A view can have only one parent, and adding one that is still attached elsewhere throws
        // IllegalStateException, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Drops any earlier remote view so only the new one fills the container.
        remoteLayout.removeAllViews();
        remoteLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRemoteUid(int uid) {
        remoteUid = uid;
    }

    public void setRemoteVideoMuted(int uid, boolean muted) {
        if (uid == remoteUid) {
            // INVISIBLE rather than GONE keeps the container's space in the layout while the
            // peer's video is off.
            remoteLayout.setVisibility(muted ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showConnected() {
        acceptButton.setVisibility(View.GONE);
        stateText.setText(R.string.agora_call_connected);
    }

    public void showCanceled() {
        acceptButton.setVisibility(View.GONE);
        stateText.setText(R.string.agora_call_canceled);
    }

    public void updateCallTime(long seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives 62:05.
        timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /** Shows a gift of the call: who sent which gift how many times (and any coins it won). */
    public void showGift(String fromAccount, String fromAvatar, String toAvatar, String fromName, String giftId,
                         String giftName, int giftNum, int winCoin, int superGift, String svgaUrl, int effect, int isMp4) {
        // The string resource takes sender name, gift name and count in that order.
        String text = CommonUtils.getString(R.string.agora_call_gift, fromName, giftName, giftNum);
        // A positive win is appended, e.g. winCoin 50 adds " +50"; zero or a negative value adds
        // nothing.
        if (winCoin > 0) {
            text += " +" + winCoin;
        }
        giftText.setText(text);
        giftText.setVisibility(View.VISIBLE);
    }

    public void release() {
        // Remote view is removed from this screen before the embedded video chat view is released.
        remoteLayout.removeAllViews();
        videoChatView.release();
    }
}
