/*
 * Holds the match filter choices as a list of strings and the chosen one as a single int in
 * selected, each read through a one-line getter.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The match filter choices and the one chosen (FILTER). */
public class FilterResponse extends HttpBaseResponse {
    private FilterData data;

    public FilterData getData() { return data; }

    public static class FilterData {
        private List<String> options;
        private int selected;

        public List<String> getOptions() { return options; }
        public int getSelected() { return selected; }
    }
}
