/*
 * Wraps a PK invite answer whose data type declares no fields, so callers can read only the
 * inherited base response fields and whether data is present.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The answer to a PK invite. */
public class RoomPKInviteResponse extends HttpBaseResponse implements Serializable {
    private RoomPKInvite data;

    public RoomPKInvite getData() {
        return data;
    }

    public static class RoomPKInvite implements Serializable {
    }
}
