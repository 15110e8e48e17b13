/*
 * Wraps the user's coin and gold balance in a CoinData. Both are ints that read 0 until the fields
 * are filled, since the class never assigns them.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The user's coin and gold balance.
 */
public class CoinResponse extends HttpBaseResponse {
    private CoinData data;

    public CoinData getData() {
        return data;
    }

    public static class CoinData {
        private int coin;
        private int gold;

        public int getCoin() {
            return coin;
        }

        public int getGold() {
            return gold;
        }
    }
}
