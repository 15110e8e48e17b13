package com.brivovan.live.keep.net.bean;

import com.mt.http.bean.HttpBaseResponse;

/**
 * Answer of the buvid request: the device's server-side id.
 */
public class GetBuvidResponse extends HttpBaseResponse {
    private BuvidData data;

    public BuvidData getData() {
        return data;
    }

    public static class BuvidData {
        private String buvid;

        public String getBuvid() {
            return buvid;
        }
    }
}
