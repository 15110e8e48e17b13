/*
 * Holds the income of today, yesterday and this month twice over: as strings with a unit, and as
 * long gold and bean counts.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** Income of today, yesterday and this month (MY_CASH_URL). */
public class MyCashResponse extends HttpBaseResponse {
    private MyCash data;

    public MyCash getData() { return data; }

    public static class MyCash {
        /** 1: money figures with unit; else gold and bean figures. */
        private int yuan;
        /**
         * The unit goes with today, yesterday and month only, not with the gold or bean counts.
         */
        private String unit;
        /**
         * Money figures are strings kept as received, so an amount such as 12.50 is never rounded
         * through a float.
         */
        private String today;
        private String yesterday;
        private String month;
        /**
         * Long, so month totals above 2147483647 still fit.
         */
        private long today_gold;
        private long yesterday_gold;
        private long month_gold;
        private long today_bean;
        private long yesterday_bean;
        private long month_bean;

        public int getYuan() { return yuan; }
        public String getUnit() { return unit; }
        public String getToday() { return today; }
        public String getYesterday() { return yesterday; }
        public String getMonth() { return month; }
        public long getToday_gold() { return today_gold; }
        public long getYesterday_gold() { return yesterday_gold; }
        public long getMonth_gold() { return month_gold; }
        public long getToday_bean() { return today_bean; }
        public long getYesterday_bean() { return yesterday_bean; }
        public long getMonth_bean() { return month_bean; }
    }
}
