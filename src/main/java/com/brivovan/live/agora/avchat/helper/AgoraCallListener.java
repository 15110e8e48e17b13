/*
 * Declares thirteen callbacks with no default bodies, so each implementer must handle every event,
 * from mute and balance changes to the call ending and release.
 */
package com.brivovan.live.agora.avchat.helper;

import android.view.View;

/**
 * Events of the 1:1 call that AgoraAVChatStateHelper hands to the call screen.
 */
public interface AgoraCallListener {

    void onMuteChanged(boolean isMuted);

    void onGiftClick();

    void onRemoteUserJoined(int uid, int nice, int beauty, int share);

    void onCallEnd();

    void onRemoteVideoReady(View surfaceView);

    void onBalanceChanged(int available, int totalCoin);

    void onCallConnected();

    void onStateChanged(AgoraAVChatState state);

    void onCallCanceled();

    /**
     * Carries the uid so a screen can compare it with its remote peer, as
     * AgoraChatView.setRemoteVideoMuted does.
     */
    void onRemoteVideoMuted(int peerUid, boolean isVideoMute);

    void onCallTimeChanged(long time);

    void onBeautyClick();

    void onRelease();
}
