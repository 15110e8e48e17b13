package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a truth-game apply: the user's coins after it. */
public class TruthApplyResponse extends HttpBaseResponse {
    private ImCheckResponse.ImCheck data;

    public ImCheckResponse.ImCheck getData() { return data; }
}
