/*
 * Keeps one shared registry that hands out LiveData objects by string key, so code in different
 * places that asks for the same key gets the same instance to post to and observe. getLiveData and
 * getSingleEvent each create an instance the first time a key is asked for and cache it in their
 * own map. remove drops a key from whichever map holds it.
 */
package com.brivovan.live.love.events;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 针对LiveData简化
 */
public class LiveEventStore {

    private final Map<String, MutableLiveData> liveDataMap = new HashMap<>();
    private final Map<String, Object> stickyMap = new HashMap<>();
    private final Map<String, SingleLiveEvent> singleEventMap = new HashMap<>();

    private LiveEventStore() {
    }

    public static LiveEventStore getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The maps are checked in a fixed order and only the first one containing the key loses it: if
     * "login" is in both liveDataMap and singleEventMap, one call removes the liveDataMap entry
     * and a second call is needed for the other.
     */
    public void remove(String key) {
        Map map = null;
        if (liveDataMap.containsKey(key)) {
            map = liveDataMap;
        } else if (stickyMap.containsKey(key)) {
            map = stickyMap;
        } else if (singleEventMap.containsKey(key)) {
            map = singleEventMap;
        }
        if (map != null) {
            map.remove(key);
        }
    }


    /**
     * 接收事件发一次就被消化掉
     */
    public <T> SingleLiveEvent<T> getSingleEvent(String key, Class<T> type) {
        // The Class argument is not stored or compared, so a later call with the same key but
        // another type gets the cached instance back unchanged.
        if (!singleEventMap.containsKey(key)) {
            singleEventMap.put(key, new SingleLiveEvent<T>());
        }
        return singleEventMap.get(key);
    }


    /**
     * 普通的liveData
     */
    public <T> MutableLiveData<T> getLiveData(String key, Class<T> type) {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap.put(key, new MutableLiveData<T>());
        }
        return liveDataMap.get(key);
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, which makes creation
     * lazy and one-time without explicit locking.
     */
    private static class SingletonHolder {
        private static final LiveEventStore instance = new LiveEventStore();
    }

}
