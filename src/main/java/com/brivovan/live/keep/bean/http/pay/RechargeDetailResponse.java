/*
 * Wraps one page of recharge history: DataBean holds the list, and each RechargeDetail carries a
 * coin amount, a money string and a time in seconds.
 */
package com.brivovan.live.keep.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of the user's recharge history, newest first. */
public class RechargeDetailResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RechargeDetail> list;

        public List<RechargeDetail> getList() {
            return list;
        }
    }

    public static class RechargeDetail {
        private String charge_no;
        private int coin;
        /**
         * Kept as a string, so it can be shown as sent; doing arithmetic on it needs parsing.
         */
        private String money;
        /** Seconds since the epoch. */
        private long time;

        public int getCoin() {
            return coin;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Seconds, so multiply by 1000 for millisecond APIs: 60 becomes 60000.
         */
        public long getTime() {
            return time;
        }
    }
}
