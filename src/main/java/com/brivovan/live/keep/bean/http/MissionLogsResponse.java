/*
 * Lists past matches as MissionLog entries: the peer's uid, nickname and face as strings, an etime
 * string and a type int.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * The caller's past matches (MISSION_LOGS), newest first.
 */
public class MissionLogsResponse extends HttpBaseResponse {
    /**
     * getData returns the list itself, with no copy.
     */
    private List<MissionLog> data;

    public List<MissionLog> getData() {
        return data;
    }

    public static class MissionLog {
        /**
         * uid is a String here, while other replies use an int, so compare ids as text.
         */
        private String uid;
        private String nickname;
        private String appface;
        private String etime;
        /** 3: a voice match, else video. */
        private int type;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public String getEtime() {
            return etime;
        }

        public int getType() {
            return type;
        }
    }
}
