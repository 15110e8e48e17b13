package com.brivovan.live.rpc;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a recommend-chat request: a message to show. */
public class ApplyResponse extends HttpBaseResponse {
    private String message;

    public String getMessage() { return message; }
}
