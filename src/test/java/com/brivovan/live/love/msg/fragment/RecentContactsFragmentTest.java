/*
 * Covers the messages tab in two scenarios backed by the test server and its IM relay. The first
 * sends a gift from a chat, builds a follow graph through UserInfoActivity, then reads the tab's
 * fragment view by child index: child 0 is the top strip RecyclerView and child 1 the conversation
 * GridView, whose adapter items are preview strings. The second injects an incoming text with
 * ImRelay and clears first the unread count and then the list through the more-menu dialog. The
 * follow and text helpers are shared by these steps.
 */
package com.brivovan.live.love.msg.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.find.activity.MyRelevantActivity;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.my.activity.UserInfoActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import com.alibaba.fastjson.JSONObject;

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

import server.ImRelay;

/** M2 + M7: a gift sent in the chat comes back from the IM server as a custom message (the registered parser); the messages tab previews it and opens the chat; its top strip shows the match entry and the related users' tiles, whose "view all" opens "with me". */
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
        // Her uid is captured while she is still the logged-in user; after the next login
        // getInstance reports the other account.
        String her = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5550702", 1);
        // The chat is started from the application context, so its intent is read from the
        // application's shadow, not an activity's.
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), her, null, "her");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.buttonGift).performClick();
        ViewGroup gifts = chat.findViewById(R.id.giftList);
        AppTestSupport.await(() -> gifts.getChildCount() == 3);
        // The balance check below expects 90 after this gift, so the test assumes a starting
        // balance of 100 minus the 10 coins.
        gifts.getChildAt(1).performClick(); // a 10-coin kiss, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_confirm_ok).performClick();
        TextView coins = chat.findViewById(R.id.giftCoin);
        AppTestSupport.await(() -> "90".equals(coins.getText().toString()));

        // he and 7 more users come to follow each other ("with me"): 8 users' tiles make the strip's "view all" entry
        String him = "" + UserLoginInfo.getInstance().getUid();
        // While he is logged in he follows her; the loop then logs in seven more accounts, and
        // each of them follows him.
        follow(her);
        for (int i = 0; i < 7; i++) {
            // Builds account names 5550720 to 5550726; him was read before this loop because each
            // login replaces the current user.
            AppTestSupport.login("555072" + i, 2);
            follow(him);
        }
        // Logs back in as him so the tab is shown from his side.
        AppTestSupport.login("5550702", 1);

        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs.findViewById(R.id.home_tab_msg).performClick();
        ViewGroup[] page = new ViewGroup[1];
        // The strip must hold 10 items: the match entry, 8 users' tiles (her and the seven
        // followers) and view all, so 1 + 8 + 1 = 10.
        AppTestSupport.await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && ((GridView) (page[0] = (ViewGroup) tabs.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1)).getCount() == 1
                && ((RecyclerView) page[0].getChildAt(0)).getAdapter().getItemCount() == 10);
        GridView list = (GridView) page[0].getChildAt(1);
        // The preview joins name and summary with a newline; the label "her" passed to startChat
        // is not what is shown.
        assertEquals("user5550703\n[Gift]", list.getAdapter().getItem(0)); // her name from her IM profile
        // the top strip: the match entry, her tile with our sweet level (10 coins: 0), 7 more, "view all"
        RecyclerView strip = (RecyclerView) page[0].getChildAt(0);
        // Measuring and laying out by hand in a 2000 by 200 area makes the strip create its first
        // child views before they are read.
        strip.measure(0, 0);
        strip.layout(0, 0, 2000, 200);
        assertEquals(tabs.getString(R.string.match_girl), text(strip.getChildAt(0), R.id.sub_txt));
        assertEquals("user5550703", text(strip.getChildAt(1), R.id.msg_top_item_nickname));
        assertEquals(String.format(tabs.getString(R.string.secret_relation_level), 0), text(strip.getChildAt(1), R.id.sub_txt));
        // Position 9 is the last of the 10 items; scrolling there and laying out again binds it so
        // findViewHolderForAdapterPosition can return it.
        strip.scrollToPosition(9);
        strip.layout(0, 0, 2000, 200);
        View all = strip.findViewHolderForAdapterPosition(9).itemView;
        assertEquals(tabs.getString(R.string.view_all), text(all, R.id.msg_top_item_nickname));
        all.findViewById(R.id.msg_top_item_layout).performClick();
        Intent relevant = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyRelevantActivity.class.getName(), relevant.getComponent().getClassName());
        RecyclerView with = Robolectric.buildActivity(MyRelevantActivity.class, relevant).setup().get().findViewById(R.id.recycler_view);
        // Eight users are listed: her and the seven followers.
        AppTestSupport.await(() -> with.getAdapter().getItemCount() == 8);

        // A null view and id 0 are enough here; the click is delivered to the GridView's item
        // listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(her, open.getStringExtra("account"));
    }

    /** The messages tab's clear menu: its first button clears the unread counts, its second the list. */
    @Test
    public void clearMenuClearsUnreadThenTheList() throws Exception {
        AppTestSupport.login("5550731", 2);
        String her = "" + UserLoginInfo.getInstance().getUid();
        AppTestSupport.login("5550730", 1);
        // Posts a text from her to him through the relay, as if it came from the IM server.
        ImRelay.send(new JSONObject().fluentPut("from", her).fluentPut("to", "" + UserLoginInfo.getInstance().getUid()).fluentPut("msgType", "text").fluentPut("content", "hi"));
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs.findViewById(R.id.home_tab_msg).performClick();
        GridView[] list = new GridView[1];
        AppTestSupport.await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof RecentContactsFragment
                && (list[0] = (GridView) ((ViewGroup) tabs.getSupportFragmentManager().findFragmentById(R.id.home_container).getView()).getChildAt(1)).getCount() == 1);
        // The unread count shows as (1) after the name and is expected to vanish once unread
        // counts are cleared.
        assertEquals("user5550731 (1)\nhi", list[0].getAdapter().getItem(0));
        tabs.findViewById(R.id.msg_more).performClick();
        // Each menu click opens a new dialog, so the latest dialog is looked up again after every
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_unread_btn).performClick();
        AppTestSupport.await(() -> "user5550731\nhi".equals(list[0].getAdapter().getItem(0)));
        tabs.findViewById(R.id.msg_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_list_btn).performClick();
        AppTestSupport.await(() -> list[0].getCount() == 0);
    }

    /** The logged-in user follows uid from the user's profile page. */
    private static void follow(String uid) throws InterruptedException {
        // The uid is passed as an int extra, so it must be a decimal number or parseInt throws.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra(IntentKeys.USER_ID, Integer.parseInt(uid))).setup().get();
        profile.findViewById(R.id.user_info_follow).performClick();
        // The follow button being hidden is taken as the sign that the follow went through.
        AppTestSupport.await(() -> profile.findViewById(R.id.user_info_follow).getVisibility() == View.GONE);
    }

    private static String text(View tile, int id) {
        // The view under id must be a TextView or the cast fails.
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
