package com.brivovan.live.keep.bean.http;

import com.brivovan.live.keep.bean.MsgTopUser;
import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The messages tab's top strip (MSG_TOP): the match entry and the users' tiles. */
public class MsgTopResponse extends HttpBaseResponse {
    private List<MsgTopUser> data;

    public List<MsgTopUser> getData() { return data; }
}
