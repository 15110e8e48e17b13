package com.brivovan.live.love.msg.constant;

/**
 * Sub-kinds of IM message, carried in the message's subtype.
 */
public enum ClubMsgSubTypeEnum {
    /** A text sent inside a video call; it is shown there and not kept in the chat. */
    IM_CHART_VIDEO(1);

    private final int value;

    ClubMsgSubTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
