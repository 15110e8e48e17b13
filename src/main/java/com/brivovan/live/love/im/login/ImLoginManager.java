package com.brivovan.live.love.im.login;

import android.text.TextUtils;

import com.brivovan.live.love.msg.store.pref.LoginPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Logs the IM client in again with the account and token saved at the last login.
 */
public class ImLoginManager {

    private static final ImLoginManager INSTANCE = new ImLoginManager();

    public static ImLoginManager getInstance() {
        return INSTANCE;
    }

    public void relogin() {
        String account = LoginPreferences.getAccount();
        String token = LoginPreferences.getToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return;
        }
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
    }
}
