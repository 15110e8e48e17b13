/*
 * Checks the live hall from a viewer's side against the test server. One account goes live through
 * LivePrepareActivityTest.startLive, and a second logs in and opens the live tab. Each of the four
 * hall pages must show either a non-empty list or its empty view. The explore page's chips must
 * then hide and restore the list, and clicking the first card must start LiveOnActivity for the
 * host's room. The list helper reaches each page's views through the fragments of the pager's
 * adapter.
 */
package com.brivovan.live.vlive.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.LivePrepareActivityTest;

import static org.junit.Assert.assertEquals;

/** L1: a viewer finds a host's live in the hall's grids, filters by chip, and opens the room from its card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveHomeFragmentTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void viewerOpensALiveFromTheHall() throws Exception {
        LivePrepareActivityTest.startLive("5550411", "Hall room");
        // The host's uid is read before the viewer logs in below, while the singleton still holds
        // the host.
        int host = UserLoginInfo.getInstance().getUid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550412", 1)).setup().get();
        home.findViewById(R.id.home_tab_live).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = home.findViewById(R.id.fragment_live_viewpager);
        // follow (not followed), explore, recommend, broadcast (one-host broadcasts only)
        boolean[] listed = {false, true, true, false};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            // Pages 0 to 2 use the live_list ids, and page 3 uses the stream list ids.
            RecyclerView list = list(pager, i, i < 3 ? R.id.live_list : R.id.live_stream_list);
            View empty = list(pager, i, i < 3 ? R.id.live_no_content : R.id.live_stream_no_content);
            // Copying the value to a local gives the lambda an effectively final value to capture.
            boolean shown = listed[i];
            // A listed page must be visible with at least one item; an unlisted page must show its
            // empty view.
            AppTestSupport.await(() -> shown ? list.isShown() && list.getAdapter().getItemCount() > 0 : empty.isShown());
        }
        pager.setCurrentItem(1, false);
        RecyclerView explore = list(pager, 1, R.id.live_list);
        RecyclerView tags = list(pager, 1, R.id.live_type_list);
        tags.getChildAt(2).performClick(); // "Following"
        // The viewer follows no one, so the explore list goes out of sight under that chip.
        AppTestSupport.await(() -> !explore.isShown());
        tags.getChildAt(0).performClick(); // "All"
        AppTestSupport.await(explore::isShown);
        View card = explore.getChildAt(0);
        assertEquals("Hall room", ((TextView) card.findViewById(R.id.live_room_name)).getText().toString());
        card.performClick();
        Intent room = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LiveOnActivity.class.getName(), room.getComponent().getClassName());
        // The room id carried in the bundle's serialized HallMasterData must be the host's uid as
        // a string.
        assertEquals(String.valueOf(host), ((com.brivovan.live.keep.bean.HallMasterData)
                room.getBundleExtra("bundle").getSerializable("data")).getRoomid());
    }

    /**
     * Finds a view by id in the fragment that the pager's adapter returns for the page. The
     * generic return type lets a caller take a RecyclerView or a plain View without a cast, and
     * the fragment must already have its view.
     */
    private static <V extends View> V list(ViewPager pager, int page, int id) {
        Fragment fragment = ((FansFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(id);
    }
}
