package com.brivovan.live.keep.bean;

/** One app the share sheet offers: its icon and the string id of its name. */
public class ShareBean {

    private final int icon;
    private final int appNameId;

    public ShareBean(int icon, int appNameId) {
        this.icon = icon;
        this.appNameId = appNameId;
    }

    public int getIcon() {
        return icon;
    }

    public int getAppNameId() {
        return appNameId;
    }
}
