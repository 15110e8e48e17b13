/*
 * Wraps one page of a room's fans ranking. Each RankItemInfo row has a type and either a top-three
 * list or one user, and RankUserInfo carries the id, profile basics, rank, preformatted score and
 * a RoomHonor. Everything is read-only through getters.
 */
package com.brivovan.live.keep.bean.live;

import com.brivovan.live.keep.bean.RoomHonor;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * A room's fans ranking for one period: the rows of the list, the first holding the top three.
 */
public class LiveFansRankResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RankItemInfo> list;

        public List<RankItemInfo> getList() {
            return list;
        }

        /** A row: type 1 carries top3_list, type 2 one user_info. */
        public static class RankItemInfo {
            /**
             * Decides which of the two fields below is filled; the other one is null, so callers
             * branch on type before reading.
             */
            private int type;
            private RankUserInfo user_info;
            /**
             * Can hold fewer than three entries if the answer sends fewer, so don't index it
             * blindly.
             */
            private List<RankUserInfo> top3_list;

            public int getType() {
                return type;
            }

            public RankUserInfo getUser_info() {
                return user_info;
            }

            public List<RankUserInfo> getTop3_list() {
                return top3_list;
            }
        }

        public static class RankUserInfo {
            private String uid;
            private String nickname;
            private String appface;
            private int sex;
            private int level;
            /**
             * Sent as a number, so callers can show it without counting list positions.
             */
            private int rank;
            /**
             * Already formatted for display, so it is shown as it is rather than computed from a
             * number.
             */
            private String score_format;
            /**
             * Null when the user has no honor, so check it before drawing a badge.
             */
            private RoomHonor honor;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAppface() {
                return appface;
            }

            public int getSex() {
                return sex;
            }

            public int getLevel() {
                return level;
            }

            public int getRank() {
                return rank;
            }

            public String getScore_format() {
                return score_format;
            }

            public RoomHonor getHonor() {
                return honor;
            }
        }
    }
}
