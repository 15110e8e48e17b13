package com.brivovan.live.love.user.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory data cached for the logged-in account; reload empties it for the next account.
 */
public class UserDataCache {
    private static final UserDataCache INSTANCE = new UserDataCache();
    private final Map<String, Object> values = new HashMap<>();

    public static UserDataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void reload() {
        values.clear();
    }
}
