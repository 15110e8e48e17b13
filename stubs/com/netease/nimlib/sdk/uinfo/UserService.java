// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {
    /** The profile known on this device (synced at login, from senders and recent contacts), or null. */
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : RelayClient.users.get(account);
    }
}
