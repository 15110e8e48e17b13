/*
 * Wraps one setting change in a room: LiveSetBean names the user, the setting type as a string and
 * its new int status.
 */
package com.brivovan.live.keep.bean.live;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** A user setting change in a room. */
public class LiveSetResponse extends HttpBaseResponse implements Serializable {
    private LiveSetBean data;

    public LiveSetBean getData() {
        return data;
    }

    public static class LiveSetBean implements Serializable {
        private String uid;
        /**
         * A string, so match it with equals, not ==.
         */
        private String type;
        private int status;

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
