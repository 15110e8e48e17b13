/*
 * Checks that the me tab's last entry can be reached by dragging and opens SettingsActivity. After
 * switching to the MY tab it waits for more than three entries, then drags the list's grandparent
 * with FeedTabsTest.pullUp until it can no longer scroll down or 20 drags are done, idling the
 * main looper after each so the scroll is applied. The last entry must then be laid out and
 * visible on screen before it is clicked.
 */
package com.brivovan.live.love.my.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.FeedTabsTest;
import com.brivovan.live.love.settings.activity.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The me tab of a man: the page dragged up by finger to its end shows his last entry, Settings, which opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyBoyFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void lastEntryReachedByDrag() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550804", 1)).setup().get();
        home.setTabSel(HomeActivity.TABLEINDEX.MY);
        ShadowLooper.idleMainLooper();
        RecyclerView entries = home.findViewById(R.id.my_list_view);
        AppTestSupport.await(() -> entries.getAdapter().getItemCount() > 3);
        // The scrolling page is taken as the list's grandparent, so the layout's nesting must stay
        // that way for the drag to move it.
        View page = (View) entries.getParent().getParent();
        // The cap of 20 drags keeps the loop finite if the page never reports its end.
        for (int i = 0; i < 20 && page.canScrollVertically(1); i++) {
            FeedTabsTest.pullUp(page);
            ShadowLooper.idleMainLooper();
        }
        View last = entries.getLayoutManager().findViewByPosition(entries.getAdapter().getItemCount() - 1);
        assertNotNull("the last entry is laid out", last);
        // getGlobalVisibleRect returns true only when some part of the view is on screen.
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        last.performClick();
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
