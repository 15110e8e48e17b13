/*
 * Holds a room's broadcasters as a list of LiveManageBean plus two ints, used and max.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.LiveManageBean;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The broadcasters of a room with the used and max counts. */
public class LiveBroadCasterResponse extends HttpBaseResponse implements Serializable {
    private ListData data;

    public ListData getData() {
        return data;
    }

    public static class ListData implements Serializable {
        private List<LiveManageBean> list;
        /**
         * Used and max are kept as given; nothing here checks used against max or against the
         * list's size.
         */
        private int used;
        private int max;

        public List<LiveManageBean> getList() {
            return list;
        }

        public int getUsed() {
            return used;
        }

        public int getMax() {
            return max;
        }
    }
}
