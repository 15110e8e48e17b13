/*
 * Lets list pages ask their host to start or end a preview.
 */
package com.brivovan.live.vlive.fragment;

import android.view.View;

public interface LiveCallback {
    void joinLive(View view, String uid);

    void leaveLive();

    void onVisibilityChanged(boolean isVisibleToUser);
}
