package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/**
 * Answer of a domain config server: code 1 with the api, cdn and upload domains.
 */
public class ApiResponse extends HttpBaseResponse {
    private int code;
    private Domains data;

    public int getCode() {
        return code;
    }

    public Domains getData() {
        return data;
    }

    public static class Domains {
        private String api;
        private String cdn;
        private String upload;

        public String getApi() {
            return api;
        }

        public String getCdn() {
            return cdn;
        }

        public String getUpload() {
            return upload;
        }
    }
}
