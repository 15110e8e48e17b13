package com.brivovan.live.rpc;

/** A user recommended to chat with. */
public class GirlInfo {
    private int uid;
    private String nickname;
    private String appface;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
}
