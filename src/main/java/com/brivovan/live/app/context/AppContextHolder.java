package com.brivovan.live.app.context;

import android.content.Context;

/**
 * The application context for code that has none at hand, and the logged-in account ids the
 * application hands on at login.
 */
public class AppContextHolder {

    private static Context context;
    private static String account;
    private static String userId;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String value) {
        account = value;
    }

    public static void setUserId(String value) {
        userId = value;
    }
}
