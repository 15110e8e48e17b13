package com.brivovan.live.keep.bean.http.dynamic;

import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.mt.http.bean.HttpBaseResponse;

/** Answer of the post detail: the post with its current counts. */
public class DynamicDetailResponse extends HttpBaseResponse {

    private Dynamic data;

    public Dynamic getData() {
        return data;
    }
}
