package com.brivovan.live.agora.avchat.helper;

public enum AgoraAVChatRing {

    STOP, // 停止
    OUT_TO, // 拨打
    RING, // 响铃
    NO_RESPONSE // 无响应
}
