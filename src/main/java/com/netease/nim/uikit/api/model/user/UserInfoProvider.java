package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name and avatar known for each IM account: what the kit learns itself, else the profile
 * the IM SDK has synced (UserService); an unknown account gives null.
 */
public class UserInfoProvider {

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public UserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        UserInfo known = users.get(account);
        return known != null ? known : NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void clear() {
        users.clear();
    }
}
