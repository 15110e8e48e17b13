package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A gift of the gift list. */
public class Gift implements Serializable {
    private int giftid;
    private String giftUrl;
    private int lock;
    private int type;

    public int getGiftid() {
        return giftid;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getLock() {
        return lock;
    }

    public int getType() {
        return type;
    }
}
