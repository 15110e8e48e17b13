/*
 * Holds the mission guide popup: one appface, a main title and content, the video_txt line, and a
 * list of GirlFace entries, each an appface with an intro.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * The mission guide popup's content: titles, the free-card text and the faces it shows.
 */
public class MissionResponse extends HttpBaseResponse {
    private MissionData data;

    public MissionData getData() {
        return data;
    }

    public static class MissionData {
        private String appface;
        private String main_title;
        private String main_content;
        private String video_txt;
        /**
         * Faces come in the order received; getGirl_face hands back this list, not a copy.
         */
        private List<GirlFace> girl_face;

        public String getAppface() {
            return appface;
        }

        public String getMain_title() {
            return main_title;
        }

        public String getMain_content() {
            return main_content;
        }

        public String getVideo_txt() {
            return video_txt;
        }

        public List<GirlFace> getGirl_face() {
            return girl_face;
        }
    }

    /**
     * Declared directly in the outer class, so a GirlFace can be built and named without a
     * MissionData.
     */
    public static class GirlFace {
        private String appface;
        private String intro;

        public String getAppface() {
            return appface;
        }

        public String getIntro() {
            return intro;
        }
    }
}
