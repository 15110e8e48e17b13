package com.brivovan.live.keep.bean;

/**
 * The logged-in user's wallet figures: coins, gold and beans.
 */
public class UserWalletInfo {
    private int coin;
    private int gold;
    private int bean;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }
}
