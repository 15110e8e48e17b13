/*
 * Models the go-live application page with public fields and no getters: a banner list, title
 * texts, a task list and a final button. Banners, tasks and the button each carry a pair of
 * uri_type and uri_param strings.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * Answer of /live/Anchor/applyLive: the go-live application page (banner, tasks and the final
 * button).
 */
public class LiveRequestNewResponse extends HttpBaseResponse {
    public DataBean data;

    public static class DataBean {
        public List<BannerBean> banner_list;
        public String banner_desc;
        public String title;
        public List<TaskListBean> task_list;
        public String btn_title;
        public int status;
        public String uri_type;
        public String uri_param;

        public static class BannerBean {
            public String img_url;
            /**
             * The banner's uri pair sits one level deeper than the other pairs, inside RoomInfo.
             */
            public RoomInfo room_info;
        }

        public static class RoomInfo {
            public String uri_type;
            public String uri_param;
        }

        public static class TaskListBean {
            public String content;
            public String tips;
            public String btn_title;
            /**
             * Each task has its own status, apart from the page-level status.
             */
            public int status;
            public String uri_type;
            public String uri_param;
        }
    }
}
