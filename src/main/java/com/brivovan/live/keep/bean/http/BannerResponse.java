package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.Banner;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** Answer of the banner list: the banners of the home page. */
public class BannerResponse extends HttpBaseResponse {

    private BannerData data;

    public BannerData getData() {
        return data;
    }

    public static class BannerData {
        private List<Banner> home;

        public List<Banner> getHome() {
            return home;
        }
    }
}
