/*
 * Runs the full-screen post list the way a system message opens it. A Navigator call from a home
 * screen starts the list, whose adapter holds an empty-row marker before the other user's post.
 * Tapping that post starts the detail for a result. A comment written there comes back through the
 * detail's result intent, and the list row then shows the new count.
 */
package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicEmpty;
import com.brivovan.live.keep.bean.http.MsgSystemOfficiResponse;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.feed.FeedTabsTest;
import com.brivovan.live.love.navigation.Navigator;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;

import server.FeedRoutes;

/** F10 in a class (a JVM) of its own: the full-screen post list, as a system message opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicListActivityTest {
    @BeforeClass
    public static void server() {
        // Starts the test server before the home screen and the list ask it for data.
        AppTestSupport.server();
    }

    /** F10: own posts, the empty row, then the others; a comment from a row's detail comes back as its new count. */
    @Test
    public void listsThenCommentCountComesBack() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5551305", 2);
        int post = feed.addPost(author, "sweet post");
        HomeActivity home = FeedTabsTest.home("5551306");
        // A message with cat 300 and url sweet_circle makes Navigator start an activity from home.
        // The test then builds that captured intent into a real DynamicListActivity.
        Navigator.handleSystemMsg(new WeakReference<>(home), new Gson().fromJson("{cat:300,url:'sweet_circle'}",
                MsgSystemOfficiResponse.MsgSystem.class));
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        DynamicListAdapter adapter = (DynamicListAdapter) rows.getAdapter();
        // Two items: at position 0 the DynamicEmpty row standing for the viewer's own posts, of
        // which there are none, and at position 1 the author's post.
        AppTestSupport.await(() -> adapter.getData().size() == 2);
        assertTrue(adapter.getData().get(0) instanceof DynamicEmpty);
        assertEquals("sweet post", ((Dynamic) adapter.getData().get(1)).getContent());
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dynamic_list_item_msg_parent).performClick();
        // The row opens the detail for a result, so its intent is captured together with the
        // request code needed for the result step below.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(list).getNextStartedActivityForResult();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open.intent).setup().get();
        DynamicDetailActivityTest.write(detail, "nice");
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        detail.onBackPressed();
        // Robolectric returns no result on its own, so the detail's result intent is handed to the
        // list by hand, matched through the intent that started the detail, as returning by back
        // would.
        Shadows.shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, Shadows.shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Once rebound after the result, row 1 shows the count 1 carried back from the detail.
        TextView count = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dynamic_list_item_msg_num);
        assertEquals("1", count.getText().toString());
        assertEquals(1, feed.view(post, author).get("comment_num"));
    }
}
