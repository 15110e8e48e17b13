/*
 * The lucky-number game setup as the app config carries it.
 */
package com.brivovan.live.game.bean;

import java.util.List;
import com.mz.brameren.model.IGameInfo;

/**
 * Holds one luck_cfg value, which stays null until set. The accessors read and write it directly,
 * with no checks or copies.
 */
public class GameConfigResponse {
    LuckCfgBean luck_cfg;

    public LuckCfgBean getLuck_cfg() {
        return luck_cfg;
    }

    public void setLuck_cfg(LuckCfgBean luck_cfg) {
        this.luck_cfg = luck_cfg;
    }

    /** The game chat room, the cost and payout per number, the bet cap, the round timing and the rule text. */
    public static class LuckCfgBean {
        /**
         * None of these fields has an initial value. The room id, num_cfg, game_time_cfg and
         * game_rule stay null and top_bet_limit stays 0.0 until set, so readers must handle those
         * defaults.
         */
        String game_room_id;
        /**
         * getNum_cfg returns this same list, not a copy, and no range, order or duplicate check is
         * made on its entries here.
         */
        List<NumCfg> num_cfg;
        /**
         * Stored as a double, so a fractional limit is kept exactly as given.
         */
        double top_bet_limit;
        IGameInfo.GameTimeCfg game_time_cfg;
        String game_rule;

        public String getGame_room_id() {
            return game_room_id;
        }

        public void setGame_room_id(String game_room_id) {
            this.game_room_id = game_room_id;
        }

        public List<NumCfg> getNum_cfg() {
            return num_cfg;
        }

        public void setNum_cfg(List<NumCfg> num_cfg) {
            this.num_cfg = num_cfg;
        }

        public double getTop_bet_limit() {
            return top_bet_limit;
        }

        public void setTop_bet_limit(double top_bet_limit) {
            this.top_bet_limit = top_bet_limit;
        }

        public IGameInfo.GameTimeCfg getGame_time_cfg() {
            return game_time_cfg;
        }

        public void setGame_time_cfg(IGameInfo.GameTimeCfg game_time_cfg) {
            this.game_time_cfg = game_time_cfg;
        }

        public String getGame_rule() {
            return game_rule;
        }

        public void setGame_rule(String game_rule) {
            this.game_rule = game_rule;
        }
    }
    /** One sum (0..27): its cost in coins and its payout rate. */
    public static class NumCfg {
        /**
         * These primitive fields default to 0 and 0.0, so an entry with nothing set reads as num 0
         * with zero cost and a zero rate.
         */
        int num;
        double cost_coin;
        /**
         * Only the rate is stored; no payout is computed in this class.
         */
        double award_rate;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getCost_coin() {
            return cost_coin;
        }

        public void setCost_coin(double cost_coin) {
            this.cost_coin = cost_coin;
        }

        public double getAward_rate() {
            return award_rate;
        }

        public void setAward_rate(double award_rate) {
            this.award_rate = award_rate;
        }
    }
}
