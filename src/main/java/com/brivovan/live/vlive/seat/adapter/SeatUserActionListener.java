/*
 * Room user actions a seat list can trigger: open a user, remove an honor, accept an apply, refuse
 * an invite, read the role, and send a live invite whose reply goes to the given callback.
 */
package com.brivovan.live.vlive.seat.adapter;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.keep.bean.RoomUserInfo;

import io.agora.vlive.listener.SimpleCallBack;

public interface SeatUserActionListener {


    public void onClickUser(final RoomUserInfo info);

    public void removeHonor(final RoomUserInfo user);

    public void acceptApply(String id);

    public void refuseInvite(String id);

    public int getRole();

    public void inviteLive(RoomUserInfo user, SimpleCallBack<HttpBaseResponse> callBack);

}
