package com.brivovan.live.common.device.screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Facts about the device screen. */
public class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    /** A tall (full-screen) phone: the long side at least twice the short one. */
    public boolean isFullPhone() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        return Math.max(m.widthPixels, m.heightPixels) >= 2 * Math.min(m.widthPixels, m.heightPixels);
    }
}
