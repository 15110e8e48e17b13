package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * Reply of VERIFY_STATUS: the user's real-person verification state (1 pending, 2 passed) and
 * how far the verification steps are complete.
 */
public class VerifyResponse extends HttpBaseResponse {
    private Verify data;

    public Verify getData() {
        return data;
    }

    public static class Verify {
        private int realpersonverify;
        private int realpersoncomplete;

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }
    }
}
