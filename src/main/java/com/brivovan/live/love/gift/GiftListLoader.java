/*
 * Keeps one GiftRepository each for live, lucky and spice, created lazily with 2, 3 and 5. Each
 * request goes through a wrapper that caches a successful list in its repository before forwarding
 * the result to the caller.
 */
package com.brivovan.live.love.gift;

import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.observer.HandleCallBackWrapper;

import java.util.List;

/** Loads the room gift lists (live, lucky, spice) through their cached repositories. */
public final class GiftListLoader {

    private static GiftRepository live, luck, spice;

    private GiftListLoader() {
    }

    /**
     * Synchronized on the class, so two first calls cannot create two repositories.
     */
    public static synchronized void loadLiveGifts(HandleCallBackWrapper<List<Gift>> callback) {
        if (live == null) live = new GiftRepository(2);
        load(live, callback);
    }

    public static synchronized void loadLuckGifts(HandleCallBackWrapper<List<Gift>> callback) {
        if (luck == null) luck = new GiftRepository(3);
        load(luck, callback);
    }

    public static synchronized void loadSpiceGifts(HandleCallBackWrapper<List<Gift>> callback) {
        if (spice == null) spice = new GiftRepository(5);
        load(spice, callback);
    }

    private static void load(final GiftRepository repository, final HandleCallBackWrapper<List<Gift>> callback) {
        repository.requestGifts(new HandleCallBackWrapper<List<Gift>>() {
            @Override
            public void onResult(int code, List<Gift> data, Throwable t) {
                // Only a 200 result is cached; the caller's callback receives every result
                // unchanged, failures included.
                if (code == 200) {
                    repository.cacheGifts(data);
                }
                callback.onResult(code, data, t);
            }
        });
    }
}
