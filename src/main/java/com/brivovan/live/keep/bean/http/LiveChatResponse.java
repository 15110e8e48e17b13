/*
 * Holds the users banned from a room's chat as a list of LiveManageBean. Unlike the manager and
 * broadcaster replies, it has no used or max counts.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.LiveManageBean;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The users banned from the chat of a room. */
public class LiveChatResponse extends HttpBaseResponse implements Serializable {
    private ListData data;

    public ListData getData() {
        return data;
    }

    public static class ListData implements Serializable {
        private List<LiveManageBean> list;

        public List<LiveManageBean> getList() {
            return list;
        }
    }
}
