package com.brivovan.live.keep.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The share content of a room. */
public class RoomShareResponse extends HttpBaseResponse {

    public static class RoomShare {
    }
}
