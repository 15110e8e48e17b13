package com.brivovan.live.agora.avchat.helper;

/**
 * Maps the stored number of where a call came from to AVChatFromType (its ordinal).
 */
public class AVChatFromTypes {

    public static AVChatFromType fromValue(int value) {
        AVChatFromType[] types = AVChatFromType.values();
        return value >= 0 && value < types.length ? types[value] : AVChatFromType.IM;
    }
}
