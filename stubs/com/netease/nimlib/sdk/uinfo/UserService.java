// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;

public class UserService {
    /**
     * The profile known on this device (synced at login, from senders and recent contacts); an
     * unknown account's is fetched from the server then, as the SDK does on demand; else null.
     */
    public NimUserInfo getUserInfo(String account) {
        if (account != null && !RelayClient.users.containsKey(account)) {
            RelayClient.learn(Collections.singletonList(account));
        }
        return account == null ? null : RelayClient.users.get(account);
    }
}
