/*
 * Boots the app under BehindCheckApp with a paused main looper and checks that start-up ends at a
 * refused check. The test server is started once for the class before the refusal is asserted.
 */
package com.brivovan.live.ui.activitys.login;


import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.rpc.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    /**
     * Runs once per class, before any test, so the server is up when each test's assertions run.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** S1: the start runs up to the Checker, which refuses. */
    @Test
    public void startStopsAtTheRefusedCheck() {
        // The refusal recorded by the test application must be the auth-check failure constant;
        // any other value fails the test.
        assertEquals(Constants.AUTH_CHECK_FAILED, BehindCheckApp.refusal);
        // The application instance is still created even though start-up was refused.
        assertNotNull(LoveClubApplication.getInstance());
    }
}
