package com.mz.brameren;

import android.os.Handler;
import android.os.Looper;

import com.brameren.GameDataSource;
import com.brameren.GameSdk;
import com.mz.brameren.model.GameRoundInfo;
import com.mz.brameren.model.GameUserInfo;
import com.mz.brameren.model.History;
import com.mz.brameren.model.HistoryDetail;
import com.mz.brameren.model.IGameInfo;
import com.mz.brameren.model.PlayInfo;
import com.mz.brameren.model.RankInfo;
import com.mz.brameren.model.Statistics;
import com.mz.brameren.view.listener.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The test's host of the game: answers the game's queries from its lists and records its calls. */
public class FakeGameHost implements GameDataSource<PlayInfo<GameRoundInfo>> {
    public final List<String> calls = new ArrayList<>();
    public PlayInfo<GameRoundInfo> submitted;
    public List<History> history;
    public HistoryDetail detail;
    public List<RankInfo> rank;
    public List<Statistics> statistics;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Starts the game with a user holding the given coins, the 5 s result window and a rule text. */
    public static FakeGameHost start(android.content.Context context, int coins) {
        IGameInfo info = new IGameInfo();
        GameUserInfo user = new GameUserInfo();
        user.setUser_coin(coins);
        info.setUserInfo(user);
        info.setTop_bet_limit(100000);
        IGameInfo.GameTimeCfg time = new IGameInfo.GameTimeCfg();
        time.setClear_seconds(5);
        info.setGame_time_cfg(time);
        info.setGame_rule("Pick sums and bet.");
        List<Double> awards = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            awards.add(9.5);
        }
        info.setAward_table(awards);
        FakeGameHost host = new FakeGameHost();
        GameSdk.getInstance().init(context, info, host);
        return host;
    }

    public static GameRoundInfo round(long bout, int status, long leftSeconds) {
        GameRoundInfo round = new GameRoundInfo();
        round.setBout(bout);
        round.setStatus(status);
        round.setLeft_seconds(leftSeconds);
        return round;
    }

    private <T> void answer(Function1<? super T, Unit> callback, T value) {
        main.postDelayed(() -> callback.invoke(value), 50);
    }

    @Override
    public String sourceId() {
        return "room1";
    }

    @Override
    public int fromType() {
        return 1;
    }

    @Override
    public void fetchHistory(int type, int page, Function1<? super List<History>, Unit> callback) {
        calls.add("history " + type + " " + page);
        answer(callback, page == 1 ? history : null);
    }

    @Override
    public void fetchStatistics(int page, Function1<? super List<Statistics>, Unit> callback) {
        calls.add("statistics " + page);
        answer(callback, page == 1 ? statistics : null);
    }

    @Override
    public void fetchHistoryDetail(HashMap<String, String> params, Function1<? super HistoryDetail, Unit> callback) {
        calls.add("detail " + params.get("bout"));
        answer(callback, detail);
    }

    @Override
    public void fetchRankList(String ymd, Function1<? super List<RankInfo>, Unit> callback) {
        calls.add("rank " + ymd);
        answer(callback, rank);
    }

    @Override
    public void onShowSmallGameWindow() {
        calls.add("showSmallWindow");
    }

    @Override
    public void onCloseSmallGameWindow() {
        calls.add("closeSmallWindow");
    }

    @Override
    public ActionListener getViewCallback() {
        return null;
    }

    @Override
    public void showUser(String uid) {
        calls.add("user " + uid);
    }

    @Override
    public void openWallet() {
        calls.add("wallet");
    }

    @Override
    public void onRoundStateChanged(long playId, int state, PlayInfo<GameRoundInfo> info) {
        calls.add("roundState " + playId + " " + state);
    }

    @Override
    public void submitBet(PlayInfo<GameRoundInfo> info) {
        submitted = info;
    }

    @Override
    public void onRoundUpdated(PlayInfo<GameRoundInfo> info) {
        calls.add("roundUpdated");
    }
}
