package com.brivovan.live.ui.card.data;

import com.brivovan.live.rpc.GirlInfo;

/** A card of a user recommended to chat with. */
public class GirlCardData extends BaseCardData {
    public GirlCardData(CardType type, GirlInfo girl) {
        super(type, girl);
    }

    public GirlInfo getGirlInfo() {
        return (GirlInfo) getData();
    }
}
