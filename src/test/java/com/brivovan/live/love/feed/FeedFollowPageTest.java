/*
 * Checks the follow page of the feed tab against the shared test server. An author account adds
 * one post through FeedRoutes, then a second account opens home and the view pager moves to page
 * 0. The list is awaited, pulled up and awaited again, and then its second row is checked and
 * given a flower. The flower is confirmed in the latest dialog, and the count is read both from
 * the row and from the server's view of the post.
 */
package com.brivovan.live.love.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.activity.PictureSelectActivity;
import com.brivovan.live.love.dynamic.view.SweetCirclePushNewDynamicDialog;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.find.child.HomeFindFragment;
import com.brivovan.live.ui.card.data.RecommendCardItem;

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

/** F2 in a class (a JVM) of its own: the follow page's lists hold this test's posts alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedFollowPageTest {
    @BeforeClass
    public static void server() {
        // Makes the test server available before the first login in this class.
        AppTestSupport.server();
    }

    /** F2: the follow page lists own and followed posts, then an empty row, then the others; a flower from a row. */
    @Test
    public void followPageListsThenFlowers() throws Exception {
        // The author logs in first as sex 2 to own the post; the viewer logs in afterwards through
        // FeedTabsTest.home.
        int author = FeedTabsTest.uid("5550602", 2);
        int post = FeedRoutes.of(AppTestSupport.server()).addPost(author, "follow page post");
        HomeActivity home = FeedTabsTest.home("5550603");
        HomeFragment feed = FeedTabsTest.feed(home);
        ((ViewPager) feed.getView().findViewById(R.id.fragment_find_viewpager)).setCurrentItem(0);
        RecyclerView list = feed.listFragment.recyclerView;
        // The viewer has no own or followed posts, so the first load shows a single row. Pulling
        // up then brings the author's post in as the second row.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        FeedTabsTest.pullUp(feed.listFragment.getContentView());
        // Waiting on getChildCount as well ensures row 1 is laid out before getChildAt(1) reads
        // it.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("follow page post", ((TextView) row.findViewById(R.id.dynamic_list_item_content)).getText().toString());
        row.findViewById(R.id.dynamic_list_item_gift_parent).performClick();
        // The flower is only sent after the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        // The row is looked up again inside the wait in case the list has rebound its views. The
        // server's stored count is then read with the post viewed as its author.
        AppTestSupport.await(() -> "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.dynamic_list_item_gift_num)).getText().toString()));
        assertEquals(1, FeedRoutes.of(AppTestSupport.server()).view(post, author).get("giftnum"));
    }

    /** F3: the find page lists all posts with the recommended-women card at row 2; its "more" opens the find tab. */
}
