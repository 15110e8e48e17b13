/*
 * Holds the discover home's match figures: the video, audio and suliao counts, the suliao faces as
 * a string array, and firstpay, isNewGuide, guideTime and free_num for the pay and guide prompts.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** Match entry counts and the pay prompts of the discover home (FIND_MATCH). */
public class FindMatchResponse extends HttpBaseResponse {
    private FindMatch data;

    public FindMatch getData() { return data; }

    public static class FindMatch {
        private int video_count;
        private int audio_count;
        private int suliao_count;
        /**
         * A raw array that getSuliao_face hands out as is, so a change made by the caller alters
         * this object too.
         */
        private String[] suliao_face;
        private int firstpay;
        private int isNewGuide;
        private long guideTime;
        private int free_num;

        public int getVideo_count() { return video_count; }
        public int getAudio_count() { return audio_count; }
        public int getSuliao_count() { return suliao_count; }
        public String[] getSuliao_face() { return suliao_face; }
        public int getFirstpay() { return firstpay; }
        public int getIsNewGuide() { return isNewGuide; }
        public long getGuideTime() { return guideTime; }
        public int getFree_num() { return free_num; }
    }
}
