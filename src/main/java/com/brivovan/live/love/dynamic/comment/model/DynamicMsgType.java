/*
 * Maps each kind of dynamic message to the integer code returned by getType. The codes don't
 * follow declaration order, so use getType rather than ordinal().
 */
package com.brivovan.live.love.dynamic.comment.model;

public enum DynamicMsgType {
    COMMENT_DYNAMIC(3),
    REPLY_SELF_COMMENT(4),
    REPLY_OTHER_COMMENT(5),
    ZAN_DYNAMIC(1),
    ZAN_COMMENT(2),
    DYNAMIC_MSG_TYPE(0), // 动态类别
    EMPTY_TYPE(-1);

    private final int type;

    DynamicMsgType(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
