/*
 * One row of a room management list: uid, nickname, face URL and a mystery int. It is read-only
 * and Serializable so it can be passed between screens.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A user of a room management list. */
public class LiveManageBean implements Serializable {
    private int uid;
    private String nickname;
    private String appface;
    private int mystery;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public int getMystery() {
        return mystery;
    }
}
