/*
 * Checks that a host on air starts MyForegroundService once the app goes to the background. The
 * test starts a live, then empties the shadow application's record of started services so only
 * later starts count. It sends a screen-off broadcast and calls the lifecycle callbacks'
 * inBackground, then waits for the next started service and checks its class and action.
 */
package io.agora.vlive.ui.live;

import android.app.Application;
import android.content.Intent;

import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.service.MyForegroundService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/** L21: a host whose app goes to the background keeps broadcasting through the foreground service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveOnBackgroundTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void broadcasterInTheBackgroundStartsTheService() throws Exception {
        LivePrepareActivityTest.startLive("5550441", "Night live");
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedService call takes one recorded start off the queue. Looping until
        // null drops every start made before backgrounding, so the awaited start is a new one.
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // services started before the app went to the background
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LoveClubApplication.getInstance().getLifecycleCallbacks().inBackground();
        // A one-element array lets the lambda keep the intent it took from the queue.
        Intent[] started = new Intent[1];
        AppTestSupport.await(() -> (started[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
        assertEquals(MyForegroundService.class.getName(), started[0].getComponent().getClassName());
        assertEquals("com.brivovan.live.ACTION_START_FOREGROUND_SERVICE", started[0].getAction());
    }
}
