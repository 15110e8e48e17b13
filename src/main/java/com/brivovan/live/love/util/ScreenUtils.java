package com.brivovan.live.love.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size in pixels and the density in use (ScreenAdapter changes density). */
public class ScreenUtils {

    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;
    public static float density = metrics.density;
}
