/*
 * Rescales Android display metrics so that a fixed design width in dp spans the screen on every
 * device. init captures the app's original metrics into screenInfo once. The adapt and restore
 * methods read screenInfo, so init has to run before any of them. adaptScreen rewrites density,
 * densityDpi and scaledDensity on a context's resources and records the result in scaleFactor and
 * designSize. restoreDensity copies that same result onto other Resources, and toPx converts
 * design dp with it.
 */
package com.brivovan.live.love;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brivovan.live.love.util.ScreenUtils;

public class ScreenAdapter {
    private static final int MODE_DENSITY = 0;
    private static final int MODE_XDPI = 1;
    /**
     * Pixels per design dp from the last adaptation; 0 before any adaptation has run.
     */
    public static float scaleFactor;
    private static ScreenInfo screenInfo;
    public static float designSize;

    /**
     * Truncates the result: 10 dp at 2.88 gives 28.
     */
    public static int toPx(float dp) {
        return (int) (dp * scaleFactor);
    }

    public static void adaptScreen(Context context, float designSizeDp) {
        applyAdapt(context, designSizeDp, Configuration.ORIENTATION_UNDEFINED, MODE_DENSITY);
    }

    private static void applyAdapt(Context context, float designSize, int orientation, int mode) {

        // Rejects 0, because dividing by it below would yield an infinite density.
        if (designSize == 0) {
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        }

        if (mode == MODE_XDPI) {
            adaptXdpi(context, designSize, orientation);
        } else if (mode == MODE_DENSITY) {
            adaptDensityByWidth(context, designSize, orientation);
        }
    }

    // Rewrites the display density so that designSize dp span the screen
    private static void adaptDensityByWidth(Context context, float designSize, int orientation) {
        ScreenAdapter.designSize = designSize;
        float targetDensity;

        // adaptScreen always passes ORIENTATION_UNDEFINED, so its calls always take the width
        // branch.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                targetDensity = screenInfo.getHeightPixels() * 1.0f / designSize;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                targetDensity = screenInfo.getWidthPixels() * 1.0f / designSize;
                break;
            default:
                targetDensity = screenInfo.getWidthPixels() * 1.0f / designSize;
                break;
        }
        scaleFactor = targetDensity;

        float dd = screenInfo.getHeightPixels() * 1.0f;
        // Keeps the user's font scale: an original scaledDensity of 3.3 over a density of 3.0
        // gives a ratio of 1.1, which turns a new density of 2.88 into a scaledDensity of 3.168.
        float fontScale = screenInfo.getScaledDensity() / screenInfo.getDensity();
        float targetScaleDensity = targetDensity * fontScale;
        // 160 dpi is Android's baseline for density 1.0. A 1080 px width over 375 dp gives 2.88,
        // and a densityDpi of (int) 460.8 = 460.
        int targetDensityDpi = (int) (targetDensity * 160);

        // The values are written in place on the context's DisplayMetrics, so later inflation
        // through those resources sees them.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        dm.density = targetDensity;
        dm.densityDpi = targetDensityDpi;
        dm.scaledDensity = targetScaleDensity;
    }

    private static void adaptXdpi(Context context, float designSize, int orientation) {
        float targetXdpi;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Uses 72 units per inch: 1080 px over 375 gives an xdpi of 207.36.
                targetXdpi = (float) (screenInfo.getHeightPixels() * 72f / designSize);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                targetXdpi = (float) (screenInfo.getWidthPixels() * 72f / designSize);
                break;
            default:
                targetXdpi = (float) (screenInfo.getWidthPixels() * 72f / designSize);
                break;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.xdpi = targetXdpi;
    }

    public static void restoreDensity(Resources resources) {
        // Writes nothing until an adaptation has set both values.
        if (scaleFactor == 0 || designSize == 0) {
            return;
        }

        float fontScale = screenInfo.getScaledDensity() / screenInfo.getDensity();
        float targetScaleDensity = scaleFactor * fontScale;
        int targetDensityDpi = (int) (scaleFactor * 160);

        DisplayMetrics dm = resources.getDisplayMetrics();

        dm.density = scaleFactor;
        dm.densityDpi = targetDensityDpi;
        dm.scaledDensity = targetScaleDensity;
    }

    public static void init(final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // Only the first call captures the metrics, so values already rewritten by an adaptation
        // never replace the originals.
        if (screenInfo == null) {
            screenInfo = new ScreenInfo();
            screenInfo.setWidthPixels(displayMetrics.widthPixels);
            screenInfo.setHeightPixels(displayMetrics.heightPixels);
            screenInfo.setDensity(displayMetrics.density);
            screenInfo.setDensityDpi(displayMetrics.densityDpi);
            screenInfo.setScaledDensity(displayMetrics.scaledDensity);
            screenInfo.setXdpi(displayMetrics.xdpi);
        }
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // After a configuration change, refreshes the stored scaledDensity from the
                // DisplayMetrics object captured in init, so later fontScale ratios follow the new
                // font setting.
                if (newConfig != null && newConfig.fontScale > 0) {
                    float scaledDensity = displayMetrics.scaledDensity;
                    screenInfo.setScaledDensity(scaledDensity);
                }
            }

            @Override
            public void onLowMemory() {

            }
        });

    }

    private static class ScreenInfo {
        private int widthPixels;
        private int heightPixels;
        private float density;
        private float scaledDensity;

        float getDensity() {
            return density;
        }

        float getScaledDensity() {
            return scaledDensity;
        }

        int getHeightPixels() {
            return heightPixels;
        }

        int getWidthPixels() {
            return widthPixels;
        }

        void setDensityDpi(float density) {
        }

        /**
         * These setters also publish the raw values to static fields in ScreenUtils.
         */
        void setDensity(float density) {
            this.density = density;
            ScreenUtils.density = density;
        }

        void setScaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
        }

        void setHeightPixels(int heightPixels) {
            this.heightPixels = heightPixels;
            ScreenUtils.screenHeight = heightPixels;

        }

        void setWidthPixels(int widthPixels) {
            this.widthPixels = widthPixels;
            ScreenUtils.screenWidth = widthPixels;

        }

        void setXdpi(float xdpi) {
        }
    }
}
