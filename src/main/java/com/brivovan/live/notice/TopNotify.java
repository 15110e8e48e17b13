/*
 * A plain bean whose only methods are setters: each stores its argument unchanged with no checks.
 */
package com.brivovan.live.notice;

/**
 * A notice pushed to the top of the screen through IM: who it is about, its text, pictures and
 * value.
 */
public class TopNotify {
    /**
     * Fields keep Java defaults until set: every string stays null, and type stays 0.
     */
    private int type;
    private String uid;
    private String nickName;
    private String content;
    private String appFaceUrl;
    private String imageUrl;
    private String title;
    private String value;
    private String appfaceNum;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAppFaceUrl(String appFaceUrl) {
        this.appFaceUrl = appFaceUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAppfaceNum(String appfaceNum) {
        this.appfaceNum = appfaceNum;
    }
}
