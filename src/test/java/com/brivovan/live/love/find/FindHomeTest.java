/*
 * Tests the discover tab of HomeActivity and the screens it opens, against the shared test server.
 * womanIn applies device locale qualifiers and passes the new configuration to the application
 * before logging a woman in, so her account gets that country. discover relies on two such women,
 * in FR and US, to get two country tabs. names reads nicknames from a country tab's grid, and
 * opens taps a list's first row and checks which activity starts next.
 */
package com.brivovan.live.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.RecommendUser;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.FeedTabsTest;
import com.brivovan.live.love.find.activity.MyRelevantActivity;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.find.child.FindChildFragment;
import com.brivovan.live.love.find.child.HomeFindFragment;
import com.brivovan.live.love.find.view.FilterDialog;
import com.brivovan.live.love.home.dialog.PayGuideDialog;
import com.brivovan.live.love.mission.activity.GirlVideoMatchActivity;
import com.brivovan.live.love.mission.activity.match.MatchVideoActivity;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.brivovan.live.love.navigation.Navigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The discover tab of home: match entries, pay prompts, country tabs with their user grids, the filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindHomeTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** A woman logging in from a device set to that country (the app sends the device's country). */
    static void womanIn(String qualifiers, String phone) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The application receives the configuration the new qualifiers produced, before the login
        // reads the device's country.
        RuntimeEnvironment.getApplication().onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        AppTestSupport.login(phone, 2);
    }

    /**
     * Casts each item in the grid's data to RecommendUser; an empty grid gives an empty list.
     */
    static List<String> names(FindChildFragment tab) {
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (Object user : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            names.add(((RecommendUser) user).getNickname());
        }
        return names;
    }

    /** F13: a man's discover home: online counts and the video match entry, the first-pay and pay-guide prompts, a grid per country tab, the filter. */
    @Test
    public void discover() throws Exception {
        womanIn("fr-rFR", "5551401");
        womanIn("en-rUS", "5551402");
        HomeActivity home = FeedTabsTest.home("5551403"); // a new account: its tabs before home
        home.findViewById(R.id.home_tab_find).performClick();
        ShadowLooper.idleMainLooper();
        HomeFindFragment find = (HomeFindFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        View page = find.getView();

        TextView videoOnline = page.findViewById(R.id.tv_video_online);
        // The text must be a positive count with no leading zero: "2 online" matches, "0 online"
        // does not.
        AppTestSupport.await(() -> videoOnline.getText().toString().matches("[1-9]\\d* online")); // at least the women here
        page.findViewById(R.id.ll_head_video).performClick();
        assertEquals(MatchVideoActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View firstPay = page.findViewById(R.id.home_guide_firstpay_layout);
        assertEquals(View.VISIBLE, firstPay.getVisibility());
        firstPay.performClick();
        // Tapping the first-pay entry opens the first-recharge dialog, which is dismissed before
        // the next check.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(((TextView) page.findViewById(R.id.ll_new_play_guide_layout)).getText().length() > 0);
        // Moves the paused looper forward ten seconds so delayed work runs; the pay-guide dialog
        // is then awaited.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PayGuideDialog);
        ShadowDialog.getLatestDialog().dismiss();

        ViewPager tabs = page.findViewById(R.id.fragment_find_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tabs.getAdapter();
        assertEquals(2, pages.getCount()); // the users' two countries
        // The tab order is not fixed, so the FR index comes from page 0's title. If page 0 is
        // "FR", frTab is 0 and US is page 1; otherwise the reverse.
        int frTab = "FR".equals(pages.getPageTitle(0)) ? 0 : 1;
        assertEquals("US", pages.getPageTitle(1 - frTab));
        tabs.setCurrentItem(1 - frTab);
        FindChildFragment us = (FindChildFragment) pages.getItem(1 - frTab);
        // The US grid must list the US woman and leave out the French one.
        AppTestSupport.await(() -> names(us).contains("user5551402") && !names(us).contains("user5551401"));
        tabs.setCurrentItem(frTab);
        FindChildFragment fr = (FindChildFragment) pages.getItem(frTab);
        // The FR grid must list exactly one name, the woman logged in under fr-rFR.
        AppTestSupport.await(() -> names(fr).equals(List.of("user5551401")));
        opens(fr.getView().findViewById(R.id.recycler_view), home, UserInfoActivity.class);

        ShadowLooper.idleMainLooper();
        Thread.sleep(1000); // the app drops a quick second tap
        page.findViewById(R.id.home_top_filter).performClick();
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof FilterDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog filter = ShadowDialog.getLatestDialog();
        // The filter is an AlertDialog, and the first child of its custom view is the list of
        // choices.
        ListView choices = (ListView) ((ViewGroup) filter.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        choices.performItemClick(null, 2, 2); // "Same country"
        ((AlertDialog) filter).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.await(() -> !filter.isShowing());
        // After "Same country" is confirmed, the wait ends only when the FR grid is empty.
        AppTestSupport.await(() -> names(fr).isEmpty());
    }

    /** F15, F14: a search from the feed's search button finds a woman; her profile, opened from the result, follows her; "with me" then lists her. */
    @Test
    public void searchFollowWithMe() throws Exception {
        // The woman found by the search later logs in here as sex 2.
        AppTestSupport.login("5551404", 2);
        HomeActivity home = FeedTabsTest.home("5551405");
        home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.home_top_search).performClick();
        // The search screen is built from the intent the search button started.
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.input);
        input.setText("user5551404");
        // The search editor action triggers the search for the typed nickname.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_list);
        AppTestSupport.await(() -> results.isShown() && results.getAdapter().getCount() == 1);
        // The row is built straight from the adapter; it is a TextView whose text starts with the
        // nickname.
        View row = results.getAdapter().getView(0, null, results);
        assertTrue(((TextView) row).getText().toString().startsWith("user5551404"));
        row.performClick();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, Shadows.shadowOf(search).getNextStartedActivity()).setup().get();
        View follow = profile.findViewById(R.id.user_info_follow);
        follow.performClick();
        // Following hides the follow button once the server accepts it.
        AppTestSupport.await(() -> follow.getVisibility() == View.GONE);

        // The key jump_contact makes Navigator start the "with me" screen, which is then built
        // from that intent.
        Navigator.openPage(new WeakReference<>(home), "jump_contact", null);
        MyRelevantActivity withMe = Robolectric.buildActivity(MyRelevantActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = withMe.findViewById(R.id.recycler_view);
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("user5551404", ((RecommendUser) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getNickname());
        opens(list, withMe, UserInfoActivity.class);
    }

    /** A search after one that found a user, for a name nobody has, shows "No users found". */
    @Test
    public void searchNoMatch() throws Exception {
        AppTestSupport.login("5552802", 2);
        AppTestSupport.login("5552803", 1);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText input = search.findViewById(R.id.input);
        View empty = search.findViewById(R.id.search_null);
        // The first search finds a user, so the empty view must be hidden; the search for "nobody"
        // must show it. Each wait compares isShown with whether the name is "nobody".
        for (String name : new String[]{"user5552802", "nobody"}) {
            input.setText(name);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppTestSupport.await(() -> empty.isShown() == name.equals("nobody"));
        }
    }

    /** F13: a woman's discover home shows how many men can be matched, with faces; its match button starts her video match. */
    @Test
    public void womanMatches() throws Exception {
        // A man logs in first so at least one man can be matched.
        AppTestSupport.login("5551409", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5551410", 2)).setup().get();
        home.findViewById(R.id.home_tab_find).performClick();
        ShadowLooper.idleMainLooper();
        View page = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
        AppTestSupport.await(() -> page.findViewById(R.id.fragment_find_match_content_layout).isShown());
        // The count must start with a digit from 1 to 9, so 0 fails.
        assertTrue(((TextView) page.findViewById(R.id.fragment_find_match_num)).getText().toString().matches("[1-9].*")); // at least the man logged in here
        assertTrue(page.findViewById(R.id.fragment_find_match_appface1).isShown());
        page.findViewById(R.id.fragment_find_match_layout).performClick();
        // The match screen is started through the application, so the application's shadow is
        // checked rather than the activity's.
        assertEquals(GirlVideoMatchActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a list's first row; the screen then opens the given one. */
    static void opens(RecyclerView list, android.app.Activity from, Class<?> screen) {
        // Idling first lets pending layout bind row 0 before findViewHolderForAdapterPosition(0)
        // is called.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(screen.getName(), Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
