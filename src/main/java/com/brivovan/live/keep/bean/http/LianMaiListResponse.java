/*
 * Wraps a room's mic-link list: data holds a list of RoomUserInfo. Both wrappers are Serializable,
 * so the list can travel as one object.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RoomUserInfo;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The mic-link list of a room. */
public class LianMaiListResponse extends HttpBaseResponse implements Serializable {
    private LianMaiListData data;

    public LianMaiListData getData() {
        return data;
    }

    public static class LianMaiListData implements Serializable {
        private List<RoomUserInfo> list;

        public List<RoomUserInfo> getList() {
            return list;
        }
    }
}
