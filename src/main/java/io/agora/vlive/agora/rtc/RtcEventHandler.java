/*
 * Callbacks that AgoraEngine forwards from its single engine handler to each registered listener,
 * with the engine's arguments passed through unchanged. Implementers must provide all ten, because
 * the interface has no default methods.
 */
package io.agora.vlive.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine's events as AgoraEngine hands them to its registered handlers.
 */
public interface RtcEventHandler {

    void onRtcJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRtcRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onRtcAudioRouteChanged(int routing);

    void onRtcChannelMediaRelayStateChanged(int state, int code);

    void onRtcChannelMediaRelayEvent(int code);

    void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);
}
