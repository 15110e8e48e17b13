/*
 * Callbacks for a PK contest. One reports the start with its start data, one the end with online
 * room info, one the result, and one passes two ranking lists of users. Several stage callbacks
 * carry a RoomPKBao, intro matching carries a RoomPKInfo, and errors arrive as a BaseRoomMsg.
 */
package com.brivovan.live.love.chatroom.helper.pk;

import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;

import java.util.List;

public interface PkEventListener {

    void onReceivePKStart(RoomPKStartResponse.RoomPKStartData startData);
    void onReceivePKEnd(RoomOnlineListResponse.RoomOnlineInfo onlineInfo);
    void onReceivePKResult(RoomPKResult result);
    void onReceivePkRankList(List<LiveUserPkBean> pkMyInfoList, List<LiveUserPkBean> pkYourInfoList);

    void onReceivePKIntroMatch(RoomPKInfo pkInfo);
    void onReceivePKFirstMsg(RoomPKBao pkBaoInfo);
    void onReceivePKFirstIntro(RoomPKBao pkBaoInfo);
    void onReceivePKCountDown(RoomPKBao pkBaoInfo);
    void onReceivePKError(BaseRoomMsg roomPkBao);
    void onReceivePKBaoStart(RoomPKBao pkBaoInfo);
}
