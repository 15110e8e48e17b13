/*
 * Its data holds a GuideData with title, content and price. All three are strings, so price stays
 * text. Each field is read-only here and stays null when it is absent.
 */
package com.brivovan.live.keep.net.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The new-user pay guide offer ("/v1-1/match/payguide"). */
public class GetNewGuideResponse extends HttpBaseResponse {
    private GuideData data;

    public GuideData getData() { return data; }

    public static class GuideData {
        private String title;
        private String content;
        private String price;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getPrice() { return price; }
    }
}
