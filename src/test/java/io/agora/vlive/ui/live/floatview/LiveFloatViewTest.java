/*
 * Checks the floating window round trip for a viewer. The host goes live through startLive, and
 * watch opens that room as a second user. watch builds a hall card and then builds LiveOnActivity
 * from the intent Navigator recorded on the home screen. With overlay permission granted, the
 * viewer taps the shrink button. The test waits for RoomInfoCache to hold the floating view and
 * checks that the room is finishing. It then sends a tap to that view and expects the next started
 * activity to be LiveOnActivity carrying fromWindow=true. LiveEndTest also uses watch to enter a
 * room.
 */
package io.agora.vlive.ui.live.floatview;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.navigation.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSettings;

import java.lang.ref.WeakReference;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.LivePrepareActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L12: a viewer shrinks the room to the floating window; a tap on it reopens the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFloatViewTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Logs in the viewer and opens the host's room from its hall card; returns the room once entered. */
    public static LiveOnActivity watch(String viewer, int host, String hostName) throws Exception {
        // The intent returned by the login starts the home screen, as in startLive.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login(viewer, 1)).setup().get();
        HallMasterData card = new HallMasterData();
        // The room id is the host's uid as text.
        card.setRoomid(String.valueOf(host));
        card.setNickname(hostName);
        card.setAppface("");
        Navigator.startLiveOnWithData(new WeakReference<>(home), card, false, "7");
        // Under Robolectric the navigator's start is only recorded, so the test builds the room
        // activity from that recorded intent itself.
        LiveOnActivity room = Robolectric.buildActivity(LiveOnActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The room counts as entered once the cache has the chat room info and the shrink button
        // exists.
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getChatBaseRoomInfo() != null && room.findViewById(R.id.live_btm_small) != null);
        return room;
    }

    @Test
    public void viewerFloatsTheRoomAndTapsBack() throws Exception {
        LivePrepareActivityTest.startLive("5550451", "Float me");
        // The host's uid is read before watch logs in the viewer.
        int host = UserLoginInfo.getInstance().getUid();
        LiveOnActivity room = watch("5550452", host, "user5550451");
        // Robolectric then reports the draw-over-other-apps permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.live_btm_small).performClick();
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getFloatingWindowView() != null);
        assertTrue(room.isFinishing());
        View window = RoomInfoCache.getInstance().getFloatingWindowView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent[] back = new Intent[1];
        // A one-element array holds the intent the lambda takes off the shadow's queue of started
        // activities.
        AppTestSupport.await(() -> (back[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LiveOnActivity.class.getName(), back[0].getComponent().getClassName());
        // A false default makes the check fail when the extra is absent.
        assertTrue(back[0].getBooleanExtra("fromWindow", false));
    }
}
