// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) util.DensityUtil, called by the
// app under its obfuscated name layout.g.a: dp to px and the screen width.
package com.scwang.smartrefresh.layout.g;

import android.content.Context;
import android.content.res.Resources;

public class a {

    /** dp to px with the system density. */
    public static int c(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px with the context's density. */
    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
