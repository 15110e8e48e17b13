/*
 * Data of one gift: its id, images, name, coin price and several int and string fields, all read
 * through getters. giftid is the only field that can change after creation, through setGiftid.
 * Being Serializable lets a Gift travel in an Intent or Bundle.
 */
package com.brivovan.live.keep.bean;

import java.io.Serializable;

/** A gift of the gift list. */
public class Gift implements Serializable {
    private int giftid;
    private String giftUrl;
    private int lock;
    private int type;

    public int getGiftid() {
        return giftid;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getLock() {
        return lock;
    }

    public int getType() {
        return type;
    }

    private String pic;
    private String name;
    private int coin;
    private int ispay;
    private String unlock_str;
    /**
     * A long, unlike the other numeric fields, so it can hold values beyond the int range.
     */
    private long expireat;
    private String pay_product;

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public int getCoin() {
        return coin;
    }

    public int getIspay() {
        return ispay;
    }

    public String getUnlock_str() {
        return unlock_str;
    }

    public long getExpireat() {
        return expireat;
    }

    public String getPay_product() {
        return pay_product;
    }
}
