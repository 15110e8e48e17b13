/*
 * Reads a share request from a web page in two steps: getData gives the DataBean, and its
 * getShareCfg gives the title, content and url strings.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The invitation to share from a web page: data.shareCfg {title, content, url}. */
public class InvitationShareResponse extends HttpBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareCfg shareCfg;

        public ShareCfg getShareCfg() {
            return shareCfg;
        }
    }

    /**
     * Declared directly in the outer class, not inside DataBean, so it is named as
     * InvitationShareResponse.ShareCfg.
     */
    public static class ShareCfg {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
