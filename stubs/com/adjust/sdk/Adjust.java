// Stand-in for the Adjust attribution SDK (com.adjust.sdk): no attribution service or network here; nothing is sent.
// It keeps the config it was started with and whether the app is in the foreground.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }
}
