package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** An entry animation for a room (0: svga, else webp). */
public class DriverRoom implements Serializable {
    private int id;
    private String webp;
    private int anim_type;

    public int getId() {
        return id;
    }

    public String getWebp() {
        return webp;
    }

    public int getAnim_type() {
        return anim_type;
    }
}
