package com.brivovan.live.keep.bean.database;

/**
 * One stored gift list: the category number, the list as JSON, its md5 and when it was saved
 * (milliseconds).
 */
public class GiftDao {
    private int giftType;
    private String giftJson;
    private String giftJsonMD5;
    private long giftTime;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGiftJson() {
        return giftJson;
    }

    public void setGiftJson(String giftJson) {
        this.giftJson = giftJson;
    }

    public String getGiftJsonMD5() {
        return giftJsonMD5;
    }

    public void setGiftJsonMD5(String giftJsonMD5) {
        this.giftJsonMD5 = giftJsonMD5;
    }

    public long getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(long giftTime) {
        this.giftTime = giftTime;
    }
}
