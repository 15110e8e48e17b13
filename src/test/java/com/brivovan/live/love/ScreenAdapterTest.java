package com.brivovan.live.love;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 375 dp design width fills the screen: density = width px / 375, font scale kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenAdapterTest {

    @Test
    public void adaptsDensitySoTheDesignWidthFillsTheScreen() throws Exception {
        // init keeps the metrics of its first call in the process; earlier tests' app starts
        // made that call on another screen, so this one starts as a new process would.
        java.lang.reflect.Field captured = ScreenAdapter.class.getDeclaredField("screenInfo");
        captured.setAccessible(true);
        captured.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ScreenAdapter.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics before = activity.getResources().getDisplayMetrics();
        float fontScale = before.scaledDensity / before.density;
        int widthPx = before.widthPixels;

        ScreenAdapter.adaptScreen(activity, 375);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float expected = widthPx / 375f;
        assertEquals(expected, dm.density, 0.001f);
        assertEquals((int) (expected * 160), dm.densityDpi);
        assertEquals(expected * fontScale, dm.scaledDensity, 0.001f);
        assertEquals((int) (10 * expected), ScreenAdapter.toPx(10));
    }
}
