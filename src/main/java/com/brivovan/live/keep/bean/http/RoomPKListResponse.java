/*
 * Holds three lists of PK candidate rooms (all, notice and recent), each made of RoomPKItem rows.
 * Every item field is read-only except state, which setState changes in place, so a caller can
 * update one row without rebuilding the list.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The rooms one can invite to PK. */
public class RoomPKListResponse extends HttpBaseResponse implements Serializable {
    private RoomPKListData data;

    public RoomPKListData getData() {
        return data;
    }

    /**
     * Being a non-static inner class, each instance holds a hidden reference to its enclosing
     * RoomPKListResponse. It can only be created through an outer instance, and serializing it
     * also writes that outer response.
     */
    public class RoomPKListData implements Serializable {
        private List<RoomPKItem> all;
        private List<RoomPKItem> notice;
        private List<RoomPKItem> recent;

        public List<RoomPKItem> getAll() {
            return all;
        }

        public List<RoomPKItem> getNotice() {
            return notice;
        }

        public List<RoomPKItem> getRecent() {
            return recent;
        }
    }

    public static class RoomPKItem implements Serializable {
        private String uid;
        private String nickname;
        private String appface;
        private String flag;
        private int sex;
        private int level;
        private String record;
        private int second;
        private int state;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public String getFlag() {
            return flag;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getRecord() {
            return record;
        }

        public int getSecond() {
            return second;
        }

        public int getState() {
            return state;
        }

        /**
         * Writes straight into the shared item, so every list holding this same object sees the
         * new state.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
