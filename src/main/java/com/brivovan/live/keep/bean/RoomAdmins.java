package com.brivovan.live.keep.bean;

import java.io.Serializable;
import java.util.List;

/** The managers of a room. */
public class RoomAdmins implements Serializable {
    private List<String> admins;

    public List<String> getAdmins() {
        return admins;
    }
}
