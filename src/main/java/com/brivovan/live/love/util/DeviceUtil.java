package com.brivovan.live.love.util;

import android.content.Context;
import android.provider.Settings;

import java.util.TimeZone;

/** Device facts sent with each request. */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The advertising id. It comes from Google Play services, which this build does not hold, so
     * it is empty.
     */
    public static String getGaid(Context context) {
        return "";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
