package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** An honor badge shown before a chat line: its image id and width. */
public class HonorRoom implements Serializable {
    private int hid;
    private int width;

    public int getHid() {
        return hid;
    }

    public int getWidth() {
        return width;
    }
}
