/*
 * One stored room chat line: the sender's uid, name, face and text, the sender's ints for sex,
 * level, costlevel, rcostlevel and mystery, and the sender's honors. All fields are read-only.
 * honor may be null, so renderers check it before reading badges or bubbles.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A chat line from the room history. */
public class RoomHistoryTextMsg implements Serializable {
    private String uid;
    private String nickname;
    private String appface;
    private String msg;
    private int sex;
    private int level;
    private int costlevel;
    private int rcostlevel;
    private int mystery;
    private RoomHonor honor;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public String getMsg() {
        return msg;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getMystery() {
        return mystery;
    }

    public RoomHonor getHonor() {
        return honor;
    }
}
