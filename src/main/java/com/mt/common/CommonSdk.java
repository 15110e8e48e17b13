package com.mt.common;

import android.content.Context;

/**
 * Start of the common module: keeps the application context for its helpers.
 */
public class CommonSdk {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
