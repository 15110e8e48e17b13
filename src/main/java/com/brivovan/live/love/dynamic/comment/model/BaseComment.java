/*
 * Holds a comment's ids and author details as a serializable list row. It inherits translation
 * fields from TranslateModel and reports a fixed item type, so a multi-type adapter can place it.
 * AuthorInfo is nested so the author is serialized together with the comment.
 */
package com.brivovan.live.love.dynamic.comment.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brivovan.live.keep.bean.dynamic.TranslateModel;

import java.io.Serializable;

public class BaseComment extends TranslateModel implements MultiItemEntity, Serializable {

    public static final String DYNAMIC_ADD = "dynamic_add";
    public static final String DYAMIC_TAG = "dynamic_tag";
    public static final String DYAMIC_TAG_DE = "dynamic_tag_de";
    protected AuthorInfo author_info;
    protected int child_comment_id;
    protected int comment_id;

    public AuthorInfo getAuthor_info() {
        return author_info;
    }

    public int getChild_comment_id() {
        return child_comment_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    @Override
    public int getItemType() {
        // Always 0, so every BaseComment, and any subclass that does not override this, lands in
        // the adapter's type-0 layout.
        return 0;
    }

    public void setAuthor_info(AuthorInfo author_info) {
        this.author_info = author_info;
    }

    public void setChild_comment_id(int child_comment_id) {
        this.child_comment_id = child_comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Implements Serializable itself because it is a field of a Serializable comment; otherwise
     * serializing a comment with an author set would throw NotSerializableException.
     */
    public static class AuthorInfo implements Serializable {
        private String appface;
        private String author_id;
        private int level;
        private String nickname;

        public String getAppface() {
            return appface;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
