/*
 * Drives the strangers page end to end under Robolectric with a paused main looper, where posted
 * work runs only when the test lets the looper advance. Three accounts are logged in through
 * AppTestSupport, the home activity starts RecommendStrangersActivity, and the test waits on its
 * grid before opening the greeting picker. It adds a custom greeting through a second dialog,
 * checks that MyGreetingSetActivity is started, then sends the greetings and queries the IM SDK's
 * recent contacts. Every asynchronous step is polled with AppTestSupport.await.
 */
package com.brivovan.live.love.msg.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.my.activity.MyGreetingSetActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** M6 + M5: the strangers grid (all chosen), the greeting picker adds his own greeting and says hi to each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecommendStrangersActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void sayHiToEveryStranger() throws Exception {
        // The first two accounts serve as the strangers; the test treats the last login as the
        // active user, so this order matters.
        AppTestSupport.login("5550721", 2);
        AppTestSupport.login("5550722", 2);
        AppTestSupport.login("5550720", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecommendStrangersActivity.start(home); // the find tab's entry
        // The start call only records an intent on the home activity's shadow; building the
        // activity from getNextStartedActivity is what creates it with that intent's extras.
        RecommendStrangersActivity strangers = Robolectric.buildActivity(RecommendStrangersActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = strangers.findViewById(R.id.recycler_view);
        // At least two items are needed, one for each account logged in before the active user.
        AppTestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);

        strangers.findViewById(R.id.tv_publish).performClick();
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // the click that opens the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView cards = picker.findViewById(R.id.recycler_view);
        AppTestSupport.await(() -> cards.getAdapter().getItemCount() == 3); // the common greetings
        picker.findViewById(R.id.tv_add).performClick();
        // The custom dialog is now the latest one, while picker still holds the first dialog for
        // the send step below.
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.editTextMessage)).setText("my own hello");
        custom.findViewById(R.id.tv_add).performClick();
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1]; // added: his greetings page opens
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(strangers).getNextStartedActivity()) != null);
        assertEquals(MyGreetingSetActivity.class.getName(), next[0].getComponent().getClassName());

        picker.findViewById(R.id.tv_send).performClick();
        AppTestSupport.await(() -> strangers.getString(R.string.send_hi_success).equals(ShadowToast.getTextOfLatestToast()));
        List<?>[] recents = new List<?>[1];
        // The result arrives through a callback, so it is stored in an array and polled by the
        // await below.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents[0] = result;
            }
        });
        // Two or more recent contacts shows that a conversation was started with each stranger.
        AppTestSupport.await(() -> recents[0] != null && recents[0].size() >= 2);
    }
}
