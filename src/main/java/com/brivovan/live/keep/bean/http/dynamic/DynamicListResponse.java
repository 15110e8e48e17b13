/*
 * Wraps a paged list of Dynamic posts in DynamicListData, read only through getters.
 */
package com.brivovan.live.keep.bean.http.dynamic;

import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of posts; islast 1 when no page follows. */
public class DynamicListResponse extends HttpBaseResponse {

    private DynamicListData data;

    public DynamicListData getData() {
        return data;
    }

    public static class DynamicListData {
        /**
         * An int flag. An absent value reads 0, the same as a page with more to follow.
         */
        private int islast;
        private List<Dynamic> list;

        public int getIslast() {
            return islast;
        }

        public List<Dynamic> getList() {
            return list;
        }
    }
}
