/*
 * Static getters and setters for string, long and boolean values in one private file, looked up
 * again from the passed Context on each call. Writes use apply, so they return before the value
 * reaches disk, but later reads in the process already see it.
 */
package com.brivovan.live.love.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Single values in the app's default preferences file. */
public class PrefUtils {

    /**
     * Renaming this file would leave values saved under the old name unread.
     */
    private static final String FILE = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back when the key is absent; a key stored with another type makes the getter
     * throw ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
