package com.brivovan.live.rpc;

import com.mt.http.bean.HttpBaseResponse;

import java.util.Vector;

/** The greeting list: the user's own greetings, the common ones and whether adding is allowed. */
public class ListResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private Vector<MsgInfo> personalMsgs;
        private Vector<MsgInfo> commonMsgs;
        private String customEnabled;

        public Vector<MsgInfo> getPersonalMsgs() { return personalMsgs; }
        public Vector<MsgInfo> getCommonMsgs() { return commonMsgs; }
        public String getCustomEnabled() { return customEnabled; }
    }
}
