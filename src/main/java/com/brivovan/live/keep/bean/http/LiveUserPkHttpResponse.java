/*
 * Holds the PK contribution lists my and to, each a list of LiveUserPkBean, inside a LiveUserData
 * that also extends BasePkMsg.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.pk.BasePkMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The PK contribution lists. */
public class LiveUserPkHttpResponse extends HttpBaseResponse implements Serializable {
    private LiveUserData data;

    public LiveUserData getData() {
        return data;
    }

    /**
     * Because it extends BasePkMsg, this data can be passed wherever a BasePkMsg is expected.
     */
    public static class LiveUserData extends BasePkMsg implements Serializable {
        private List<LiveUserPkBean> my;
        private List<LiveUserPkBean> to;

        public List<LiveUserPkBean> getMy() {
            return my;
        }

        public List<LiveUserPkBean> getTo() {
            return to;
        }
    }
}
