/*
 * A round snapshot with the user and the round's bet totals.
 */
package com.mz.brameren.model;

/**
 * Generic over the round type; the views here use PlayInfo<GameRoundInfo>, and BetConfirmDialog
 * treats a null roundBean as a bet with nothing to submit.
 */
public class PlayInfo<T> {
    T roundBean;
    GameUserInfo userInfo;
    long playId;
    /**
     * Ints like GamePlayersInfo's all_bet_coins and all_bet_count; nothing here ties them to the
     * totals inside roundBean.
     */
    int total_cost;
    int total_user;

    public T getRoundBean() {
        return roundBean;
    }

    public void setRoundBean(T roundBean) {
        this.roundBean = roundBean;
    }

    public GameUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getPlayId() {
        return playId;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public int getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(int total_cost) {
        this.total_cost = total_cost;
    }

    public int getTotal_user() {
        return total_user;
    }

    public void setTotal_user(int total_user) {
        this.total_user = total_user;
    }
}
