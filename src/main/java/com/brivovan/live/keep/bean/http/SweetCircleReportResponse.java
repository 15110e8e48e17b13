package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Answer of the report reason list: the reasons a post can be reported for. */
public class SweetCircleReportResponse extends HttpBaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
