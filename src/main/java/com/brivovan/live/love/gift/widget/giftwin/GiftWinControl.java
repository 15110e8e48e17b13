/*
 * The same lane queue as GiftControl, used for win messages on GiftWinFrameLayout lanes. Messages
 * offered before any lane is added wait until a later offer finds a free lane.
 */
package com.brivovan.live.love.gift.widget.giftwin;

import android.content.Context;

import com.brivovan.live.love.gift.widget.LaneQueue;

/** Queues gift wins over the win lanes. */
public class GiftWinControl extends LaneQueue<GiftWinMessage> {
    public GiftWinControl(Context context) {
    }

    public void addGiftLayouts(GiftWinFrameLayout... layouts) {
        addLanes(layouts);
    }

    public void addMessage(GiftWinMessage message) {
        offer(message);
    }
}
