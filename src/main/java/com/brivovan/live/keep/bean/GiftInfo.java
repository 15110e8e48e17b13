package com.brivovan.live.keep.bean;

/**
 * A gift waiting in the PK gift banner: id, count, icon URL and how many seconds it shows.
 */
public class GiftInfo {
    private int giftId;
    private int giftNum;
    private String giftUrl;
    private long giftTime;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(long giftTime) {
        this.giftTime = giftTime;
    }
}
