package com.mz.brameren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brameren.GameSdk;
import com.brameren.R;
import com.mz.brameren.FakeGameHost;
import com.mz.brameren.model.History;
import com.mz.brameren.model.HistoryDetail;
import com.mz.brameren.model.RankInfo;
import com.mz.brameren.model.Statistics;
import com.mz.brameren.view.data.GameDataFragment;
import com.mz.brameren.view.history.HistoryPagerFragment;
import com.mz.brameren.view.listener.SmallWindowListener;
import com.mz.brameren.view.ranking.RankPagerFragment;
import com.mz.brameren.view.rule.GameRuleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The game's pages (G5-G8) and the small window (G9), answered by the test's host. */
@RunWith(RobolectricTestRunner.class)
public class GamePagesTest {
    private FragmentActivity activity;
    private FakeGameHost host;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = FakeGameHost.start(activity, 1000);
    }

    @After
    public void stopGame() {
        GameSdk.getInstance().release();
    }

    private View show(DialogFragment page) {
        page.show(activity.getSupportFragmentManager(), "page");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return page.getView();
    }

    private static int rows(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void historyListsTheRoundsAndTheWinRecordOpensTheRoundsWinners() {
        History round = new History();
        round.setBout("7");
        round.setLucky_num("3+5+9=17");
        host.history = Collections.singletonList(round);
        assertEquals(1, rows(show(new HistoryPagerFragment()), R.id.rv_history));
        assertTrue(host.calls.contains("history 0 1"));

        HistoryDetail detail = new HistoryDetail();
        detail.setGame_info(new HistoryDetail.GameInfo());
        detail.getGame_info().setBout("7");
        detail.setList(new ArrayList<>());
        host.detail = detail;
        View page = show(new HistoryPagerFragment(1, "7"));
        assertTrue(host.calls.contains("detail 7"));
        assertEquals("Round 7", ((TextView) page.findViewById(R.id.tv_game_bout)).getText().toString());
    }

    @Test
    public void rankingAsksForTodayAndListsItsWinners() {
        RankInfo first = new RankInfo();
        first.setRank(1);
        first.setNickname("ann");
        first.setCoin(950);
        first.setFlag("");
        first.setAppface("");
        host.rank = Collections.singletonList(first);
        assertEquals(1, rows(show(new RankPagerFragment()), R.id.rv_rank));
        assertTrue(host.calls.contains("rank " + new SimpleDateFormat("yyyyMMdd").format(new Date())));
    }

    @Test
    public void statisticsListTheDrawnRounds() {
        Statistics row = new Statistics();
        row.setBout("7");
        row.setBs("B");
        host.statistics = Collections.singletonList(row);
        View page = show(new GameDataFragment());
        assertTrue(host.calls.contains("statistics 1"));
        assertEquals(1, rows(page, R.id.rv_data));
    }

    @Test
    public void rulesShowTheTextAndOneRateRowPerSum() {
        View page = show(new GameRuleFragment());
        assertEquals("Pick sums and bet.", ((TextView) page.findViewById(R.id.tv_game_rule)).getText().toString());
        assertEquals(28, rows(page, R.id.recycler_view));
    }

    @Test
    public void smallWindowCountsDownTheBettingAndCloses() {
        List<String> asked = new ArrayList<>();
        SmallGameView window = new SmallGameView(activity, new SmallWindowListener() {
            @Override
            public void onDismissSmallWindow() {
                asked.add("dismiss");
            }

            @Override
            public void onShowGameWindow() {
                asked.add("open");
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window);
        GameSdk.getInstance().onRoundOpen(FakeGameHost.round(9, 0, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals("Result in 9s", ((TextView) window.findViewById(R.id.tv_beting)).getText().toString());
        window.findViewById(R.id.iv_close).performClick();
        window.findViewById(R.id.root_view).performClick();
        assertEquals(List.of("dismiss", "open"), asked);
    }
}
