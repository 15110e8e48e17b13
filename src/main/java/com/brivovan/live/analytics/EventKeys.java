package com.brivovan.live.analytics;

/** Names of the chat screen's tracked events. */
public class EventKeys {
    public static final String CHAT_CUSTOM_MSG = "chat_custom_msg";
    public static final String CHAT_CALL_BLOCKED = "chat_call_blocked";
    public static final String CHAT_VIDEO_POP_CALL = "chat_video_pop_call";
}
