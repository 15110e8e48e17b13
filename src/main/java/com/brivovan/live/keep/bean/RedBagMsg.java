/*
 * A room message carrying a single redbaginfo payload typed as Object, so readers must check its
 * runtime type before casting.
 */
package com.brivovan.live.keep.bean;

import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import java.io.Serializable;

/** A red-bag notice sent into a room. */
public class RedBagMsg extends BaseRoomMsg implements Serializable {
    private Object redbaginfo;

    public Object getRedbaginfo() {
        return redbaginfo;
    }

    public void setRedbaginfo(Object redbaginfo) {
        this.redbaginfo = redbaginfo;
    }
}
