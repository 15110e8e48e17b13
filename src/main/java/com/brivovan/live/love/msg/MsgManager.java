package com.brivovan.live.love.msg;

import com.brivovan.live.love.UserSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The logged-in user's IM state the session keeps: the conversations read from IM after each
 * login.
 */
public class MsgManager {

    private static MsgManager instance;

    public static synchronized MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    /** Reads the user's conversations again into the session's recent contacts. */
    public void reload() {
        UserSession.getInstance().clearRecentContacts();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (recents == null) {
                    return;
                }
                for (RecentContact recent : recents) {
                    UserSession.getInstance().addRecentContact(recent);
                }
            }
        });
    }

    /**
     * An outgoing call of this type (AgoraAVChatType value) began. The first commit keeps nothing of it, so there is
     * nothing to record yet.
     */
    public void onOutgoingCall(int callType) {
    }
}
