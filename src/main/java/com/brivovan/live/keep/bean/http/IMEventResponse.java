/*
 * Wraps the chat banner events: data holds a list of Event, read through getEvent.
 */
package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.Event;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The events shown as banners in a chat. */
public class IMEventResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    /**
     * Its type name Data differs from the data field only by case.
     */
    public static class Data {
        private List<Event> event;

        public List<Event> getEvent() { return event; }
    }
}
