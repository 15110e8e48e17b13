package com.brivovan.live.keep.bean.live;

import java.io.Serializable;

/** An icon at the top of a room. */
public class RoomTopIcon implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
