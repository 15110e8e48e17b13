/*
 * Holds the go-live application state: the state, level and superior ints, the live_type string,
 * the video settings high_px, rate_level, px_width and px_height, and one Banner.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.Banner;
import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The go-live application state. */
public class LiveRquestResponse extends HttpBaseResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int state;
        private int level;
        private int superior;
        /**
         * A string, not an int like the other mode fields, so compare it as text.
         */
        private String live_type;
        private int high_px;
        private int rate_level;
        /**
         * Width and height are separate ints, so any aspect ratio must be worked out from both;
         * for example, 720 by 1280 gives 9:16.
         */
        private int px_width;
        private int px_height;
        private Banner banner;

        public int getState() {
            return state;
        }

        public int getLevel() {
            return level;
        }

        public int getSuperior() {
            return superior;
        }

        public String getLive_type() {
            return live_type;
        }

        public int getHigh_px() {
            return high_px;
        }

        public int getRate_level() {
            return rate_level;
        }

        public int getPx_width() {
            return px_width;
        }

        public int getPx_height() {
            return px_height;
        }

        public Banner getBanner() {
            return banner;
        }
    }
}
