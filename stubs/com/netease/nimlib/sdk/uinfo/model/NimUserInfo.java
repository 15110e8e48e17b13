// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.uinfo.model;

import com.alibaba.fastjson.JSONObject;

/** A user's IM profile as the relay answers it: account, name, avatar. */
public class NimUserInfo implements UserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    public NimUserInfo(JSONObject o) {
        account = o.getString("account");
        name = o.getString("name");
        avatar = o.getString("avatar");
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
