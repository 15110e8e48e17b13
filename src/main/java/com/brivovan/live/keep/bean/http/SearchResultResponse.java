/*
 * Wraps a search answer whose data is a plain list of RecommendUser. The list is returned as
 * stored and is null when never set.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RecommendUser;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Users found by a search (SEARCH_USER). */
public class SearchResultResponse extends HttpBaseResponse {
    private List<RecommendUser> data;

    public List<RecommendUser> getData() { return data; }
}
