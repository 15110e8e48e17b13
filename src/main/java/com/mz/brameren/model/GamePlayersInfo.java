/*
 * A round's bet totals: the coins staked and the number of bettors.
 */
package com.mz.brameren.model;

public class GamePlayersInfo {
    int all_bet_coins;
    int all_bet_count;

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
