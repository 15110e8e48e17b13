package com.brivovan.live.rpc;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a recommend-chat request: a message to show. */
public class ApplyResponse extends HttpBaseResponse {
    private Apply data;

    public String getMessage() {
        return data == null ? null : data.message;
    }

    static class Apply {
        String message;
    }
}
