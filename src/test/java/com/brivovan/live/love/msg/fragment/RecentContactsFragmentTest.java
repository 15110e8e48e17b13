package com.brivovan.live.love.msg.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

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

/** M2 + M7: a gift sent in the chat comes back from the IM server as a custom message (the registered parser); the messages tab previews it and opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecentContactsFragmentTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void giftShowsInTheMessagesTab() throws Exception {
        AppTestSupport.login("5550703", 2);
        String her = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5550702", 1);
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), her, null, "her");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.buttonGift).performClick();
        ViewGroup gifts = chat.findViewById(R.id.giftList);
        AppTestSupport.await(() -> gifts.getChildCount() == 3);
        gifts.getChildAt(1).performClick(); // a 10-coin kiss, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_confirm_ok).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        AppTestSupport.await(() -> "90".equals(coins.getText().toString()));

        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs.findViewById(R.id.home_tab_msg).performClick();
        GridView[] grid = new GridView[1];
        AppTestSupport.await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && (grid[0] = (GridView) tabs.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getCount() == 1);
        GridView list = grid[0];
        assertEquals("user5550703\n[Gift]", list.getAdapter().getItem(0)); // her name from her IM profile
        list.performItemClick(null, 0, 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(her, open.getStringExtra("account"));
    }
}
