package com.brivovan.live.agora.avchat.helper;

import android.graphics.Bitmap;

/** Gets the picture taken of a user's video (null when none could be taken). */
public interface SnapshotCallback {

    void onTakeSnapshotResult(Bitmap bitmap);
}
