/*
 * Keeps the IM account and token in the "nim_login" preferences, each under its own key and each
 * saved by a separate apply, which writes in the background. Both getters return null when nothing
 * was ever saved, and callers must handle that before logging in again.
 */
package com.brivovan.live.love.msg.store.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovan.live.app.context.AppContextHolder;

/**
 * The IM account and token of the last login, read at start to log in to IM again.
 */
public class LoginPreferences {

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    public static void saveAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
