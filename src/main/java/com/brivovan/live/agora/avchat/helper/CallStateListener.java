package com.brivovan.live.agora.avchat.helper;

/**
 * Results of AgoraManager's calls: the call type, joining the channel, and clearing.
 */
public interface CallStateListener {

    void onCallTypeChange(AgoraManager.CallType callType);

    void joinSuccess();

    void joinFailed(int code);

    void onClear();
}
