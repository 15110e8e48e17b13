package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RecommendUser;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** A page of recommended users of one country tab (RECOMMEND_USERS). */
public class MatchCountryResponse extends HttpBaseResponse {
    private List<RecommendUser> data;

    public List<RecommendUser> getData() { return data; }
}
