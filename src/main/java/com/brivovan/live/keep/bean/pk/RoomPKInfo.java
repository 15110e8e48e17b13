/*
 * A snapshot of a running PK: its timing fields, the scores of both rooms, the winner, and the
 * users of each side in my and to. It adds no behaviour to BasePkMsg, so unlike the bao and result
 * messages it overrides no localization.
 */
package com.brivovan.live.keep.bean.pk;

import java.io.Serializable;
import java.util.List;

/** The state of a running PK. */
public class RoomPKInfo extends BasePkMsg implements Serializable {
    private int fb_flg;
    private int left_time;
    private int left_time_status;
    private int pk_time;
    private long room_score;
    private long room2_score;
    private String winner;
    private List<LiveUserPkBean> my;
    private List<LiveUserPkBean> to;

    public int getFb_flg() {
        return fb_flg;
    }

    public int getLeft_time() {
        return left_time;
    }

    public int getLeft_time_status() {
        return left_time_status;
    }

    public int getPk_time() {
        return pk_time;
    }

    public long getRoom_score() {
        return room_score;
    }

    public long getRoom2_score() {
        return room2_score;
    }

    public String getWinner() {
        return winner;
    }

    public List<LiveUserPkBean> getMy() {
        return my;
    }

    public List<LiveUserPkBean> getTo() {
        return to;
    }
}
