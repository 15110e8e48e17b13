/*
 * A bet: what is sent (bout, picks, level, rate, source) and what the server answers (status, coins left).
 */
package com.mz.brameren.model;

import java.util.List;

/**
 * Plain mutable holder with package-visible fields and no checks or defaults, so unset numbers
 * read 0 and unset references read null.
 */
public class BetInfo {
    /**
     * The coins the server reports left after the bet.
     */
    int coin;
    int status;
    long bout;
    double levelVal;
    /**
     * The picked numbers; the setter stores the list it is given, and the getter returns that same
     * reference.
     */
    List<Integer> lucky_num;
    int lv;
    int from;
    /**
     * Kept as a String, while bout in this class is a long.
     */
    String data_id;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBout() {
        return bout;
    }

    public void setBout(long bout) {
        this.bout = bout;
    }

    public double getLevelVal() {
        return levelVal;
    }

    public void setLevelVal(double levelVal) {
        this.levelVal = levelVal;
    }

    public List<Integer> getLucky_num() {
        return lucky_num;
    }

    public void setLucky_num(List<Integer> lucky_num) {
        this.lucky_num = lucky_num;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }
}
