package com.brivovan.live.love.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install attribution. The attribution services can't be reached from here, so it stays local: on
 * the first start after an install, init notes which store installed the app and when.
 */
public class AttributionHelper {

    static final String PREFS_NAME = "attribution";

    public static void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains("first_start")) {
            return;
        }
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        prefs.edit()
                .putLong("first_start", System.currentTimeMillis())
                .putString("installer", installer == null ? "" : installer)
                .apply();
    }
}
