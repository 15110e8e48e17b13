package com.brivovan.live.common.callback;

import com.brivovan.live.agora.avchat.helper.SnapshotCallback;

/** Takes a picture of a user's seat in the room. */
public interface RoomActionCallback {

    void takeSnap(String uid, SnapshotCallback callback);
}
