package com.brivovan.live.agora.avchat.helper;

import android.graphics.Bitmap;

/**
 * Receives the picture taken of a user's video for a report.
 */
public interface SnapshotCallback {

    void onTakeSnapshotResult(Bitmap bitmap);
}
