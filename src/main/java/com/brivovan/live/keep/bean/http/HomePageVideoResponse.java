package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/**
 * Reply of HOMEPAGE_VIDEO: the user's profile video and verification state. Result 400041 means
 * the user must pass real-person verification first.
 */
public class HomePageVideoResponse extends HttpBaseResponse {
    private HomePageVideo data;

    public HomePageVideo getData() {
        return data;
    }

    public static class HomePageVideo implements Serializable {
        private String video_url;
        private String cover_url;
        private int realpersonverify;
        private int realpersoncomplete;

        public String getVideo_url() {
            return video_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }
    }
}
