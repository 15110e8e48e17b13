package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A user of a room management list. */
public class LiveManageBean implements Serializable {
    private String uid;
    private String appface;
    private int mystery;

    public String getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public int getMystery() {
        return mystery;
    }
}
