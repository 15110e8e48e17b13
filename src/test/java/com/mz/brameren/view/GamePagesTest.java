package com.mz.brameren.view;

import static com.mz.brameren.view.ui.BrameRenDialogFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.mz.brameren.view.history.PlayHistoryFragment;
import com.mz.brameren.view.ui.BrameRenDialogFragmentTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** G4-G8: a bet's round is drawn on the sheet, then the history (all, mine, a round's winners), ranking, statistics and rules pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GamePagesTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /**
     * Frames come only as the waits move the clock. Unpaused, each frame of a running animation (the
     * spinning digits) moves the clock on by itself, inside one wait: the sheet's round clock then ran
     * minutes ahead of the server's, and the bet's result came and went before the test could look.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    static int rows(FragmentActivity activity, String tag, int list) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        View view = page == null ? null : page.getView();
        RecyclerView rv = view == null ? null : view.findViewById(list);
        return rv == null || rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Rows of the "my rounds" list, wherever the pager put it; -1 before it shows. */
    static int mine(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PlayHistoryFragment && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_history);
                return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
            }
            int n = f.isAdded() ? mine(f.getChildFragmentManager()) : -1;
            if (n >= 0) {
                return n;
            }
        }
        return -1;
    }

    @Test
    public void drawnBetShowsInTheResultHistoryRankingAndStatistics() throws Exception {
        View sheet = BrameRenDialogFragmentTest.openFromChat("5550321", "5550322");
        FragmentActivity chat = FragmentManager.findFragment(sheet).requireActivity();
        BrameRenDialogFragmentTest.betting(sheet);
        BrameRenDialogFragmentTest.key(sheet, 13).performClick();
        String before = text(sheet, R.id.tv_win_result);
        sheet.findViewById(R.id.game_bet_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.luck_tv_ok).performClick();
        AppTestSupport.await(() -> text(sheet, R.id.balance_text).equals("0"));

        // G4: the drawn digits and their sum; the win animation only for a win on 13
        Pattern drawn = Pattern.compile("(\\d)\\+(\\d)\\+(\\d)=(\\d+).*");
        BooleanSupplier shown = () -> !text(sheet, R.id.tv_win_result).equals(before) && drawn.matcher(text(sheet, R.id.tv_win_result)).matches();
        for (int i = 0; i < 7 && !shown.getAsBoolean(); i++) {   // up to a whole round (bets 30 s, draws 10 s)
            try {
                AppTestSupport.await(shown);
            } catch (AssertionError notYet) {
            }
        }
        Matcher m = drawn.matcher(text(sheet, R.id.tv_win_result));
        assertTrue(text(sheet, R.id.tv_win_result), m.matches());
        int sum = Integer.parseInt(m.group(4));
        assertEquals(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(3)), sum);
        assertEquals(sum == 13, sheet.findViewById(R.id.win_anim_view).getVisibility() == View.VISIBLE);

        // G5: all rounds, mine, and the round's winners
        sheet.findViewById(R.id.history_button).performClick();
        AppTestSupport.await(() -> rows(chat, "history", R.id.rv_history) > 0);
        View history = chat.getSupportFragmentManager().findFragmentByTag("history").getView();
        history.findViewById(R.id.my_history_tab).performClick();
        // the page loads once: its count depends on whether the drawn round was settled by then
        AppTestSupport.await(() -> mine(chat.getSupportFragmentManager()) >= 0);
        sheet.findViewById(R.id.iv_win_record).performClick();
        AppTestSupport.await(() -> {
            for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                if (v != null && v.findViewById(R.id.tv_game_bout) != null && text(v, R.id.tv_game_bout).matches(".*\\d+")) {
                    return true;
                }
            }
            return false;
        });

        // G6 ranking (today's winners), G7 statistics, G8 rules with one rate per sum
        sheet.findViewById(R.id.rank_button).performClick();
        AppTestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("rank") != null);
        if (sum == 13) {
            AppTestSupport.await(() -> rows(chat, "rank", R.id.rv_rank) > 0);
        }
        sheet.findViewById(R.id.data_button).performClick();
        AppTestSupport.await(() -> rows(chat, "data", R.id.rv_data) > 0);
        sheet.findViewById(R.id.rule_button).performClick();
        AppTestSupport.await(() -> rows(chat, "game", R.id.recycler_view) == 28);
        assertFalse(text(chat.getSupportFragmentManager().findFragmentByTag("game").getView(), R.id.tv_game_rule).isEmpty());
    }
}
