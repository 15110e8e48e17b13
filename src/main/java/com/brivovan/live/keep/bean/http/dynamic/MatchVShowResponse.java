/*
 * Carries a page of video posts as a bare list with no wrapper object. Each VSHowUserInfo row
 * merges a post's fields (dynamic_id, the video strings, the counts) with the author's profile
 * fields, so one row is enough to draw both.
 */
package com.brivovan.live.keep.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Answer of /feed/dynamic/getDynamicVideo: one page of video posts with their authors. */
public class MatchVShowResponse extends HttpBaseResponse {

    /**
     * Public and without a getter, so callers read and may replace the list directly; it is null
     * until assigned.
     */
    public List<VSHowUserInfo> data;

    public static class VSHowUserInfo {
        public String dynamic_id;
        public int uid;
        public String nickname;
        public String appface;
        public int sex;
        public int age;
        public String flag;
        public String location;
        public String intro;
        public int online;
        public int realtime;
        public int folowe;
        public int zanflg;
        public int follow_num;
        public int gift_num;
        public int comment_num;
        /**
         * watchNum and video_price are strings, unlike the int counts above, so any arithmetic on
         * them needs parsing first.
         */
        public String watchNum;
        public String video_price;
        public String video_des;
        public String homepage_video;
        public String homepage_post;
    }
}
