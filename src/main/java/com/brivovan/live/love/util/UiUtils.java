package com.brivovan.live.love.util;

import android.app.Activity;
import android.widget.ImageView;

/** View and activity helpers for screens being torn down. */
public final class UiUtils {

    private UiUtils() {
    }

    /** Drops the image a view holds so its bitmap can be freed. */
    public static void releaseImage(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /** True when the activity is gone or going, so no UI may be touched. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
