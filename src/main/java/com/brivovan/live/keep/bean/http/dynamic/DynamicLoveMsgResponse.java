/*
 * Wraps a page of interaction messages whose rows implement MultiItemEntity, so a multi-item list
 * adapter picks each row's view from its type. Rows are read through getters, and only type can be
 * changed.
 */
package com.brivovan.live.keep.bean.http.dynamic;

import com.brivovan.live.keep.bean.dynamic.DynamicLoveMsg;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of interaction messages; islast 1 when no page follows. */
public class DynamicLoveMsgResponse extends HttpBaseResponse {

    private DynamicLoveMsgData data;

    public DynamicLoveMsgData getData() {
        return data;
    }

    public static class DynamicLoveMsgData {
        private int islast;
        private List<InteractiveMsgData> list;

        public int getIslast() {
            return islast;
        }

        public List<InteractiveMsgData> getList() {
            return list;
        }
    }

    /** A list row: type 0 a message (dynamic_msg), -1 the "no more new messages" row. */
    public static class InteractiveMsgData implements MultiItemEntity {
        private int type;
        private DynamicLoveMsg dynamic_msg;

        @Override
        public int getItemType() {
            return type;
        }

        public int getType() {
            return type;
        }

        /**
         * Lets a caller build a row by hand, for example type -1 for the no-more row. dynamic_msg
         * has no setter, so it stays null on such a row.
         */
        public void setType(int type) {
            this.type = type;
        }

        public DynamicLoveMsg getDynamic_msg() {
            return dynamic_msg;
        }
    }
}
