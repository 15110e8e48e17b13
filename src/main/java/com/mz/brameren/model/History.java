/*
 * One drawn round in the history list.
 */
package com.mz.brameren.model;

/**
 * Every field is a String, so bout, counts and coins arrive as text and must be parsed before any
 * arithmetic or numeric sort; unset fields are null.
 */
public class History {
    String bout;
    String bet_start_at;
    /**
     * The drawn result as a single String, whereas GameRoundInfo keeps lucky_num as a List of
     * Integer.
     */
    String lucky_num;
    String win_count;
    String win_coins;

    public String getBout() {
        return bout;
    }

    public void setBout(String bout) {
        this.bout = bout;
    }

    public String getBet_start_at() {
        return bet_start_at;
    }

    public void setBet_start_at(String bet_start_at) {
        this.bet_start_at = bet_start_at;
    }

    public String getLucky_num() {
        return lucky_num;
    }

    public void setLucky_num(String lucky_num) {
        this.lucky_num = lucky_num;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getWin_coins() {
        return win_coins;
    }

    public void setWin_coins(String win_coins) {
        this.win_coins = win_coins;
    }
}
