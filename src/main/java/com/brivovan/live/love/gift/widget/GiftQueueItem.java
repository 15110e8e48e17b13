/*
 * Carries one gift event to a GiftFrameLayout lane, which reads only appface, iconUrl, nickname
 * and content from it.
 */
package com.brivovan.live.love.gift.widget;

/** A sent gift waiting to be shown on a gift lane. */
public class GiftQueueItem {
    final String giftId, content, iconUrl, uid, nickname, appface, tuid, tnickname;
    final int giftNum, num;
    final long time;
    /**
     * Not final: set after construction through setWinCoin and setSmallLuckWin, and 0 until then.
     */
    long winCoin;
    int smallLuckWin;

    public GiftQueueItem(String giftId, String content, int giftNum, int num, String iconUrl, String uid, String nickname, String appface, long time) {
        // The short form leaves the target uid and nickname null.
        this(giftId, content, giftNum, num, iconUrl, uid, nickname, appface, time, null, null);
    }

    public GiftQueueItem(String giftId, String content, int giftNum, int num, String iconUrl, String uid, String nickname, String appface, long time, String tuid, String tnickname) {
        this.giftId = giftId;
        this.content = content;
        this.giftNum = giftNum;
        this.num = num;
        this.iconUrl = iconUrl;
        this.uid = uid;
        this.nickname = nickname;
        this.appface = appface;
        this.time = time;
        this.tuid = tuid;
        this.tnickname = tnickname;
    }

    public void setWinCoin(long winCoin) {
        this.winCoin = winCoin;
    }

    public void setSmallLuckWin(int smallLuckWin) {
        this.smallLuckWin = smallLuckWin;
    }
}
