/*
 * Maps call media kinds to integer codes and back.
 */
package com.brivovan.live.agora.avchat.helper;

public enum  AgoraAVChatType {
    UNKNOWN(-1),
    AUDIO(1),
    VIDEO(2);

    private int value;

    AgoraAVChatType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Scans the constants in order; 2 gives VIDEO, and any code without a match, such as 0, gives
     * UNKNOWN.
     */
    public static AgoraAVChatType typeOfValue(int value) {
        for (AgoraAVChatType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
