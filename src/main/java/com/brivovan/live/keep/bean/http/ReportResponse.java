/*
 * Holds the report reasons as ReportContent entries inside ReportData's list, each an int rid with
 * a name string.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;

/** The report reasons. */
public class ReportResponse extends HttpBaseResponse {
    private ReportData data;

    public ReportData getData() {
        return data;
    }

    public static class ReportData {
        private List<ReportContent> list;

        public List<ReportContent> getList() {
            return list;
        }
    }

    public static class ReportContent {
        /**
         * rid is an int and name a string; both are read through getters with no setters.
         */
        private int rid;
        private String name;

        public int getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }
}
