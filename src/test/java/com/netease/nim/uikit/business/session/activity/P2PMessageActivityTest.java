package com.netease.nim.uikit.business.session.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
import com.brivovan.live.ui.activitys.avchat.AgoraAVChatActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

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

/** M1 + M3: the chat screen as ChatLauncher opens it: a text goes out through the paid check; a gift beyond the coins asks to pay; the video action calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class P2PMessageActivityTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void sendTextThenGiftBeyondCoins() throws Exception {
        AppTestSupport.login("5550701", 2);
        String peer = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5550700", 1);
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), peer, null, "B");
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, open).setup().get();
        MessageFragment fragment = (MessageFragment) chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        AppTestSupport.await(() -> fragment.getIMEnergyQMDBean() != null);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        int before = list.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("hello B");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        // 100 start coins, under 1000: the server check, then the message fee of 1 coin.
        AppTestSupport.await(() -> "99".equals(coins.getText().toString()));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        chat.findViewById(R.id.buttonGift).performClick();
        ViewGroup gifts = chat.findViewById(R.id.giftList);
        AppTestSupport.await(() -> gifts.getChildCount() == 3);
        gifts.getChildAt(2).performClick(); // the 100-coin ring, confirmed: the server answers -5, the pay page opens
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_confirm_ok).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(PayDialogActivity.class.getName(), next[0].getComponent().getClassName());

        // M3: the input panel's video action (permissions granted, 40-coin price checked) opens the call screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        AppTestSupport.await(() -> (next[0] = Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(AgoraAVChatActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
