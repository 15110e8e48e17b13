/*
 * Handles the reply to the follow-room request sent from a recommended host card. A result of 1
 * marks the bean as followed, dims the button to 0.4, disables it and switches the label to
 * "followed". The server message is shown for every successful reply, and a network failure shows
 * only a toast.
 */
package com.brivovan.live.love.room.adapter;

import android.view.View;
import android.widget.TextView;

import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.love.util.CommonUtils;

class FollowResponseHandler extends JSONHttpResponseHandler {
    final HallMasterData masterData;
    final View followView;
    final TextView followTips;

    FollowResponseHandler(RecommendHostItemProvider recommendHostItemProvider, Class responseClass, HallMasterData masterData, View followView, TextView followTips) {
        super(responseClass);
        this.masterData = masterData;
        this.followView = followView;
        this.followTips = followTips;
    }

    @Override
    public void onFailure(Throwable error) {
        CommonUtils.showToast(R.string.fail_to_net);
    }

    @Override
    public void onSuccess(HttpBaseResponse httpBaseResponse) {
        if (httpBaseResponse.getResult() == 1) {
            // convert reads getFollow on the next bind, so setting it here keeps a rebound card in
            // the followed state.
            masterData.setFollow(1);
            followView.setAlpha(0.4f);
            followView.setClickable(false);
            followTips.setText(CommonUtils.getString(R.string.followed));
        }
        CommonUtils.showToast(httpBaseResponse.getMsg());
    }
}
