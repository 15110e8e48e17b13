/*
 * Each constant carries a fixed int code from 0 to 2, read through getType; for example,
 * CHILD_COMMENT gives 1.
 */
package com.brivovan.live.love.dynamic.comment.adapter;

/**
 * 评论的类型
 * COMMENT：评论
 * CHILD_COMMENT：向某个评论进行回复，楼中楼
 * COMMENT_LOAD
 */
public enum CommentType {
    COMMENT(0),
    CHILD_COMMENT(1),
    COMMENT_LOAD(2);

    private final int type;

    CommentType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
