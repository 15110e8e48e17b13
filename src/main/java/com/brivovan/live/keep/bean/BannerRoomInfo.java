package com.brivovan.live.keep.bean;

import java.io.Serializable;

/**
 * Target of a banner: a page url or page type, its parameter, and the user it points at.
 */
public class BannerRoomInfo implements Serializable {
    private String url;
    private String param;
    private String tuid;

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getTuid() {
        return tuid;
    }
}
