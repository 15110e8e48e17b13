/*
 * Handles the reply to an invite request for one room user: on success it marks that user as
 * invited, shows the server's message as a toast and redraws the adapter's list, while a failure
 * changes nothing.
 */
package com.brivovan.live.vlive.seat.adapter;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.listener.SimpleCallBack;

class InviteCallBack implements SimpleCallBack<HttpBaseResponse> {
    final LiveAudienceAdapter adapter;
    final RoomUserInfo user;

    InviteCallBack(LiveAudienceAdapter adapter, RoomUserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onSucess(HttpBaseResponse responseBody) {
        // The status holds the enum's ordinal, so its int value shifts if the order of the
        // UserState constants changes.
        user.setStatus(RoomConstants.UserState.INVITED.ordinal());
        CommonUtils.showToast(responseBody.getMsg());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String error) {

    }
}
