/*
 * Drives the lucky-number game sheet end to end under Robolectric, as the app reaches it from a
 * 1:1 chat. Two accounts sign in, the home screen's live tab readies the game data, the chat is
 * launched, and its last game entry opens the sheet, which is found by fragment tag. The public
 * helpers read the sheet's text, find a number key and wait for a betting window; openFromChat
 * needs server() to have run first. The test stakes the whole balance on one number, steps the
 * stake down and back up, confirms the bet and checks that pay opens PayDialogActivity.
 */
package com.mz.brameren.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brameren.GameSdk;
import com.brameren.LuckyNumberManager;

import com.brameren.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.pay.activity.PayDialogActivity;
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

/** The game sheet opened from a 1:1 chat, as the app opens it (G1-G3). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrameRenDialogFragmentTest {
    @BeforeClass
    public static void server() {
        // Runs once, before any test in the class logs in or builds a screen.
        AppTestSupport.server();
    }

    /** Logs in (peer first), opens the live tab (it fetches the game list), the chat, and its game entry. */
    public static View openFromChat(String peer, String me) throws Exception {
        // The peer signs in first and only its uid is kept; signing in as me last leaves me as the
        // current login when the home screen is built.
        String account = signIn(peer, 2);
        signIn(me, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.brivovan.live.R.id.home_tab_live).performClick();
        // The chat's game list is awaited further down, so the party data has to be ready before
        // the chat activity is built.
        AppTestSupport.await(() -> GameManager.getInstance().isPartyReady());
        ChatLauncher.startChat(home, account, null, "peer");
        // Robolectric records the started intent rather than launching it, so the chat activity is
        // built by hand from that intent.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        FragmentActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        ViewGroup games = chat.findViewById(com.brivovan.live.R.id.gameList);
        AppTestSupport.await(() -> games.getChildCount() > 0);
        // The label is asserted before clicking so that a change in list order fails here instead
        // of opening a different game.
        assertEquals("Lucky number", ((TextView) games.getChildAt(games.getChildCount() - 1)).getText().toString());
        games.getChildAt(games.getChildCount() - 1).performClick();
        // Tag "sssssss" is the one the sheet fragment is added under; its view is read only after
        // the fragment exists.
        AppTestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("sssssss") != null);
        View sheet = chat.getSupportFragmentManager().findFragmentByTag("sssssss").getView();
        // Returns only once the timer reads digits followed by "s", such as "25s", which shows
        // that the countdown has started.
        AppTestSupport.await(() -> text(sheet, R.id.game_timer).matches("\\d+s"));
        return sheet;
    }

    /** A login: it fetches the pay config (a new account's on its profile page), which holds the game's (luck_cfg). */
    public static String signIn(String phone, int sex) throws Exception {
        AppTestSupport.login(phone, sex);
        return "" + UserLoginInfo.getInstance().getUid();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Keys sit in rows of 7 under R.id.root: num 13 gives row 13 / 7 = 1 and column 13 % 7 = 6,
     * the last key of the second row.
     */
    public static TextView key(View sheet, int num) {
        ViewGroup rows = sheet.findViewById(R.id.root);
        return (TextView) ((ViewGroup) rows.getChildAt(num / 7)).getChildAt(num % 7);
    }

    /** Waits for a betting round with at least 5 s left (a round bets 30 s, then draws 10 s). */
    public static void betting(View sheet) throws Exception {
        // Wall-clock deadline: if no window shows within 30 s, the loop stops and the method goes
        // on to the max-bet wait anyway.
        long end = System.currentTimeMillis() + 30_000;
        // The pattern takes "5s" to "9s" or any two-digit value; "4s" or "0s" keep the loop
        // waiting.
        while (!text(sheet, R.id.game_timer).matches("([5-9]|\\d\\d)s") && System.currentTimeMillis() < end) {
            AppTestSupport.await(() -> true);
            // Sleeping advances real time and idling advances the paused main looper, so timers on
            // either clock can move the countdown.
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Ends only when the SDK reports a positive maximum bet, so a pick made right after this
        // can be staked.
        AppTestSupport.await(() -> GameSdk.getInstance().getMaxBet() > 0);
    }

    /** G1-G3: the chat's game sheet counts the round down; a pick stakes the balance; the bet takes it; pay hands off to top-up. */
    @Test
    public void chatSheetPicksBetsAndHandsOffToTopUp() throws Exception {
        View sheet = openFromChat("5550301", "5550302");
        // A new account starts with 100, which is the stake the pick below is expected to take.
        assertEquals("100", text(sheet, R.id.balance_text));
        betting(sheet);

        key(sheet, 13).performClick();
        // The key's label becomes the number, a newline, then the stake: the full balance of 100
        // goes on 13.
        assertEquals("13\n100", key(sheet, 13).getText().toString());
        assertEquals("1", text(sheet, R.id.game_num_select));
        assertEquals("Bet 100", text(sheet, R.id.betting_coin));
        // Reduce steps the stake by 1 (100 to 99), and add brings it back to 100.
        sheet.findViewById(R.id.game_bet_reduce).performClick();
        assertEquals("Bet 99", text(sheet, R.id.betting_coin));
        sheet.findViewById(R.id.game_bet_add).performClick();
        assertEquals("Bet 100", text(sheet, R.id.betting_coin));

        sheet.findViewById(R.id.game_bet_confirm).performClick();
        // Confirm only opens a dialog; its ok button is what places the bet.
        ShadowDialog.getLatestDialog().findViewById(R.id.luck_tv_ok).performClick();
        // 100 balance minus the 100 bet leaves "0".
        AppTestSupport.await(() -> text(sheet, R.id.balance_text).equals("0"));
        assertTrue(LuckyNumberManager.Factory.getInstance().isActive());

        sheet.findViewById(R.id.pay_button).performClick();
        // The pay page is started through the application context, so its intent is read from the
        // application's shadow, not from the chat's.
        assertEquals(PayDialogActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
