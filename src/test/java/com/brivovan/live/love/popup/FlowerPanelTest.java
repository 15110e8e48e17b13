/*
 * Runs two accounts through one chat under Robolectric, with the main looper paused so posted work
 * runs only when the test idles it. The recipient logs in first so her id is known, then the
 * sender logs in and opens the chat; each opened activity is built from the intent the home
 * activity last started. The giftCoin label is the shared measure: each step waits until it shows
 * a balance that rests on every earlier step, so the steps must keep their order.
 */
package com.brivovan.live.love.popup;


import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.my.view.SweetTipsDialog;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.impl.cache.GiftCache;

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

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;


/** P7: in a chat the flower panel sends 9 flowers (after its confirmation) and the coins drop; the close-friend prompt sends its gift and closes; a text message is checked and charged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FlowerPanelTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void flowersAndCloseFriendGift() throws Exception {
        AppTestSupport.login("5550807", 2);
        // Read between the two logins, so it holds her id and not the sender's.
        String her = "" + UserLoginInfo.getInstance().getUid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550806", 1)).setup().get();
        ChatLauncher.startChat(home, her, null, "her");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Sleeps let background threads post their results, and each idle then runs what they
        // posted on the paused main looper.
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        chat.findViewById(R.id.iv_flower_9).performClick();
        // The flower tap only shows a confirmation, and its positive button sends: 100 coins less
        // 9 leaves 91.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        AppTestSupport.await(() -> "91".contentEquals(coins.getText()));

        // A one-element array, since the lambda can capture only an effectively final local, and
        // the callback flips its slot.
        boolean[] sent = {false};
        SweetTipsDialog prompt = new SweetTipsDialog(new WeakReference<>(chat), her, 2, () -> sent[0] = true);
        prompt.show();
        prompt.findViewById(R.id.btn_text).performClick();
        // Both the callback and the prompt's own dismissal must happen before the test goes on.
        AppTestSupport.await(() -> sent[0] && !prompt.isShowing());

        // a text message passes RechargeHelper's check and is charged 1 coin: 9 more flowers leave 100 - 9 - 10 - 1 - 9
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("hi");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        AppTestSupport.await(() -> messages.getAdapter().getItemCount() > 0);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        // No confirmation is clicked this time, yet the balance must still reach 71.
        chat.findViewById(R.id.iv_flower_9).performClick();
        AppTestSupport.await(() -> "71".contentEquals(coins.getText()));
        // the chat opens again, its flower panel labelled from the cached flower: a first button
        // of 3 sends 3
        GiftCache.getInstance().getFlower().getNum().set(0, 3);
        ChatLauncher.startChat(home, her, null, "her");
        P2PMessageActivity again = Robolectric.buildActivity(P2PMessageActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        Button three = again.findViewById(R.id.iv_flower_9);
        // The label proves the reopened panel read the count set in the cache above.
        assertEquals("+3", three.getText().toString());
        Thread.sleep(1000);
        three.performClick();
        TextView left = again.findViewById(R.id.giftCoin);
        // 71 less the 3 flowers sent leaves 68.
        AppTestSupport.await(() -> "68".contentEquals(left.getText()));
    }
}
