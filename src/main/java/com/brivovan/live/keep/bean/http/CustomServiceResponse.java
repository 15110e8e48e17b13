/*
 * Carries one string, the customer-service page url, inside data. getData and getUrl return null
 * until the fields are filled.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * Reply of CUSTOM_SERVICE: the customer-service page url.
 */
public class CustomServiceResponse extends HttpBaseResponse {
    private CustomService data;

    public CustomService getData() {
        return data;
    }

    public static class CustomService {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
