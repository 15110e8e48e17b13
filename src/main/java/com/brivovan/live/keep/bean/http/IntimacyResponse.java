/*
 * Holds one chat peer's intimacy: a level and an intimacy value as ints, a sweetPopFlg int and a
 * tips string.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The intimacy ("sweet level") between the user and a chat peer. */
public class IntimacyResponse extends HttpBaseResponse {
    private Intimacy data;

    public Intimacy getData() { return data; }

    public static class Intimacy {
        /**
         * Level and intimacy are separate fields; neither is derived from the other here.
         */
        private int level;
        private int intimacy;
        private int sweetPopFlg;
        private String tips;

        public int getLevel() { return level; }
        public int getIntimacy() { return intimacy; }
        public int getSweetPopFlg() { return sweetPopFlg; }
        public String getTips() { return tips; }
    }
}
