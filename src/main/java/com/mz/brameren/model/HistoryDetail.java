/*
 * One round with its winners.
 */
package com.mz.brameren.model;

import java.util.List;

/**
 * Pairs the round summary in game_info with one row per winner in list; both stay null until set.
 */
public class HistoryDetail {
    GameInfo game_info;
    /**
     * Winner rows, stored and returned as the same list reference.
     */
    List<UserHistoryDetail> list;

    public GameInfo getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfo game_info) {
        this.game_info = game_info;
    }

    public List<UserHistoryDetail> getList() {
        return list;
    }

    public void setList(List<UserHistoryDetail> list) {
        this.list = list;
    }

    /** The round: bout, winners, coins won, drawn sum and the three digits. */
    public static class GameInfo {
        String bout;
        /**
         * The winner count and coins are text, as in History, and need parsing before any sum or
         * comparison.
         */
        String win_count;
        String win_coins;
        /**
         * The sum as a String; the digits sit beside it in lucky_num_str, which holds Integers,
         * not Strings.
         */
        String lucky_num;
        List<Integer> lucky_num_str;

        public String getBout() {
            return bout;
        }

        public void setBout(String bout) {
            this.bout = bout;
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

        public String getLucky_num() {
            return lucky_num;
        }

        public void setLucky_num(String lucky_num) {
            this.lucky_num = lucky_num;
        }

        public List<Integer> getLucky_num_str() {
            return lucky_num_str;
        }

        public void setLucky_num_str(List<Integer> lucky_num_str) {
            this.lucky_num_str = lucky_num_str;
        }
    }
}
