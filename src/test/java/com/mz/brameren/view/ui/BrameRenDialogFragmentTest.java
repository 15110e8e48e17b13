package com.mz.brameren.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brameren.GameSdk;
import com.brameren.LuckyNumberManager;
import com.brameren.R;
import com.mz.brameren.FakeGameHost;
import com.mz.brameren.model.BetInfo;
import com.mz.brameren.model.GameRoundInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The game sheet (G1-G4) driven through GameSdk as the host drives it. */
@RunWith(RobolectricTestRunner.class)
public class BrameRenDialogFragmentTest {
    private FragmentActivity activity;
    private FakeGameHost host;
    private View sheet;

    @Before
    public void openSheet() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = FakeGameHost.start(activity, 1000);
        GameSdk.getInstance().showSmallGameDialog(activity);
        idle(600);
        sheet = activity.getSupportFragmentManager().findFragmentByTag("sssssss").getView();
    }

    @After
    public void close() {
        LuckyNumberManager.Factory.getInstance().reset();
        GameSdk.getInstance().release();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void sheetCountsDownTheRoundAndAsksForItsStateWhenTheTimeIsUp() {
        assertTrue(GameSdk.getInstance().isGameShowing());
        assertTrue(host.calls.contains("closeSmallWindow"));

        GameSdk.getInstance().onRoundOpen(FakeGameHost.round(5, 0, 20));
        idle(2000);
        assertEquals("18s", text(R.id.game_timer));
        GameRoundInfo drawn = FakeGameHost.round(5, 1, 3);
        drawn.setLucky_num(Arrays.asList(1, 2, 3));
        GameSdk.getInstance().onRoundOpen(drawn);
        idle(3050);
        assertTrue(host.calls.toString(), host.calls.contains("roundState 5 1"));
    }

    @Test
    public void quickPickSmallPicksFourteenSumsAndStakesTheBalance() {
        GameSdk.getInstance().onRoundOpen(FakeGameHost.round(5, 0, 20));
        idle(100);
        sheet.findViewById(R.id.num_s).performClick();

        assertEquals("14", text(R.id.game_num_select));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13),
                LuckyNumberManager.Factory.getInstance().getSelectedNums());
        assertEquals("Bet 1000", text(R.id.betting_coin));
    }

    @Test
    public void confirmedBetGoesToTheHostAndLocksTheBoard() {
        GameSdk.getInstance().onRoundOpen(FakeGameHost.round(5, 0, 20));
        idle(100);
        sheet.findViewById(R.id.num_s).performClick();
        sheet.findViewById(R.id.game_bet_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.luck_tv_ok).performClick();
        assertEquals(1000, host.submitted.getRoundBean().getBet_coins());
        assertEquals(14, host.submitted.getRoundBean().getLucky_num().size());

        BetInfo answer = new BetInfo();
        answer.setStatus(0);
        answer.setCoin(0);
        GameSdk.getInstance().applyBet(answer);
        idle(1000);
        assertTrue(LuckyNumberManager.Factory.getInstance().isActive());
        assertEquals("0", text(R.id.balance_text));
    }

    @Test
    public void serverTopUpAnswerOpensTheWallet() {
        BetInfo answer = new BetInfo();
        answer.setStatus(-5);
        GameSdk.getInstance().applyBet(answer);
        assertTrue(host.calls.contains("wallet"));
    }

    @Test
    public void wonRoundShowsTheSumTheWinAndItsAnimation() {
        GameRoundInfo round = FakeGameHost.round(5, 1, 3);
        round.setIs_bet(1);
        round.setLucky_num(Arrays.asList(3, 5, 9));
        round.setChose_num(Arrays.asList(17));
        round.setWin_coin(120);
        GameSdk.getInstance().onRoundOpen(round);
        idle(100);

        assertEquals("3+5+9=17  (B/O)", text(R.id.tv_win_result));
        assertEquals("You win!", text(R.id.tv_no_win));
        assertEquals("My win: 120", text(R.id.my_win_coin));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.win_anim_view).getVisibility());
        assertFalse(sheet.findViewById(R.id.quick_number_view).isShown());
    }
}
