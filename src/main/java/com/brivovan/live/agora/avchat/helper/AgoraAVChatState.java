package com.brivovan.live.agora.avchat.helper;

/**
 * States of the 1:1 call; getValue is the number logged with the state.
 */
public enum AgoraAVChatState {
    INVALID(-1),
    OUTGOING_AUDIO_CALLING(1),
    OUTGOING_VIDEO_CALLING(2),
    INCOMING_AUDIO_CALLING(3),
    INCOMING_VIDEO_CALLING(4),
    AUDIO(5),
    VIDEO(6);

    private final int value;

    AgoraAVChatState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
