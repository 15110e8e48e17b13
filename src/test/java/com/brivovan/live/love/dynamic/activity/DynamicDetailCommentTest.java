package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.FeedTabsTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.FeedRoutes;

/** F6, F9 in a class (a JVM) of its own: the detail's comment event reaches this test's screen alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicDetailCommentTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** F6, F9: the detail shows the post; its plain input offers no Private; a blank comment is refused; one written in its input reaches the server and the list. */
    @Test
    public void detailShowsPostAndTakesAComment() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550610", 2);
        int post = feed.addPost(author, "detail post");
        AppTestSupport.login("5550611", 1);
        DynamicDetailActivity detail = new DynamicDetailActivityTest().open(post);
        TextView content = detail.findViewById(R.id.dynamic_list_item_content);
        AppTestSupport.await(() -> "detail post".equals(content.getText().toString()));
        detail.findViewById(R.id.dynamic_comment_edit).performClick();
        assertFalse(DynamicDetailActivityTest.input(detail).findViewById(R.id.im_top_comment_type).isShown()); // no receiver: public only
        Thread.sleep(1000); // past the app's quick-tap guard, so only the blank check can hold the next tap
        DynamicDetailActivityTest.write(detail, "  "); // blank: the app's send button takes no tap
        Thread.sleep(1000); // past the guard again, so a sent blank would not hold back the next comment
        DynamicDetailActivityTest.write(detail, "first!");
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, feed.view(post, author).get("comment_num"));
    }
}
