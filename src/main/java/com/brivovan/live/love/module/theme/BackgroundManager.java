package com.brivovan.live.love.module.theme;

/**
 * Holds the app-wide background image URL from the pay config.
 */
public class BackgroundManager {
    private static String globalBackground;

    public static void setGlobalBackground(String url) {
        globalBackground = url;
    }
}
