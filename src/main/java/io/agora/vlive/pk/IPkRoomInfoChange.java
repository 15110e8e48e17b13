/*
 * Lists the PK-match events a room view reacts to, from invitation and matching through the start
 * timer, scoring, rank lists and results to ending. PKControl forwards its PkEventListener
 * callbacks to these methods through OnUpdateRoomInfoListener, posting most of them onto its
 * Handler first. The dismissal of the IRoomPanelLife passed to showPKStartTimer is what triggers
 * startPK there.
 */
package io.agora.vlive.pk;

import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;

import io.agora.vlive.listener.IRoomPanelLife;

import java.util.List;

public interface IPkRoomInfoChange{
    void startPK(RoomPKStartResponse.RoomPKStartData data);
    void showPKStartTimer(RoomPKStartResponse.RoomPKStartData data, IRoomPanelLife roomPanelLife);
    void pkRankList(List<LiveUserPkBean> firstPKRankUsers, List<LiveUserPkBean> secondPKRankUsers);
    void endPK();
    void pkIntroMatch(RoomPKInfo data);
    void pkInviteRefused(SystemTipsAttachment tipsAttachment);
    void tryEndPK();
    void pkPlayerFirstFrame();
    void startPKBao(RoomPKBao bean);
    void startPKCountDown(RoomPKBao bean);
    void pkResult(RoomPKResult handler);
    void updatePKScore(int scoreA, int scoreB);
    void pkFirstIntro(RoomPKBao bean);
    void pkFirstMsg(RoomPKBao bean);
    void showPKInviteList();
}
