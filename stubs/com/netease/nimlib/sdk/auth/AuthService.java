// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return new AbortableFuture<>(() -> {
            RelayClient.login(info.getAccount(), info.getToken());
            return info;
        });
    }
}
