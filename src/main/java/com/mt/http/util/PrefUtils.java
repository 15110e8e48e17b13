/*
 * Reads and writes string values in the private SharedPreferences file "mt_http", so keys here
 * never mix with the app's other preference files.
 */
package com.mt.http.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the HTTP module's own preferences file.
 */
public class PrefUtils {
    private static final String FILE = "mt_http";

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString sees the value even before the write finishes.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
