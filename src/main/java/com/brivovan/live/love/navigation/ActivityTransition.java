package com.brivovan.live.love.navigation;

import android.app.Activity;

/** Window animations for opening and closing screens. */
public class ActivityTransition {

    /** The opened screen slides in. Call right after startActivity. */
    public static void overrideSlideIn(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    /** The opened screen fades in. Call right after startActivity. */
    public static void overrideFadeIn(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** The closing screen fades out. Call right after finish. */
    public static void applyFinishTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
