package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** Where a banner click goes. */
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
