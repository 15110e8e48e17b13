/*
 * Tests Navigator's page router and banner handler against a plain Activity built by Robolectric.
 * Each call gets a WeakReference to that activity, and the started intent is read back from the
 * activity's shadow, so every check reads the intent right after the call that started it.
 * openPage takes a page type string and an optional parameter; handleBannerClick takes a Banner
 * parsed by Gson from a JSON string and an int that these tests set equal to the banner's type.
 */
package com.brivovan.live.love.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.live.activity.CacheWebViewActivity;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.google.gson.Gson;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.my.activity.EditUserActivity;
import com.brivovan.live.love.my.activity.ReportActivity;
import com.brivovan.live.love.pay.activity.PayDetailActivity;
import com.brivovan.live.ui.activitys.login.RegActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5: the page router opens each page type's screen with the extras it hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigatorTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void openPageReachesItsScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router gets only a weak reference; the strong local from keeps the activity alive
        // for the whole test.
        WeakReference<Context> ref = new WeakReference<>(from);
        assertEquals(EditUserActivity.class.getName(), open(from, ref, "useredit", null).getComponent().getClassName());
        assertEquals(PayDetailActivity.class.getName(), open(from, ref, "walletrecord", null).getComponent().getClassName());
        Intent report = open(from, ref, "report", "42");
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report parameter is handed on as the touid extra.
        assertEquals("42", report.getStringExtra("touid"));
        // bind_phone is opened twice because each open consumes one started intent: one call
        // checks the bind extra, the other the target class.
        assertTrue(open(from, ref, "bind_phone", null).getBooleanExtra("bind", false));
        assertEquals(RegActivity.class.getName(), open(from, ref, "bind_phone", null).getComponent().getClassName());
    }

    /** A call link without its ids falls back to the home tab's recommend page. */
    @Test
    public void callLinkWithoutIdsOpensHome() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // imchat_video is given no parameter, so there are no ids to use.
        Intent home = open(from, new WeakReference<>(from), "imchat_video", null);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("recommend", home.getStringExtra("jump_key"));
    }

    /** The banners' opener (feed, find, live hall): web banners, a user's banner, a page banner. */
    @Test
    public void bannerReachesItsScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WeakReference<Context> ref = new WeakReference<>(from);
        // Type 0 opens the web view with roominfo's url under IntentKeys.URL.
        Navigator.handleBannerClick(ref, banner("{type:0,title:t,roominfo:{url:'http://h/p'}}"), 0);
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(CacheWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/p", web.getStringExtra(IntentKeys.URL));
        // With type 4, ctype 2 opens a user's profile from roominfo's tuid, while ctype 4 routes
        // roominfo's url as a page type, here walletrecord, which openPage also maps to
        // PayDetailActivity.
        Navigator.handleBannerClick(ref, banner("{type:4,ctype:2,roominfo:{tuid:'42'}}"), 4);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        Navigator.handleBannerClick(ref, banner("{type:4,ctype:4,roominfo:{url:walletrecord}}"), 4);
        assertEquals(PayDetailActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static Banner banner(String json) {
        // Gson's fromJson accepts the unquoted keys and single-quoted strings used in these tests.
        return new Gson().fromJson(json, Banner.class);
    }

    private static Intent open(Activity from, WeakReference<Context> ref, String type, String param) {
        Navigator.openPage(ref, type, param);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own openPage started, or null if nothing started.
        return shadowOf(from).getNextStartedActivity();
    }
}
