/*
 * Caches one wrapper per preferences file name, built on the application context, and maps Object
 * values to typed SharedPreferences calls: put picks the setter from the value's runtime type, and
 * get picks the getter from the default's type.
 */
package com.brivovan.live.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file. put stores a value by its type; get returns the stored value, or
 * the default when absent (the default's type picks the getter).
 */
public class SharedPrefs {

    /**
     * Guarded by the synchronized getInstance, so two calls with the same name get the same
     * wrapper.
     */
    private static final Map<String, SharedPrefs> cache = new HashMap<>();
    private final SharedPreferences prefs;

    private SharedPrefs(Context context, String name) {
        // The application context keeps cached wrappers from holding an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(Context context, String name) {
        SharedPrefs sp = cache.get(name);
        if (sp == null) {
            sp = new SharedPrefs(context, name);
            cache.put(name, sp);
        }
        return sp;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString, so a Double 1.5 becomes "1.5"; a null
            // value goes in as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, with no result to
        // check.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string; reading a key stored under another type throws
        // ClassCastException.
        return prefs.getString(key, (String) defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
