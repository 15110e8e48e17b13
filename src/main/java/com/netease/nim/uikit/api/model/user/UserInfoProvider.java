package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name and avatar known for each IM account; an unknown account gives null. The IM stand-in
 * has no profile service, so the cache holds only what the kit learns itself.
 */
public class UserInfoProvider {

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public UserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    public void clear() {
        users.clear();
    }
}
