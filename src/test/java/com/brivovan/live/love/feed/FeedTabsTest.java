/*
 * Exercises the feed tab of HomeActivity under Robolectric with a paused main looper, against a
 * test server set up once for the class. Static helpers log a user in and open home, fetch the
 * HomeFragment in home_container, and create a second account to author posts; FeedFollowPageTest
 * reuses these helpers and pullUp. The tests switch the tab's view pager and click buttons. They
 * then idle the looper or use AppTestSupport.await, and check started activities, dialogs, adapter
 * data and the data the server stored.
 */
package com.brivovan.live.love.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.activity.DynamicOptionsActivity;
import com.brivovan.live.love.dynamic.activity.PictureSelectActivity;
import com.brivovan.live.love.dynamic.view.SweetCirclePushNewDynamicDialog;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.find.child.HomeFindFragment;
import com.brivovan.live.ui.card.data.RecommendCardItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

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

    /** A second user (a post's author), logged in through the app; returns its uid. */
    public static int uid(String phone, int sex) throws InterruptedException {
        // The uid is read from the login singleton right after this login, before any other
        // account logs in.
        AppTestSupport.login(phone, sex);
        return UserLoginInfo.getInstance().getUid();
    }

    public static HomeActivity home(String phone) throws InterruptedException {
        // Always logs in as sex 1. The intent returned by the login builds HomeActivity, and setup
        // takes the activity through create, start and resume.
        return Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login(phone, 1)).setup().get();
    }

    static HomeFragment feed(HomeActivity home) {
        // The cast holds only while the feed tab's fragment is the one in home_container.
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** F1: opens on the feed page without the publish button; other pages show it; publish and search. */
    @Test
    public void tabsAndButtons() throws Exception {
        HomeActivity home = home("5550601");
        HomeFragment feed = feed(home);
        ViewPager pager = feed.getView().findViewById(R.id.fragment_find_viewpager);
        // The pager opens on page 1, where the push button is hidden; on page 2 it is shown.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, feed.pushButton.getVisibility());
        pager.setCurrentItem(2);
        // The looper is paused, so the visibility change from the page switch stays queued until
        // the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, feed.pushButton.getVisibility());
        feed.pushButton.performClick();
        // The latest dialog is the publish menu the push button just opened.
        SweetCirclePushNewDynamicDialog menu = (SweetCirclePushNewDynamicDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dynamic_select_picture).performClick();
        assertEquals(PictureSelectActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this check sees only the search
        // screen started by this click.
        feed.getView().findViewById(R.id.home_top_search).performClick();
        assertEquals(SearchUserActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPageRecommends() throws Exception {
        int author = uid("5550604", 2);
        // Three posts give the list enough items for the recommend card to sit at data index 2.
        for (int i = 0; i < 3; i++) {
            FeedRoutes.of(AppTestSupport.server()).addPost(author, "find page post " + i);
        }
        HomeActivity home = home("5550605");
        HomeFragment feed = feed(home);
        ((ViewPager) feed.getView().findViewById(R.id.fragment_find_viewpager)).setCurrentItem(2);
        RecyclerView list = feed.findFragment.getView().findViewById(R.id.list_view);
        DynamicListAdapter adapter = (DynamicListAdapter) list.getAdapter();
        // The card is item 2 of the adapter's data. Headers are kept separately and counted by
        // getHeaderLayoutCount.
        AppTestSupport.await(() -> adapter.getData().size() > 2 && adapter.getData().get(2) instanceof RecommendCardItem);
        AppTestSupport.await(() -> adapter.getHeaderLayoutCount() == 1); // the server's banners (to the shop, the recharge screen)
        assertTrue(((RecommendCardItem) adapter.getData().get(2)).getData().size() >= 1);
        // RecyclerView positions include headers but getData indices do not. With one header
        // banner, data index 2 is position 3.
        list.scrollToPosition(adapter.getHeaderLayoutCount() + 2);
        ShadowLooper.idleMainLooper();
        View more = null;
        // The loop stops at the first laid-out child that has a check_more view; if none has one,
        // more stays null.
        for (int i = 0; i < list.getChildCount() && more == null; i++) {
            more = list.getChildAt(i).findViewById(R.id.check_more);
        }
        more.performClick();
        ShadowLooper.idleMainLooper();
        // The card's "more" link replaces the content of home_container with HomeFindFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFindFragment);
    }

    /** The feed's pages and the messages tab switched in any order: no spinner stays once the pages have loaded. */
    @Test
    public void noSpinnerStays() throws Exception {
        HomeActivity home = home("5552801");
        ((ViewPager) feed(home).getView().findViewById(R.id.fragment_find_viewpager)).setCurrentItem(0);
        // The looper is not idled between the page switch and the two tab clicks, so their work is
        // queued together before the spinner check.
        home.findViewById(R.id.home_tab_msg).performClick();
        home.findViewById(R.id.home_tab_feed).performClick();
        ShadowLooper.idleMainLooper();
        // Passes only once no shown LoadingDialog is still showing.
        AppTestSupport.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** F12: a post from the publish menu (the gallery's picture and a text) is uploaded, kept with its picture served back, and shows atop the follow list. */
    @Test
    public void publishesFromTheMenu() throws Exception {
        // The same phone logs in twice, once to own an earlier post and once to open home. The
        // follow list therefore already has a row 0 before the new post is published.
        FeedRoutes.of(AppTestSupport.server()).addPost(uid("5550607", 1), "earlier post");
        HomeActivity home = home("5550607");
        HomeFragment feed = feed(home);
        ((ViewPager) feed.getView().findViewById(R.id.fragment_find_viewpager)).setCurrentItem(0);
        RecyclerView rows = feed.listFragment.getView().findViewById(R.id.list_view);
        // Waiting for row 0 to be bound before publishing lets the later check show the new post
        // at position 0, above the earlier one.
        AppTestSupport.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        feed.pushButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_select_picture).performClick();
        // The menu starts the picture screen for a result; its intent is kept so the result can be
        // returned to home later.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the picture screen is built from that
        // intent.
        PictureSelectActivity page = Robolectric.buildActivity(PictureSelectActivity.class, open.intent).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        // These bytes become the picked media's file; the copy the server returns must match them
        // byte for byte.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/jpeg");
        // The picture screen's own gallery request is answered with a PictureSelector result that
        // holds this one media item.
        Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ((EditText) page.findViewById(R.id.picture_select_text)).setText("made in the app");
        page.findViewById(R.id.picture_select_send).performClick();
        // Sending uploads the post and finishes the screen. Its result code and intent are then
        // given to home by hand, because Robolectric does not pass them on.
        AppTestSupport.await(page::isFinishing);
        Shadows.shadowOf(home).receiveResult(open.intent, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
        TextView shown = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_list_item_content);
        assertEquals("made in the app", shown.getText().toString());
        Dynamic top = (Dynamic) ((DynamicListAdapter) rows.getAdapter()).getData().get(0);
        // The post's first image URL is fetched from the test server, and its bytes are compared
        // with the file written above.
        try (InputStream served = new URL(top.getImgs().get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }

    /** F12: the sharing-range picker (its opener, a publish screen, is not in the tree) lists the three ranges and returns the one picked. */
    @Test
    public void sharingRange() throws Exception {
        AppTestSupport.login("5551408", 2);
        // The picker opens with "value" 2. Clicking list position 2 returns value 1 named
        // myself_only, so list positions and range values differ.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicOptionsActivity.class).putExtra("value", 2);
        DynamicOptionsActivity picker = Robolectric.buildActivity(DynamicOptionsActivity.class, open).setup().get();
        ListView ranges = picker.findViewById(R.id.dynamic_options_listview);
        assertEquals(3, ranges.getCount());
        // The click selects a range, and the top-right button returns it as the activity result.
        ranges.performItemClick(null, 2, 2);
        picker.findViewById(R.id.top_right_text_btn).performClick();
        Intent picked = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals(1, picked.getIntExtra("value", -1));
        assertEquals(picker.getString(R.string.myself_only), picked.getStringExtra("value_name"));
    }

    /**
     * Sends a drag of 180 pixels upward: down at y 200, move to y 20, up at y 20, at event times
     * 0, 10 and 20. FeedFollowPageTest uses it to load more rows.
     */
    public static void pullUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 20, 0));
    }
}
