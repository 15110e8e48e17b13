/*
 * Holds only a nested static bean of four int counters for chat prompts: the av pop times, the
 * truth tips times, and the first-recharge dialog's max show and times.
 */
package com.brivovan.live.keep.bean.http;

/**
 * The resource config; its sync-match part holds the chat prompt counters.
 */
public class CfgResourceResponse {

    /**
     * Static, so it is built without any outer CfgResourceResponse instance; the outer class
     * declares no fields of its own.
     */
    public static class SyncInitMatchCongifBean {
        private int chat_av_pop_times;
        private int chat_truth_tips_times;
        private int chat_first_recharge_dialog_max_show;
        private int chat_first_recharge_dialog_times;

        public int getChat_av_pop_times() {
            return chat_av_pop_times;
        }

        public int getChat_truth_tips_times() {
            return chat_truth_tips_times;
        }

        public int getChat_first_recharge_dialog_max_show() {
            return chat_first_recharge_dialog_max_show;
        }

        public int getChat_first_recharge_dialog_times() {
            return chat_first_recharge_dialog_times;
        }
    }
}
