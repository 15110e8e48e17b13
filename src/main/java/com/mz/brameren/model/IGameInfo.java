/*
 * The game setup the host hands to GameSdk: the user, the bet cap, the cost per number, the round timing, the rule text and the payout table.
 */
package com.mz.brameren.model;

import java.util.List;
import java.util.Map;

public class IGameInfo {
    GameUserInfo userInfo;
    double top_bet_limit;
    Map<Integer, Double> bettingTable;
    GameTimeCfg game_time_cfg;
    String game_rule;
    List<Double> award_table;

    public GameUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public double getTop_bet_limit() {
        return top_bet_limit;
    }

    public void setTop_bet_limit(double top_bet_limit) {
        this.top_bet_limit = top_bet_limit;
    }

    public Map<Integer, Double> getBettingTable() {
        return bettingTable;
    }

    public void setBettingTable(Map<Integer, Double> bettingTable) {
        this.bettingTable = bettingTable;
    }

    public GameTimeCfg getGame_time_cfg() {
        return game_time_cfg;
    }

    public void setGame_time_cfg(GameTimeCfg game_time_cfg) {
        this.game_time_cfg = game_time_cfg;
    }

    public String getGame_rule() {
        return game_rule;
    }

    public void setGame_rule(String game_rule) {
        this.game_rule = game_rule;
    }

    public List<Double> getAward_table() {
        return award_table;
    }

    public void setAward_table(List<Double> award_table) {
        this.award_table = award_table;
    }

    /** Round timing in seconds: betting, drawing, and the part of the drawing that shows the result. */
    public static class GameTimeCfg {
        int bet_seconds;
        int open_seconds;
        int clear_seconds;

        public int getBet_seconds() {
            return bet_seconds;
        }

        public void setBet_seconds(int bet_seconds) {
            this.bet_seconds = bet_seconds;
        }

        public int getOpen_seconds() {
            return open_seconds;
        }

        public void setOpen_seconds(int open_seconds) {
            this.open_seconds = open_seconds;
        }

        public int getClear_seconds() {
            return clear_seconds;
        }

        public void setClear_seconds(int clear_seconds) {
            this.clear_seconds = clear_seconds;
        }
    }
}
