package com.brivovan.live.keep.bean.pay;

/**
 * A coin item of the recharge list: the coins it gives and an optional promotion line.
 */
public class Pay extends PayBase {
    private int coin;
    private String tips;

    public int getCoin() {
        return coin;
    }

    public String getTips() {
        return tips;
    }
}
