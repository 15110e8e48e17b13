package com.brivovan.live.keep.bean;

import android.content.Intent;

/**
 * One entry of the "my" tab's icon grid, as the server sends it (title, icon URL, tips, unread
 * count and where a tap leads) or as a screen builds it (a local drawable and an Intent).
 */
public class MyIcon {
    private String title;
    private String icon;
    private String tips;
    private int unreadNum;
    private String page_type;
    private String uri_type;
    private String uri_param;
    private transient int resId;
    private transient Intent intent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getPage_type() {
        return page_type;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private String uri_page;

    public String getUri_page() {
        return uri_page;
    }
}
