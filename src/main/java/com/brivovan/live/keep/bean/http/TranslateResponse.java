package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** Answer of a translation: the translated text in data.output. */
public class TranslateResponse extends HttpBaseResponse {

    private TranslateData data;

    public TranslateData getData() {
        return data;
    }

    public static class TranslateData {
        private String output;

        public String getOutput() {
            return output;
        }
    }
}
