/*
 * Starts the whole app through BehindCheckApp against the shared stub server and checks which
 * fragment sits in home_container. The home fragment comes first, then the find, live, message and
 * me tabs in turn. The me tab's fragment depends on the sex in UserLoginInfo: sex 2 gives
 * FemaleProfileFragment, sex 1 MyBoyFragment.
 */
package com.brivovan.live.keep;

import androidx.fragment.app.Fragment;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.HomeFragment;
import com.brivovan.live.love.find.child.HomeFindFragment;
import com.brivovan.live.love.msg.fragment.RecentContactsFragment;
import com.brivovan.live.love.my.fragment.FemaleProfileFragment;
import com.brivovan.live.love.my.fragment.MyBoyFragment;
import com.brivovan.live.vlive.fragment.LiveHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** S4: each tab shows its area's fragment; the me tab has its women's form for sex 2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeActivityTest {

    /**
     * Runs once before the class, so the server address is set before the first application start.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void tabsShowTheirAreas() {
        // The sex lives in a singleton, so the value also carries into later tests.
        UserLoginInfo.getInstance().setSex(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(home));
        // tabs and fragments are parallel arrays: the tab at index i must show the fragment at
        // index i.
        int[] tabs = {R.id.home_tab_find, R.id.home_tab_live, R.id.home_tab_msg, R.id.home_tab_my};
        Class<?>[] fragments = {HomeFindFragment.class, LiveHomeFragment.class, RecentContactsFragment.class, FemaleProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // With the looper paused, fragment transactions commit only when the main looper is
            // idled.
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shown(home));
        }
        UserLoginInfo.getInstance().setSex(1);
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Selects the me tab through the activity instead of a click.
        other.setTabSel(HomeActivity.TABLEINDEX.MY);
        ShadowLooper.idleMainLooper();
        assertEquals(MyBoyFragment.class, shown(other));
    }

    private static Class<?> shown(HomeActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Null when the container is empty, which then fails the equality check.
        return fragment == null ? null : fragment.getClass();
    }
}
