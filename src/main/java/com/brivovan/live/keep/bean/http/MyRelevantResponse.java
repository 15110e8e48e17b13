/*
 * Wraps a page of users related to me: data holds a list of RecommendUser, the same element type
 * as the country-tab reply.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RecommendUser;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** A page of users related to me (MY_RELEVANT). */
public class MyRelevantResponse extends HttpBaseResponse {
    private MyRelevantData data;

    public MyRelevantData getData() { return data; }

    public static class MyRelevantData {
        private List<RecommendUser> list;

        public List<RecommendUser> getList() { return list; }
    }
}
