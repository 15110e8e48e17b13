/*
 * Builds the video-match landing from an intent carrying the two online counts as strings, after
 * two accounts log in, and checks each count is shown with an "online" suffix. It waits for the
 * grid to fill, then checks that the go-video button and the logs button each start the expected
 * screen. The logs screen is asked for with type 2.
 */
package com.brivovan.live.love.mission.activity.match;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.mission.activity.MissionLogsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** X2: the video-match landing as the find tab's card opens it: online counts, the grid, the video and history entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MatchVideoWebActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void landingShowsCountsGridAndEntries() throws Exception {
        AppTestSupport.login("5550731", 2);
        // The later login is the current user when the landing is built.
        AppTestSupport.login("5550730", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchVideoWebActivity.class);
        // Passed as strings, "12" and "7" come out as "12 online" and "7 online".
        intent.putExtra("VideoOnline", "12");
        intent.putExtra("AudioOnline", "7");
        MatchVideoWebActivity landing = Robolectric.buildActivity(MatchVideoWebActivity.class, intent).setup().get();
        assertEquals("12 online", ((TextView) landing.findViewById(R.id.tv_video_online)).getText().toString());
        assertEquals("7 online", ((TextView) landing.findViewById(R.id.tv_audio_online)).getText().toString());
        RecyclerView grid = landing.findViewById(R.id.rv_discover);
        // The grid fills after setup, so the test polls until an adapter exists and holds more
        // than one item.
        AppTestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);

        landing.findViewById(R.id.cl_go_video).performClick();
        // Each click is checked right away because getNextStartedActivity consumes the intent it
        // returns.
        assertEquals(MatchVideoActivity.class.getName(), Shadows.shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.mission_logs_btn).performClick();
        Intent logs = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(MissionLogsActivity.class.getName(), logs.getComponent().getClassName());
        // The type extra is the String "2", not an int.
        assertEquals("2", logs.getStringExtra("type"));
    }
}
