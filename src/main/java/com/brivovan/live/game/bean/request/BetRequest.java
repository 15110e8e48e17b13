/*
 * Plain mutable holder for a bet's bount, lv and list of integer num values, read and written only
 * through its getters and setters.
 */
package com.brivovan.live.game.bean.request;

import java.util.List;

public class BetRequest {
    long bount;
    int lv;
    List<Integer> num;

    public long getBount() {
        return this.bount;
    }

    public int getLv() {
        return this.lv;
    }

    public List<Integer> getNum() {
        return this.num;
    }

    public void setBount(long bount) {
        this.bount = bount;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }
}
