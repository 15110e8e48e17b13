/*
 * Adds a PK id to a room message, so each PK message type below carries the id of the PK it
 * belongs to.
 */
package com.brivovan.live.keep.bean.pk;

import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import java.io.Serializable;

/** A PK message of a room. */
public class BasePkMsg extends BaseRoomMsg implements Serializable {
    private int pk_id;

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }
}
