package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brivovan.live.app.context.AppContextHolder;

/** Unit conversion with the display metrics in use. */
public class ScreenUtil {

    /** dp to px with the app's density, as adapted by ScreenAdapter. */
    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        Context context = AppContextHolder.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px with the device's own density, unaffected by the app's density adaptation. */
    public static int uidDip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().densityDpi / 160f + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** A text size in sp scaled back by the user's font scale, so it stays the same size. */
    public static float fontSp(float sp) {
        return sp / Resources.getSystem().getConfiguration().fontScale;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
