/*
 * Wraps a room's event reply. EventData declares no fields, so data only shows whether the object
 * came back.
 */
package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import java.io.Serializable;

/** The events of a room. */
public class EventNewResponse extends HttpBaseResponse implements Serializable {
    private EventData data;

    public EventData getData() {
        return data;
    }

    public static class EventData implements Serializable {
    }
}
