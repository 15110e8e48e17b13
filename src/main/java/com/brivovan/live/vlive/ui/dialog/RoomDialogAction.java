package com.brivovan.live.vlive.ui.dialog;

import com.brivovan.live.keep.bean.RoomUserInfo;

/**
 * Callbacks from the room dialogs (mic-linking, follow prompt, user card) to the room layer.
 */
public interface RoomDialogAction {
    void applyParty(boolean audio, boolean video);

    void acceptInvite(boolean audio, boolean video);

    void refuseInvite(String uid);

    void skip();

    void followedUser(RoomUserInfo info);

    void removeHonor(RoomUserInfo info);

    void refuseApply(String uid);
}
