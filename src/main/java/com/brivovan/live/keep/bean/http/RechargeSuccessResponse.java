package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of a chat message's charge: the user's coins, beans and gold after it.
 */
public class RechargeSuccessResponse extends HttpBaseResponse {
    private Balance data;

    public Balance getData() {
        return data;
    }

    public static class Balance {
        private int _mycoin;
        private int _mybean;
        private int _mygold;

        public int get_mycoin() {
            return _mycoin;
        }

        public int get_mybean() {
            return _mybean;
        }

        public int get_mygold() {
            return _mygold;
        }
    }
}
