/*
 * Declares the updates pushed into a live room's UI: chat, system and history messages, gifts and
 * their animations, audience, online and auth lists, notices and banners, red bag, wheel and
 * week-star info, LianMai list changes, and the user, share and input dialogs. It extends
 * IPkRoomInfoChange and redeclares several of its PK methods, so one implementation receives both
 * the room feed and the PK feed. PKControl holds an instance as its fragment proxy and calls its
 * PK methods and showTGift from its handlers. getUserInfoById and isWheelSurfPWShowing are queries
 * back into the implementer's state.
 */
package io.agora.vlive.listener;

import com.netease.nim.uikit.bean.ActivityGuide;
import com.brivovan.live.keep.bean.DriverRoom;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.keep.bean.RoomHistoryTextMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.EventNewResponse;
import com.brivovan.live.keep.bean.http.LianMaiListResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import io.agora.vlive.pk.IPkRoomInfoChange;

import java.util.List;

/**
 * The PK methods inherited from IPkRoomInfoChange, such as startPK, pkRankList and tryEndPK,
 * belong to this contract even where they are not redeclared below.
 */
public interface OnUpdateRoomInfoListener extends IPkRoomInfoChange {
    void updateEventLayout(Event event);
    void showEventLayout(EventNewResponse.EventData eventMsgs);
    void startGiftUpTime(boolean isshow, int time, long endTime);
    void showGiftWindow(boolean isshow, RoomUserInfo item);
    void showGiftPopWindow(boolean isPopwinOnly, RoomUserInfo item, int type);
    void addAuthList(RoomUserInfo authListBean, boolean isSetAuth);
    void removeAuthList(RoomUserInfo authListBean, boolean isSetAuth);
    void clearAuthList();
    void showBannerLayout(List<ActivityGuide> banners);
    void showParentLayout();
    void setAudienceList(List<RoomUserInfo> userBeans, boolean isNewYearAct, int listType);
    /**
     * Same signature as OnProxyListener.refreshOnlineList, so a class implementing both interfaces
     * serves both with one method.
     */
    void refreshOnlineList(RoomOnlineListResponse.RoomOnlineInfo onlineListResponse);
    void wheelSurfTimerEnd();
    void showWheelSurfPW();
    void setFirstPayVisible(boolean visible);
    void showSpiceGiftWindow();
    void switchUI();
    void onNewEnter();
    void removeLianMaiWaitDialog();
    void onLianMaiListUpdate(LianMaiListResponse.LianMaiListData lianMaiList);
    void onAudience(RoomPKStartResponse.RoomUserJoinInfo joinInfo);
    void cancelLianMai(String currentUID);
    void onUserDownOrUp(String currentUID, boolean isUp);
    /**
     * Takes a String, unlike OnProxyListener.applyParty(int), so a class implementing both needs
     * two separate methods.
     */
    void applyParty(String name);
    void updateNobleZuoNum(int zuoNum, boolean iszuo);
    void showInviteDialog(SystemTipsAttachment systemTipsAttachment);
    void inviteRefused(SystemTipsAttachment systemTipsAttachment);
    void setChatBigMode(boolean enable);
    void updateOnlineNum(int onlineNum);
    void updateRoomNotice(RoomNotice roomNotice);
    void setRoomNoticeUI(RoomNotice roomNotice);
    void setPartNetInfo(ChatRoomUserInfoResponse.PartNetInfo chatBaseRoomInfo);
    void updateAudience();
    void openAudienceMenu(boolean open);
    /**
     * Overloaded by sendRoomMsg(String, int) further down; the argument types decide which one is
     * called.
     */
    void sendRoomMsg(RoomPKStartResponse.RoomUserJoinInfo joinInfo);
    void showUserInfoDialog(String uid);
    /**
     * Overload of showUserInfoDialog(String) that adds an animation flag, an anchor uid and a
     * layout id.
     */
    void showUserInfoDialog(boolean showAnim, String uid, String anchorUid, int layoutId);
    void showRecommendDialog();
    void updateGiftPopupWindowCoinAndGold(long coin, long gold, int userLevel, int vipLevel, boolean globalAnnounce);
    void addAGiftMsg(RoomMsgType chat, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData);
    /**
     * PKControl.showTGift forwards here directly, on whatever thread called it, without posting to
     * its Handler.
     */
    void showTGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData);
    void showWinTips(String message, int winLevel, long gold, int gift);
    void showPKRandomDialog();
    void randomPKCancel(String uid, String message);

    @Override
    void startPKBao(RoomPKBao bean);

    @Override
    void startPKCountDown(RoomPKBao bean);

    @Override
    void pkIntroMatch(RoomPKInfo data);

    @Override
    void pkFirstIntro(RoomPKBao bean);

    @Override
    void pkFirstMsg(RoomPKBao bean);

    @Override
    void pkPlayerFirstFrame();

    @Override
    void pkResult(RoomPKResult result);

    /**
     * PKControl.endPk calls this first, before it resets the cached room state, stops the media
     * relay and clears the pk id.
     */
    @Override
    void endPK();

    @Override
    void updatePKScore(int scoreA, int scoreB);

    /**
     * PKControl switches the UI and calls startPK only inside the onDismiss of the IRoomPanelLife
     * it passes here, so an implementation must invoke onDismiss when the timer finishes or the PK
     * never starts through that path.
     */
    @Override
    void showPKStartTimer(RoomPKStartResponse.RoomPKStartData data, IRoomPanelLife roomPanelLife);

    void sendRoomMsg(String id, int msgType);
    void updateWheelSurfBaoInfo(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao);
    void showSharePopupWindow();
    void getRoomNotice();
    void updateMasterAppface(String appface, String owner, RoomHonor roomHonor, List<ChatRoomUserInfoResponse.TagBanner> banners);
    void showInputLayout(String targetUid);

    void updateBroadCast();

    void addASystemNobleMsg(RoomMsgType type, String uid, String nickname, String msg, RoomHonor roomHonor);
    void updateRedBagInfo(RedBagMsg redBagMsg);
    void addASystemMsg(RoomMsgType type, String uid, String nickname, String msg);

    void clearRoom();

    RoomUserInfo getUserInfoById(String uid);

    void setMasterId(String room_owner_id);

    void addHistoryMsg(List<RoomHistoryTextMsg> msgs);

    /**
     * Fourteen positional parameters; the adjacent ints (userLevel, msgFlag, callback,
     * flagFansName, and later cateid, orderno, nobleLevel) can be swapped at a call site without
     * any compile error.
     */
    void addATextMsg(RoomMsgType msg, String uid, String nick, String content, int userLevel, int msgFlag, int callback,int flagFansName,
                     String fullOrderId, RoomHonor userHonor, int cateid, int orderno, String billno, int nobleLevel);

    void updateUserInfo(BaseRoomUserInfo user, String nickName, String avatar);

    void clearPkUI();
    boolean isWheelSurfPWShowing();

    void hideTopFollowBtn(int count);
    void onShowSmallGameWindow();

    void onCloseSmallGameWindow();

    void addFollow(RoomUserInfo userInfo);

    void addBoxLayout(int num, boolean isVisible);

    void showInTop(int flag, String intro);

    void showInNickname(String nickName, ChatRoomUserInfoResponse.ChatBaseRoomInfo info);

    void showMasterIcon();

    void updatePKRankUserScore(boolean isLeft, String encode, String uid, long nickName);

    void loadGift();

    void addHeart();

    void showLevelUpTips(RoomLevelUpTips levelUpTips);

    void showLiveGamePop();

    void onBroadCasterJoinTip(CustomSysRoomMessage customSysRoomMessage);
    /**
     * Overloaded with a MarqueeMessage.MarqueeContent variant below, while showSuperGiftWinAnim
     * takes the separate SuperMarqueeContent type.
     */
    void showGiftWinAnim(int animStatus, List<RichMessage> attachment, String uid, String type, String nick, ChatRoomSendGiftResponse.RepeatNumBean repeatNum);
    void showGiftWinAnim(MarqueeMessage.MarqueeContent marqueeContent);
    void showSuperGiftWinAnim(MarqueeMessage.SuperMarqueeContent marqueeContent);

    void showLiveVipWelcomeAnim(DriverRoom driverRoom);

    void addRocketCountDown(int count);
    void showOrHideManageImage(boolean isManage);

    void showWeekStarInfo(WeekStar weekStarInfo);

    void showMasterRankInfo(List<String> topthreeGivingUsers);
    void onUpdateChatConfChange(ChatConfig chatConfig);
}
