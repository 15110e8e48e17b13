package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.feed.FeedTabsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import server.FeedRoutes;

/** The post detail screen (as an interaction message opens it): the post, its comments, and writing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicDetailActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    static DynamicDetailActivity open(int post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_id", String.valueOf(post));
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    /** F6, F9: the detail shows the post; a public comment written in its input reaches the server and the list. */
    @Test
    public void detailShowsPostAndTakesAComment() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550610", 2);
        int post = feed.addPost(author, "detail post");
        FeedTabsTest.login("5550611", 1);
        DynamicDetailActivity detail = open(post);
        TextView content = detail.findViewById(R.id.dynamic_list_item_content);
        AppTestSupport.await(() -> "detail post".equals(content.getText().toString()));
        detail.findViewById(R.id.dynamic_comment_edit).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment input = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(DynamicCommentDialog.class.getName());
        ((EditText) input.getDialog().findViewById(R.id.editTextMessage)).setText("first!");
        input.getDialog().findViewById(R.id.buttonSendMessage).performClick();
        RecyclerView comments = detail.findViewById(R.id.dynamic_comment_list);
        AppTestSupport.await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, feed.view(post, author).get("comment_num"));
    }
}
