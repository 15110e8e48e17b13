/*
 * Wraps one page of a live hall. LiveCfgListData holds the card list and the tag and region chip
 * lists, reusing LiveListBean's nested types. Both levels implement Serializable, so the whole
 * answer can be passed where a Serializable is required, as long as the card and chip types are
 * serializable too.
 */
package com.brivovan.live.keep.bean.http.hall;

import com.brivovan.live.keep.bean.LiveListBean;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** A page of a live hall list with its tag and region chips. */
public class LiveCfgListResponse extends HttpBaseResponse implements Serializable {
    private LiveCfgListData data;

    public LiveCfgListData getData() {
        return data;
    }

    public static class LiveCfgListData implements Serializable {
        private List<LiveCfgItem> list;
        private List<LiveListBean.TagsBean> tags;
        private List<LiveListBean.RegionsBean> regions;

        public List<LiveCfgItem> getList() {
            return list;
        }

        public List<LiveListBean.TagsBean> getTags() {
            return tags;
        }

        public List<LiveListBean.RegionsBean> getRegions() {
            return regions;
        }
    }
}
