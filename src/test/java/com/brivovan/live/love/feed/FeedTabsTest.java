package com.brivovan.live.love.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.activity.PictureSelectActivity;
import com.brivovan.live.love.dynamic.view.SweetCirclePushNewDynamicDialog;
import com.brivovan.live.love.find.activity.SearchUserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.FeedRoutes;

/** The feed tab of home: its three pages, buttons and lists, started from the login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedTabsTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    static int uid(String phone, int sex) throws InterruptedException {
        AppTestSupport.login(phone, sex);
        return UserLoginInfo.getInstance().getUid();
    }

    static HomeActivity home(String phone) throws InterruptedException {
        Intent next = AppTestSupport.login(phone, 1);
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    static HomeFragment feed(HomeActivity home) {
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** F1: opens on the feed page without the publish button; other pages show it; publish and search. */
    @Test
    public void tabsAndButtons() throws Exception {
        HomeActivity home = home("5550601");
        HomeFragment feed = feed(home);
        ViewPager pager = feed.getView().findViewById(R.id.fragment_find_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, feed.pushButton.getVisibility());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, feed.pushButton.getVisibility());
        feed.pushButton.performClick();
        SweetCirclePushNewDynamicDialog menu = (SweetCirclePushNewDynamicDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dynamic_select_picture).performClick();
        assertEquals(PictureSelectActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        feed.getView().findViewById(R.id.home_top_search).performClick();
        assertEquals(SearchUserActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
