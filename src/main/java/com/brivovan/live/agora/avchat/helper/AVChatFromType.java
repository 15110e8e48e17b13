/*
 * Declares four plain enum constants that carry no fields or behaviour.
 */
package com.brivovan.live.agora.avchat.helper;

public enum AVChatFromType {
    IM,
    Fast,
    Mission,
    Feed
}
