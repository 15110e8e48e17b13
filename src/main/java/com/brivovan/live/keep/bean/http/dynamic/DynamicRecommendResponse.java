/*
 * Holds one page of recommended users. The data wrapper carries the row list and an int islast,
 * and each DynamicRecommendItem carries a uid, a nickname and an appface string, all read through
 * getters.
 */
package com.brivovan.live.keep.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** A page of users recommended to the viewer. */
public class DynamicRecommendResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<DynamicRecommendItem> list;
        /**
         * islast is an int rather than a boolean, so callers compare numbers; it stays 0 if never
         * set.
         */
        private int islast;

        public List<DynamicRecommendItem> getList() { return list; }
        public int getIslast() { return islast; }
    }

    public static class DynamicRecommendItem {
        private int uid;
        private String nickname;
        private String appface;

        public int getUid() { return uid; }
        public String getNickname() { return nickname; }
        public String getAppface() { return appface; }
    }
}
