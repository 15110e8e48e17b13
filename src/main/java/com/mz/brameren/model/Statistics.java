/*
 * One row of the result statistics: bout, drawn sum, big/small and odd/even.
 */
package com.mz.brameren.model;

/**
 * Four Strings; bs and oe carry big/small and odd/even as text, so turning them into labels or
 * counts is left to whoever reads the row.
 */
public class Statistics {
    String bout;
    /**
     * The drawn sum as text, like History.lucky_num.
     */
    String lucky_num;
    String bs;
    String oe;

    public String getBout() {
        return bout;
    }

    public void setBout(String bout) {
        this.bout = bout;
    }

    public String getLucky_num() {
        return lucky_num;
    }

    public void setLucky_num(String lucky_num) {
        this.lucky_num = lucky_num;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getOe() {
        return oe;
    }

    public void setOe(String oe) {
        this.oe = oe;
    }
}
