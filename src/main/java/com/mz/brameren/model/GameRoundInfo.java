/*
 * One round of the game: its bout, state and seconds left, the drawn numbers (or the picks while betting), and the user's bet and win in it.
 */
package com.mz.brameren.model;

import java.util.List;

/**
 * Mutable bean whose accessors only read or write fields, so any check on status, seconds or coins
 * belongs to the callers.
 */
public class GameRoundInfo {
    long bout;
    int status;
    /**
     * Seconds left, held as a long, while IGameInfo.GameTimeCfg keeps its timings as int.
     */
    long left_seconds;
    /**
     * An int flag rather than a boolean; its values are not checked here.
     */
    int is_bet;
    /**
     * Holds the drawn numbers or, while betting, the picks, so what it means depends on status;
     * BetConfirmDialog prints this list with toString in its confirmation text.
     */
    List<Integer> lucky_num;
    int chose_lv;
    List<Integer> chose_num;
    /**
     * The stake; after submitting, BetConfirmDialog passes this value to its callback.
     */
    int bet_coins;
    int win_coin;
    boolean is_socket_sync;
    /**
     * The same two totals that GamePlayersInfo carries, also kept on the round; nothing here keeps
     * the two copies in step.
     */
    int all_bet_coins;
    int all_bet_count;

    public long getBout() {
        return bout;
    }

    public void setBout(long bout) {
        this.bout = bout;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLeft_seconds() {
        return left_seconds;
    }

    public void setLeft_seconds(long left_seconds) {
        this.left_seconds = left_seconds;
    }

    public int getIs_bet() {
        return is_bet;
    }

    public void setIs_bet(int is_bet) {
        this.is_bet = is_bet;
    }

    public List<Integer> getLucky_num() {
        return lucky_num;
    }

    public void setLucky_num(List<Integer> lucky_num) {
        this.lucky_num = lucky_num;
    }

    public int getChose_lv() {
        return chose_lv;
    }

    public void setChose_lv(int chose_lv) {
        this.chose_lv = chose_lv;
    }

    public List<Integer> getChose_num() {
        return chose_num;
    }

    public void setChose_num(List<Integer> chose_num) {
        this.chose_num = chose_num;
    }

    public int getBet_coins() {
        return bet_coins;
    }

    public void setBet_coins(int bet_coins) {
        this.bet_coins = bet_coins;
    }

    public int getWin_coin() {
        return win_coin;
    }

    public void setWin_coin(int win_coin) {
        this.win_coin = win_coin;
    }

    public boolean isIs_socket_sync() {
        return is_socket_sync;
    }

    public void setIs_socket_sync(boolean is_socket_sync) {
        this.is_socket_sync = is_socket_sync;
    }

    public int getAll_bet_coins() {
        return all_bet_coins;
    }

    public void setAll_bet_coins(int all_bet_coins) {
        this.all_bet_coins = all_bet_coins;
    }

    public int getAll_bet_count() {
        return all_bet_count;
    }

    public void setAll_bet_count(int all_bet_count) {
        this.all_bet_count = all_bet_count;
    }
}
