package com.brivovan.live.keep.bean.http;

/**
 * Start-up configuration; the hall lists read the id of the live tab they show.
 */
public class InitCfgResponse {

    public static class LiveTab {
        private int id;

        public int getId() {
            return id;
        }
    }
}
