/*
 * Holds the female video-match screen's figures as three int counts and a list of face strings,
 * read through getters. None of its types is Serializable.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * The female video-match screen's figures (GIRL_MATCH_STATUS): users online, in chats, waiting.
 */
public class GirlVideoMatchStatusResponse extends HttpBaseResponse {
    private GirlVideoMatchStatus data;

    public GirlVideoMatchStatus getData() {
        return data;
    }

    public static class GirlVideoMatchStatus {
        private int onlinenum;
        private int chatnum;
        private int recomnum;
        /**
         * Faces come in the order received; getFaces returns the list itself, so a caller's edits
         * change this object.
         */
        private List<String> faces;

        public int getOnlinenum() {
            return onlinenum;
        }

        public int getChatnum() {
            return chatnum;
        }

        public int getRecomnum() {
            return recomnum;
        }

        public List<String> getFaces() {
            return faces;
        }
    }
}
