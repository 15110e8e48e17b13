package com.brivovan.live.love.dynamic.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import server.FeedRoutes;

/** F5 (like) and F12 (report) from the post detail, in a class (a JVM) apart from the detail screens with comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicDetailLikeTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** F5: a like from the post's detail reaches the server; a second tap, once the like's answer is in, unlikes. */
    @Test
    public void like() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int author = FeedTabsTest.uid("5550614", 2);
        int post = feed.addPost(author, "liked post");
        AppTestSupport.login("5550615", 1);
        DynamicDetailActivity detail = new DynamicDetailActivityTest().open(post);
        DynamicDetailActivityTest.loaded(detail, "liked post");
        Thread.sleep(1000); // the app drops a tap that comes quickly after another (the login's)
        detail.findViewById(R.id.dynamic_list_item_love).performClick();
        TextView count = detail.findViewById(R.id.dynamic_list_item_love_num);
        AppTestSupport.await(() -> "1".equals(count.getText().toString())); // the app's answer, not only the server's
        assertEquals(1, feed.view(post, author).get("zannum"));
        Thread.sleep(1000);
        detail.findViewById(R.id.dynamic_list_item_love).performClick();
        AppTestSupport.await(() -> count.getText().length() == 0);
        assertEquals(0, feed.view(post, author).get("zannum"));
    }

    /** F12: the report dialog, from the post's options, lists the reasons; without one it sends nothing; a picked one is sent and the dialog closes. */
    @Test
    public void report() throws Exception {
        FeedRoutes feed = FeedRoutes.of(AppTestSupport.server());
        int post = feed.addPost(FeedTabsTest.uid("5551406", 2), "reported post");
        AppTestSupport.login("5551407", 1);
        DynamicDetailActivity detail = new DynamicDetailActivityTest().open(post);
        DynamicDetailActivityTest.loaded(detail, "reported post");
        detail.findViewById(R.id.dynamic_list_item_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dynamic_item_options_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView reasons = report.findViewById(R.id.dialog_sweet_circle_report_recyclerview);
        AppTestSupport.await(() -> reasons.getAdapter().getItemCount() == 5);
        report.findViewById(R.id.dialog_sweet_circle_report_ok_btn).performClick();
        assertEquals(detail.getString(R.string.report_select_type), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        report.findViewById(R.id.dialog_sweet_circle_report_ok_btn).performClick();
        AppTestSupport.await(() -> !report.isShowing());
    }
}
