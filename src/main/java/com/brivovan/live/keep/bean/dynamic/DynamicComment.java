/*
 * Holds one comment as it arrives: the commenter, the text or gift details, the like state and the
 * reply count. Fields such as id, nickname, content, to_nickname, is_author and can_del have only
 * getters, so nothing outside can change them once filled; uname, appface, the gift fields and the
 * counts also have setters.
 */
package com.brivovan.live.keep.bean.dynamic;

import com.brivovan.live.love.dynamic.comment.model.BaseComment;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;

import java.util.List;

/**
 * A public comment on a post, or a reply to one (child_comment_id set), or a gift shown as a
 * comment (type "gift"). author_reply holds the post author's replies shown under it.
 */
public class DynamicComment extends BaseComment {

    private int id;
    private String uid;
    private String uname;
    private String nickname;
    private String appface;
    /**
     * sex is a String here but an int in Dynamic, so comparing a commenter with a post author
     * needs a conversion.
     */
    private String sex;
    private int level;
    private String content;
    private String type;
    private String giftid;
    private String giftname;
    /**
     * giftid, giftname and giftnum are all strings, so a gift count must be parsed before any
     * arithmetic.
     */
    private String giftnum;
    private String ctime;
    private String to_nickname;
    /**
     * zanflg and zan_count are kept apart; setting one leaves the other as it was.
     */
    private int zanflg;
    private int zan_count;
    private int is_author;
    private int is_author_zan;
    private int can_del;
    /**
     * comment_count can be changed after loading through its setter, unlike is_author and can_del.
     */
    private int comment_count;
    /**
     * It has no initializer or setter here, so it is null until filled; check it before iterating.
     */
    private List<BasePublicComment> author_reply;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public int getZanflg() {
        return zanflg;
    }

    public void setZanflg(int zanflg) {
        this.zanflg = zanflg;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public int getIs_author() {
        return is_author;
    }

    public int getIs_author_zan() {
        return is_author_zan;
    }

    public int getCan_del() {
        return can_del;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<BasePublicComment> getAuthor_reply() {
        return author_reply;
    }
}
