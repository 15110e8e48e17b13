/*
 * Wraps either a DynamicComment or a LoadMoreComment as one adapter row. The public type field
 * chooses which layout the multi-type adapter uses, and position holds a value the caller sets.
 */
package com.brivovan.live.love.dynamic.comment.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brivovan.live.keep.bean.dynamic.DynamicComment;
import com.brivovan.live.keep.bean.dynamic.LoadMoreComment;

import java.io.Serializable;

public class BasePublicComment implements MultiItemEntity, Serializable {
    private DynamicComment comment;
    private LoadMoreComment loadComment;
    public int position;
    public int type;

    public DynamicComment getComment() {
        return this.comment;
    }

    @Override
    public int getItemType() {
        // Returns the same field as getType, so setType decides which view type the adapter
        // inflates; without a call it stays 0.
        return this.type;
    }

    public LoadMoreComment getLoadComment() {
        return this.loadComment;
    }

    public int getPosition() {
        return this.position;
    }

    public int getType() {
        return this.type;
    }

    public void setComment(DynamicComment comment) {
        this.comment = comment;
    }

    public void setLoadComment(LoadMoreComment loadComment) {
        this.loadComment = loadComment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
