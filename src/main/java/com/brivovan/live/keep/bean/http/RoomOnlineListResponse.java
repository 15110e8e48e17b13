/*
 * Carries a room's online count plus two user lists, inside a data object that also extends
 * BasePkMsg. The getters hand back the stored lists themselves, not copies, so a change a caller
 * makes to a list shows up in the response.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.pk.BasePkMsg;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The online users of a room. */
public class RoomOnlineListResponse extends HttpBaseResponse implements Serializable {
    private RoomOnlineInfo data;

    public RoomOnlineInfo getData() {
        return data;
    }

    public static class RoomOnlineInfo extends BasePkMsg implements Serializable {
        private int online;
        private List<RoomUserInfo> tops;
        /**
         * Kept apart from tops. Either list is null if it was never set.
         */
        private List<RoomUserInfo> tops_broadcaster;

        public int getOnline() {
            return online;
        }

        public List<RoomUserInfo> getTops() {
            return tops;
        }

        public List<RoomUserInfo> getTops_broadcaster() {
            return tops_broadcaster;
        }
    }
}
