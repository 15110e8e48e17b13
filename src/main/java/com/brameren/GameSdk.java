/*
 * Keeps the game's shared state in one process-wide instance and passes changes on to the views
 * registered with it. init stores the host data source, its action callback and the game info, and
 * seeds both round snapshots with the user. Round starts then fill roundInfo, round opens fill
 * openingInfo, and player totals go to both before each live view is called. User changes pass
 * through refreshUser, which defers view notification and the multiplier recompute to one 500 ms
 * handler task. release drops the host references and the views.
 */
package com.brameren;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mz.brameren.model.BetInfo;
import com.mz.brameren.model.GamePlayersInfo;
import com.mz.brameren.model.GameRoundInfo;
import com.mz.brameren.model.GameUserInfo;
import com.mz.brameren.model.IGameInfo;
import com.mz.brameren.model.PlayInfo;
import com.mz.brameren.view.listener.ActionListener;
import com.mz.brameren.view.listener.IGameView;
import com.mz.brameren.view.ui.BrameRenDialogFragment;
import com.mz.brameren.utils.GameUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GameSdk implements ActionListener {
    GameDataSource<PlayInfo<GameRoundInfo>> listener;
    WeakReference<Context> contextRef;
    IGameInfo gameInfo;
    /**
     * Taken from listener.getViewCallback() in init; the two ActionListener methods relay to it
     * and drop calls while it is null.
     */
    ActionListener viewListener;
    /**
     * Views are keyed by getViewName(), so registering another view under the same key replaces the
     * earlier one. Every loop over the views skips entries whose view has been collected.
     */
    Map<String, WeakReference<IGameView>> viewCallbacks = new HashMap<>();

    PlayInfo<GameRoundInfo> roundInfo = new PlayInfo<>();

    PlayInfo<GameRoundInfo> openingInfo = new PlayInfo<>();

    private boolean paused;

    /**
     * Set while the game sheet is shown; the live room keeps its own pop-ups back meanwhile.
     */
    private boolean gameShowing;

    long lastUpdateTime = 0;
    double multiplier = 1d;

    /**
     * Written only when refreshTask runs, so it trails refreshUser by the 500 ms delay; getMaxBet
     * returns 0 while it is still null.
     */
    GameUserInfo userInfo;

    /**
     * 赔率表
     */
    double[] oddsTable = {0.013333333, 0.066666667, 0.12, 0.173333333, 0.253333333, 0.786666667, 1.32, 1.853333333,
            2.653333333, 7.973333333, 13.29333333, 18.61333333, 26.32, 79.0, 132.0, 185.0, 265.0, 795.0, 1326.0,
            1856.0, 2656.0};
    /**
     * 每个列表中桩点的数量
     */
    int[] stepCounts = {13, 12, 11, 10, 10, 10, 10, 10, 9, 9, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 10, 10, 10, 10, 10, 11, 12, 13};
    /**
     * Has the same 28-entry length as stepCounts, so the two line up by index. The weights mirror
     * around the middle, peak at 75 for indices 13 and 14, and add up to 1000, 500 per half.
     */
    int[] stepWeights = {1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 63, 69, 73, 75, 75, 73, 69, 63, 55, 45, 36, 28, 21, 15, 10, 6, 3, 1};

    Handler handler;

    /**
     * Holds the latest user and immediate flag from refreshUser; each call overwrites both fields,
     * so a delayed run of refreshTask always delivers the newest values.
     */
    PendingUpdate pendingUpdate;

    /**
     * refreshUser posts this task with a 500 ms delay on every call, and the removeCallbacks at
     * the end cancels copies still queued. Calls at t=0 and t=200 ms therefore give one run at 500
     * ms carrying the t=200 values, which sets userInfo, notifies the views and then recomputes
     * the multiplier.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (pendingUpdate == null) {
                return;
            }
            final boolean flag = pendingUpdate.flag;
            final GameUserInfo info = userInfo = pendingUpdate.user;
            for (WeakReference<IGameView> view : viewCallbacks.values()) {
                if (view == null || view.get() == null) {
                    continue;
                }
                view.get().updateUserCoin(info, flag);
            }
            updateMultiplier(flag);
            getHandler().removeCallbacks(this);
        }
    };

    public GameSdk() {
        new ArrayMap<>();
        handler = new Handler(Looper.myLooper());
        pendingUpdate = new PendingUpdate();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM builds exactly one
     * GameSdk lazily, under its thread-safe class initialization.
     */
    private static class SingletonHolder {
        private static final GameSdk instance = new GameSdk();
    }

    public static GameSdk getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onAction(String gid, String bout, String odds) {
        if (viewListener != null) {
            viewListener.onAction(gid, bout, odds);
        }
    }

    @Override
    public void onSimpleAction(String gid) {
        if (viewListener != null) {
            viewListener.onSimpleAction(gid);
        }
    }

    /**
     * The coin count is integer-divided by 1000 before the divide by 26, and the result is clamped
     * to 1..5. For example, 52,000 coins give 52/26 = 2; 80,000 give about 3.08; 999 give 0,
     * raised to 1; and 200,000 give about 7.7, capped at 5. Unless immediately is true, a call
     * within 30 s of the last recompute returns at once.
     */
    public synchronized void updateMultiplier(boolean immediately) {
        if(!immediately && !GameUtils.isTimedOut(lastUpdateTime, 30000)) {
            return;
        }

        double coin = roundInfo.getUserInfo().getUser_coin() / 1000;
        // A zero or negative balance leaves both multiplier and lastUpdateTime untouched, so this
        // attempt does not start a new 30 s window.
        if(roundInfo.getUserInfo().getUser_coin() <= 0){
            return;
        }

        multiplier = coin / 26d;
        if(multiplier <= 1) {
            multiplier = 1;
        } else {
            if(multiplier >= 5) {
                multiplier = 5;
            }
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Drops the host context, both listeners and all views. The snapshots, the multiplier and any
     * posted refreshTask are left in place, and init must run again before the relays work.
     */
    public void release() {
        if (contextRef != null) {
            contextRef.clear();
        }

        if (viewListener != null) {
            viewListener = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (viewCallbacks != null) {
            viewCallbacks.clear();
        }
    }

    public int getStepCount(int stepIndex) {
        return stepCounts[stepIndex];
    }

    public WeakReference<Context> getContext() {
        return contextRef;
    }

    public IGameInfo getGameInfo() {
        return gameInfo;
    }

    public GameDataSource<PlayInfo<GameRoundInfo>> getListener() {
        return listener;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    /**
     * Returns the shared array itself, so a caller that writes to it changes the odds every other
     * caller sees.
     */
    public double[] getOdds() {
        return oddsTable;
    }

    public PlayInfo<GameRoundInfo> getRoundInfo() {
        return roundInfo;
    }

    public PlayInfo<GameRoundInfo> getOpeningInfo() {
        return openingInfo;
    }

    /**
     * Returns the smaller of the user's coins and the game's top bet limit, with the limit
     * converted through float to int. For example, 500 coins against a limit of 1000 give 500, and
     * 5000 coins give 1000.
     */
    public int getMaxBet() {
        if(userInfo == null) {
            return 0;
        }

        if(userInfo.getUser_coin() < gameInfo.getTop_bet_limit()) {
            return userInfo.getUser_coin();
        } else {
            return (int) (float)gameInfo.getTop_bet_limit();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Both snapshots get the new coin count, then refreshUser runs with immediately=true. Views
     * receive onBet right away but the user change only after the 500 ms delay, and that run skips
     * the 30 s multiplier wait.
     */
    public void applyBet(BetInfo betInfo) {
        if (betInfo == null) {
            return;
        }
        roundInfo.getUserInfo().setUser_coin(betInfo.getCoin());
        openingInfo.getUserInfo().setUser_coin(betInfo.getCoin());
        refreshUser(roundInfo.getUserInfo(), true);

        for (WeakReference<IGameView> view : viewCallbacks.values()) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().onBetInfo(betInfo);
        }
    }

    /**
     * Keeps the bout from moving backwards. The larger of the incoming bout and
     * LuckyNumberManager's stored bout is written to the incoming round, the manager and both
     * snapshots; for example, incoming 105 with 107 stored gives 107 everywhere.
     */
    public void onRoundStart(GameRoundInfo gameRoundInfo) {
        long bout = gameRoundInfo.getBout();
        if (bout < LuckyNumberManager.Factory.getInstance().getRoundInfo().getBout()) {
            bout = LuckyNumberManager.Factory.getInstance().getRoundInfo().getBout();
        }
        gameRoundInfo.setBout(bout);
        LuckyNumberManager.Factory.getInstance().getRoundInfo().setBout(bout);
        roundInfo.setPlayId(bout);
        openingInfo.setPlayId(bout);
        roundInfo.setRoundBean(gameRoundInfo);

        // On socket-synced rounds the totals are copied into playersInfo and broadcast before
        // onRoundChanged, so views see the new totals first.
        if(roundInfo.getRoundBean() != null && roundInfo.getRoundBean().isIs_socket_sync()) {
            playersInfo.setAll_bet_coins(roundInfo.getRoundBean().getAll_bet_coins());
            playersInfo.setAll_bet_count(roundInfo.getRoundBean().getAll_bet_count());
            onPlayersUpdate(playersInfo);
        }

        for (WeakReference<IGameView> view : viewCallbacks.values()) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().onPlayInfo(roundInfo);
        }
    }

    /**
     * Unlike onRoundStart, this uses the incoming bout as is for both snapshots. syncBout only
     * raises the stored bout, so opening bout 104 with 107 stored keeps 107 in the manager.
     */
    public void onRoundOpen(GameRoundInfo gameRoundInfo) {
        openingInfo.setRoundBean(gameRoundInfo);
        openingInfo.setPlayId(gameRoundInfo.getBout());
        roundInfo.setPlayId(gameRoundInfo.getBout());

        syncBout(gameRoundInfo.getBout());

        for (WeakReference<IGameView> view : viewCallbacks.values()) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().onPlayInfo(openingInfo);
        }
    }

    /**
     * One reused instance: onRoundStart refills it and passes it to onPlayersUpdate, so views get
     * this same object each time.
     */
    GamePlayersInfo playersInfo = new GamePlayersInfo();

    /**
     * 下注总额和人数变化
     */
    public void onPlayersUpdate(GamePlayersInfo info) {
        openingInfo.setTotal_cost(info.getAll_bet_coins());
        openingInfo.setTotal_user(info.getAll_bet_count());

        roundInfo.setTotal_cost(info.getAll_bet_coins());
        roundInfo.setTotal_user(info.getAll_bet_count());
        for (WeakReference<IGameView> view : viewCallbacks.values()) {
            if (view == null || view.get() == null) {
                continue;
            }
            view.get().onPlayersInfo(info);
        }
    }

    /**
     * The snapshots get the user at once; views and the multiplier get it only when refreshTask
     * runs after 500 ms.
     */
    public void refreshUser(GameUserInfo userInfo, boolean immediately) {
        openingInfo.setUserInfo(userInfo);
        roundInfo.setUserInfo(userInfo);

        if (pendingUpdate == null) {
            pendingUpdate = new PendingUpdate();
        }
        pendingUpdate.flag = immediately;
        pendingUpdate.user = userInfo;

        getHandler().postDelayed(refreshTask, 500);
    }

    public void registerView(final IGameView view) {
        if (view == null) {
            return;
        }
        viewCallbacks.put(view.getViewName(), new WeakReference<>(view));
    }

    public boolean isGameShowing() {
        return gameShowing;
    }

    public void setGameShowing(boolean gameShowing) {
        this.gameShowing = gameShowing;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * listener must be non-null because its view callback is read first. gameInfo is kept for
     * getMaxBet, and its user seeds both snapshots, with an immediate refresh so the first run
     * recomputes the multiplier without the 30 s wait.
     */
    public void init(Context context, IGameInfo gameInfo, GameDataSource<PlayInfo<GameRoundInfo>> listener) {
        contextRef = new WeakReference<>(context);
        viewListener = listener.getViewCallback();
        this.gameInfo = gameInfo;
        this.listener = listener;
        roundInfo.setUserInfo(gameInfo.getUserInfo());
        openingInfo.setUserInfo(this.gameInfo.getUserInfo());
        refreshUser(this.gameInfo.getUserInfo(), true);

    }

    public void showSmallGameDialog(FragmentActivity activity) {
        if (listener == null) {
            return;
        }
        new BrameRenDialogFragment().show(activity.getSupportFragmentManager(), "sssssss");
    }

    @SuppressLint("ShowToast")
    public void showToast(int res) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Removes by key, so it also removes a different view registered later under the same key.
     */
    public void unregisterView(final IGameView view) {
        viewCallbacks.remove(view.getViewName());
    }


    class PendingUpdate {
        boolean flag;
        GameUserInfo user;
    }

    /**
     * 更新期号本地记录
     */
    void syncBout(long bout) {
        if(bout > LuckyNumberManager.Factory.getInstance().getRoundInfo().getBout()) {
            LuckyNumberManager.Factory.getInstance().getRoundInfo().setBout(bout);
        }
    }
}
