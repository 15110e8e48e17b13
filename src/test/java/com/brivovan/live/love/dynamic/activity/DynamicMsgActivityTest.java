/*
 * Checks a post author's interaction messages from two ends. In the first test, a second user
 * likes the author's post from the detail screen. The author's message screen then lists the like
 * above an empty-type row, and tapping the like starts the detail with the post id. In the second
 * test, a comment seeded on the server creates a notice in the home messages tab. Opening that
 * conversation starts this screen, a poll of the server's recent route confirms the unread count
 * was reset, and a fresh home screen then shows the conversation without a count.
 */
package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.msg.fragment.RecentContactsFragment;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.dynamic.adapter.DynamicMsgAdapter;
import com.brivovan.live.love.dynamic.comment.model.DynamicMsgType;
import com.brivovan.live.love.feed.FeedTabsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import server.FeedRoutes;

/** F11 in a class (a JVM) of its own: the interaction messages of a post's author. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicMsgActivityTest {
    @BeforeClass
    public static void server() {
        // Starts the test server before any screen or direct URL request uses it.
        AppTestSupport.server();
    }

    /** F11: another user's like shows to the author as a new message, with its text, above the "no more new" row; it opens the post. */
    @Test
    public void likeShowsAndOpensThePost() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5551307", 2);
        int post = feed.addPost(author, "liked post");
        AppTestSupport.login("5551308", 1);
        DynamicDetailActivity detail = new DynamicDetailActivityTest().open(post);
        DynamicDetailActivityTest.loaded(detail, "liked post");
        Thread.sleep(1000); // the app drops a tap that comes quickly after another (the login's)
        detail.findViewById(R.id.dynamic_list_item_love).performClick();
        // Polls the server rather than the screen: the like only has to be recorded before the
        // author reads the messages.
        AppTestSupport.await(() -> (Integer) feed.view(post, author).get("zannum") == 1);

        // Logs back in as the author, under the same number as the uid above, so the message
        // screen built next loads the author's messages.
        AppTestSupport.login("5551307", 2);
        DynamicMsgActivity messages = Robolectric.buildActivity(DynamicMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicMsgActivity.class)).setup().get();
        RecyclerView rows = messages.findViewById(R.id.list_view);
        DynamicMsgAdapter adapter = (DynamicMsgAdapter) rows.getAdapter();
        // Two rows: the like message, and at position 1 the EMPTY_TYPE row that marks no more new
        // messages.
        AppTestSupport.await(() -> adapter.getData().size() == 2);
        assertEquals(DynamicMsgType.EMPTY_TYPE.getType(), adapter.getData().get(1).getType());
        ShadowLooper.idleMainLooper();
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_msg_list_item_nickname);
        // The nickname is "user" followed by the liker's number, the name the test server gives
        // that account.
        assertEquals("user5551308", name.getText().toString());
        TextView what = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_content);
        assertEquals("Liked your post", what.getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_layout).performClick();
        Intent open = Shadows.shadowOf(messages).getNextStartedActivity();
        // The id goes in as a string extra, the same form DynamicDetailActivityTest.open uses to
        // open the detail.
        assertEquals(String.valueOf(post), open.getStringExtra("dynamic_id"));
    }

    /** A comment on the author's post sends a notice from system account 10011; its conversation in the messages tab opens this page, which clears its unread count. */
    @Test
    public void noticeOpensFromTheMessagesTab() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5552804", 2);
        // Creates the post inline and has another user add a top-level comment to it (parent 0);
        // this comment is what produces the notice.
        feed.addComment(FeedTabsTest.uid("5552805", 1), feed.addPost(author, "noticed post"), 0, "nice");
        HomeActivity home = FeedTabsTest.home("5552804");
        home.findViewById(R.id.home_tab_msg).performClick();
        GridView[] list = new GridView[1];
        // Waits until the messages fragment fills the home container and its list, the second
        // child of the fragment's root view, holds one conversation. The array carries the list
        // out of the lambda to the lines below.
        AppTestSupport.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && (list[0] = (GridView) ((ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1)).getCount() == 1);
        // The item text starts with the sender's account and the unread count in parentheses, here
        // 10011 with 1 unread, followed by a newline.
        assertTrue(list[0].getAdapter().getItem(0).toString().startsWith("10011 (1)\n"));
        // Clicks position 0 through the list's item-click listener, with no view and id 0.
        list[0].performItemClick(null, 0, 0);
        // Read from the application's shadow, where this start is recorded.
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicMsgActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(DynamicMsgActivity.class, open).setup();
        // The server's recent route lists the author's conversations; with only the notice's
        // conversation present, it is the first entry.
        String recent = "http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/recent?account=" + author;
        AppTestSupport.await(() -> {
            try (InputStream in = new URL(recent).openStream()) {
                // Succeeds once unreadCount is 0, meaning the opened screen has cleared it. An
                // IOException is turned into an AssertionError.
                return JSON.parseObject(new String(in.readAllBytes())).getJSONArray("recents").getJSONObject(0).getIntValue("unreadCount") == 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });

        // A new home screen loads the conversations again, so its list shows the reset: the item
        // text now starts with 10011 and a newline, with no "(1)".
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class).setup().get();
        back.findViewById(R.id.home_tab_msg).performClick();
        AppTestSupport.await(() -> back.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && (list[0] = (GridView) ((ViewGroup) back.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1)).getCount() == 1
                && list[0].getAdapter().getItem(0).toString().startsWith("10011\n"));
    }
}
