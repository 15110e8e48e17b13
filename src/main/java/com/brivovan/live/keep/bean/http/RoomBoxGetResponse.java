/*
 * Wraps a response whose data holds only a round count. getData yields null and getRound yields 0
 * when that part was never filled.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The hourly treasure box of a room. */
public class RoomBoxGetResponse extends HttpBaseResponse implements Serializable {
    private RoomBoxGet data;

    public RoomBoxGet getData() {
        return data;
    }

    public static class RoomBoxGet implements Serializable {
        private int round;

        public int getRound() {
            return round;
        }
    }
}
