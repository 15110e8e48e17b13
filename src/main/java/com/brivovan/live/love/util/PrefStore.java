/*
 * Wraps one private SharedPreferences file opened by name through the context that
 * AppContextHolder holds, so callers pass no Context. Each put uses apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.brivovan.live.love.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovan.live.app.context.AppContextHolder;

/** A named preferences file (per-user settings such as "file_settings" + uid). */
public class PrefStore {

    /**
     * Android hands back one SharedPreferences per file name, so two wrappers opened with the same
     * name see each other's writes.
     */
    private final SharedPreferences prefs;

    private PrefStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Needs AppContextHolder to hold a context already; each call builds a new wrapper.
     */
    public static PrefStore open(String name) {
        return new PrefStore(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
