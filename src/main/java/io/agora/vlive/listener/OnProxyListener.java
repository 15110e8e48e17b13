/*
 * Declares the operations a room's UI pieces call on their owner: menus and games, sharing,
 * leaving or finishing the room, chat messages, gifts and likes, camera control, dialogs and tips,
 * seat lookup, and state queries such as room type and whether the activity is destroyed. It
 * extends RoomActionCallback, so an implementer also supplies that interface's methods.
 * fragmentIsReady carries an OnUpdateRoomInfoListener, the same interface PKControl uses to push
 * room updates into the UI.
 */
package io.agora.vlive.listener;

import android.app.Activity;
import android.view.View;

import com.brivovan.live.agora.avchat.helper.SnapshotCallback;
import com.brivovan.live.common.callback.RoomActionCallback;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomShareResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;

public interface OnProxyListener extends RoomActionCallback {
    void fragmentIsReady(OnUpdateRoomInfoListener action);
    void setMemu(RoomMenuPopupWindow.MenuType type, int layoutId);
    void hideGame(GameManager.GameType versusGame);
    void showGame(GameManager.GameType gameType);
    void shareRoom(int point , RoomShareResponse.RoomShare userInfo);
    void exitRoom(boolean active);
    void openAudienceMenu(boolean isMaster);
    /**
     * Same signature as PKControl.pkDisconnectedEvent, which sends a close-PK request only for the
     * master during a live PK with a positive pk id.
     */
    void pkDisconnectedEvent(String uid);
    void jumpToOtherRoom(String realRoomId);
    void followMaster();
    void showUserInfoDialog(String uid);
    boolean refreshRoomInfos(int layoutType);
    Activity getActivity();
    void slideHide(boolean isHide);
    void toggleCamera(boolean isOn);
    void backgroundForbiddenVideo(boolean isForbbiden);
    void sendMsg(int sendType, String content);
    void sendGift(String toUID, String giftId , Gift gift, int sendNum, boolean isAll);
    void aTa(String uid);
    boolean getEarsBack();
    void refreshOnlineList(RoomOnlineListResponse.RoomOnlineInfo onlineListResponse);
    void sendLike();
    void showSetManageDialog(UserTipsResponse.UserTipsInfo userTipsResponse);
    void setEarsBack(boolean isEarsBack);
    void finishActivity();
    void showTipsDialog(String tips);
    /**
     * endPK and pkPlayerFirstFrame match IPkRoomInfoChange signatures exactly, so a class
     * implementing both interfaces satisfies each with a single method.
     */
    void endPK();
    void pkPlayerFirstFrame();
    boolean isSingleHost();
    boolean onClickAt(float x, float y);

    void showScoreNotEnoughTips();

    void showDialog(boolean isSend, String tip, String message, View.OnClickListener clickListener, String btnText1, View.OnClickListener clickListener1);

    void createFloatingWindow();

    boolean getActivityIsDestroy();

    boolean isLianMaiIng();

    void applyParty(int type);

    int getRoomType();

    View getLiveSeatView(String liveSeatId);
    int getLiveSeatSize();

    void showMarqueeSendGift(MarqueeMessage message);

    boolean isFromWindow();
    void showWheelSurfWindow();
    void showNewWarn(int warnning);
    void showLiveCounter(String text, String callBack, boolean isVisible, boolean isLianMai);
    void switchCamera();
    boolean chatRoomConnectSuccess();
    @Override
    void takeSnap(String path, SnapshotCallback callback);
    void showBeautiful(View view);
}
