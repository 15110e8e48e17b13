package com.netease.nim.uikit.bean;

/**
 * One guide banner of the chat and the live room: its picture, a badge text and where a tap leads.
 */
public class ActivityGuide {
    private String image;
    private String badge;
    private String uri_type;
    private String uri_param;

    public String getImage() {
        return image;
    }

    public String getBadge() {
        return badge;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }
}
