/*
 * Carries one system line for a room together with the sender's room id, user id, nickname, sex,
 * level fields and honor. No setters are shown, so the fields can only be filled by means other
 * than these getters, and each getter returns its field as stored.
 */
package com.brivovan.live.keep.bean.livebean;

import com.brivovan.live.keep.bean.RoomHonor;
import java.io.Serializable;

/** A system line sent into a room. */
public class CustomSysRoomMessage extends BaseRoomMsg implements Serializable {
    private String roomid;
    private String uid;
    private String nickname;
    private int sex;
    private int lever;
    private int costlevel;
    private int rcostlevel;
    /**
     * Stays null unless it is filled, and getHonor returns it as is.
     */
    private RoomHonor honor;

    public String getRoomid() {
        return roomid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getLever() {
        return lever;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public RoomHonor getHonor() {
        return honor;
    }
}
