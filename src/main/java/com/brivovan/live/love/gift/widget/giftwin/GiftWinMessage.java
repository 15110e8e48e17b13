package com.brivovan.live.love.gift.widget.giftwin;

import com.brivovan.live.keep.bean.RichMessage;

import java.util.List;

/** A gift win to announce on a win lane: the gift, the winner's picture and the rich text. */
public class GiftWinMessage {
    final int type;
    final String giftId, name, iconUrl, appface, uid;
    final long time;
    final List<RichMessage> text;

    public GiftWinMessage(int type, String giftId, String name, String iconUrl, String appface, long time, String uid, List<RichMessage> text) {
        this.type = type;
        this.giftId = giftId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.appface = appface;
        this.time = time;
        this.uid = uid;
        this.text = text;
    }
}
