package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * The answer of the check before a chat message or a call: the user's coins after it.
 */
public class ImCheckResponse extends HttpBaseResponse {
    private ImCheck data;

    public ImCheck getData() {
        return data;
    }

    public static class ImCheck {
        private int _mycoin;

        public int get_mycoin() {
            return _mycoin;
        }
    }
}
