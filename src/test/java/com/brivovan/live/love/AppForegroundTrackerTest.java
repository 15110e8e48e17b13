package com.brivovan.live.love;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** S8: the start registers the tracker; a resumed screen is the current one and the app is in front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
public class AppForegroundTrackerTest {

    @Test
    public void resumedActivityIsCurrentAndInFront() {
        AppForegroundTracker.markEnterBackground();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), ActivityStack.getCurrentActivity());
        assertFalse(AppForegroundTracker.isInBackground());
    }
}
