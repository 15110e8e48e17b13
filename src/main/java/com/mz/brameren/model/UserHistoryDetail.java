/*
 * One winner of a round: his bet in the round, his bet on the drawn sum and his win.
 */
package com.mz.brameren.model;

/**
 * One row of HistoryDetail.list; coin figures are Strings while sex and lv are ints, and nothing
 * is checked.
 */
public class UserHistoryDetail {
    String appface;
    String nickname;
    String flag;
    int sex;
    int lv;
    /**
     * bet_coins is the whole stake in the round and num_bet_coins the part on the drawn sum; both
     * are text and nothing here relates one to the other.
     */
    String bet_coins;
    String num_bet_coins;
    /**
     * Text as well; parse it before adding up winnings.
     */
    String win_coins;

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getBet_coins() {
        return bet_coins;
    }

    public void setBet_coins(String bet_coins) {
        this.bet_coins = bet_coins;
    }

    public String getNum_bet_coins() {
        return num_bet_coins;
    }

    public void setNum_bet_coins(String num_bet_coins) {
        this.num_bet_coins = num_bet_coins;
    }

    public String getWin_coins() {
        return win_coins;
    }

    public void setWin_coins(String win_coins) {
        this.win_coins = win_coins;
    }
}
