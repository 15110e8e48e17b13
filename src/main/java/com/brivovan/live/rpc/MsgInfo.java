package com.brivovan.live.rpc;

/** A greeting text the user can send as "hi". */
public class MsgInfo {
    private int id;
    private String content;

    public int getId() { return id; }
    public String getContent() { return content; }
}
