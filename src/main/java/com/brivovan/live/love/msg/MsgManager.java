package com.brivovan.live.love.msg;

import com.brivovan.live.love.UserSession;

/**
 * The message state kept for the logged-in account.
 */
public class MsgManager {
    private static final MsgManager INSTANCE = new MsgManager();

    public static MsgManager getInstance() {
        return INSTANCE;
    }

    /** After an account change: forgets the previous account's recent stranger contacts. */
    public void reload() {
        UserSession.getInstance().clearRecentContacts();
    }
}
