/*
 * Feeds sent gifts to GiftFrameLayout lanes through LaneQueue; lanes must be registered with
 * addGiftLayouts, or offered items wait in the queue.
 */
package com.brivovan.live.love.gift.widget;

import android.content.Context;

/** Queues sent gifts over the gift lanes. */
public class GiftControl extends LaneQueue<GiftQueueItem> {
    public GiftControl(Context context) {
    }

    public void addGiftLayouts(GiftFrameLayout... layouts) {
        addLanes(layouts);
    }

    public void addGift(GiftQueueItem item) {
        offer(item);
    }
}
