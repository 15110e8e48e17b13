package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * GIRL_MATCH_START: state 1 hands the stream address to push to, state 0 ends with a result.
 */
public class GirlVideoMatchStartResponse extends HttpBaseResponse {
    private GirlVideoMatchStart data;

    public GirlVideoMatchStart getData() {
        return data;
    }

    public static class GirlVideoMatchStart {
        private int state;
        private String rtmp;

        public int getState() {
            return state;
        }

        public String getRtmp() {
            return rtmp;
        }
    }
}
