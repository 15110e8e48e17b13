/*
 * Bridges the runtime permission check to the start-live request. Once camera and audio are
 * granted, it calls the fragment's requestLive. A refusal only shows a toast asking the user to
 * enable the permissions by hand.
 */
package com.brivovan.live.vlive.fragment;

import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.love.util.CommonUtils;

import java.util.List;

class StartLivePermissionListener implements AndPermissionCheck.AndPermissionCheckListener {
    final LiveHomeFragment fragment;

    StartLivePermissionListener(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(int requestCode, List<String> grantPermissions) {
        CommonUtils.showToast(R.string.permission_open_by_hand);
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        fragment.requestLive();
    }
}
