/*
 * Holds the figures of an ended live in EndLiveTips: the live time as a string, and view, fans,
 * gold and cash counts as longs.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The figures of an ended live. */
public class EndLiveTipsResponse extends HttpBaseResponse implements Serializable {
    private EndLiveTips data;

    public EndLiveTips getData() {
        return data;
    }

    public static class EndLiveTips implements Serializable {
        /**
         * A string, not a count of seconds, so it must be parsed before any arithmetic.
         */
        private String live_time;
        /**
         * The counts are long, so totals past the int limit of 2147483647 still fit.
         */
        private long view_num;
        private long fans_num;
        private long gold_num;
        private long cash_num;

        public String getLive_time() {
            return live_time;
        }

        public long getView_num() {
            return view_num;
        }

        public long getFans_num() {
            return fans_num;
        }

        public long getGold_num() {
            return gold_num;
        }

        public long getCash_num() {
            return cash_num;
        }
    }
}
