/*
 * Holds one user on a side of a PK: user id, nickname, face picture, sex, levels, score and two
 * integer flags. RoomPKInfo keeps two lists of these. Every field is read-only here except
 * seating.
 */
package com.brivovan.live.keep.bean.pk;

import java.io.Serializable;

/** A user of a PK side with its score. */
public class LiveUserPkBean implements Serializable {
    private String uid;
    private String nickname;
    private String appface;
    private int sex;
    private int level;
    private int wealth_level;
    private int charm_level;
    /**
     * The score is a long, like the room scores in RoomPKInfo and RoomPKResult.
     */
    private long score;
    private int mystery;
    private int seating;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public long getScore() {
        return score;
    }

    public int getMystery() {
        return mystery;
    }

    public int getSeating() {
        return seating;
    }

    /**
     * Seating is the only field that can be changed once the bean has been filled.
     */
    public void setSeating(int seating) {
        this.seating = seating;
    }
}
