package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * Official system messages. A message of category 300 names an app page in url (value is its
 * parameter); category 302 carries a web page url.
 */
public class MsgSystemOfficiResponse extends HttpBaseResponse {
    private List<MsgSystem> data;

    public List<MsgSystem> getData() {
        return data;
    }

    public static class MsgSystem {
        private int cat;
        private String title;
        private String url;
        private String value;

        public int getCat() {
            return cat;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }
    }
}
