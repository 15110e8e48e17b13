/*
 * Bridges ChatRoomHelper callbacks to one LiveFloatView. Four callbacks (invite, member video
 * down, linked-mic list update and broadcaster change) pass a broadcaster list to the view's
 * updateUserSeatInfo, member entry adds the member to RoomInfoCache's top users, and the master's
 * live end forces a logout through RoomInfoCache. All other callbacks are empty. The view creates
 * this proxy in its init and registers it there, and deInit unregisters it, so its life follows
 * the view's.
 */
package io.agora.vlive.ui.live.floatview;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.LiveSetResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import io.agora.vlive.RoomInfoCache;

import java.util.List;

public class LiveFloatViewProxy implements ChatRoomHelper.ChatRoomObserver {
    /**
     * Held strongly for as long as the proxy stays registered with ChatRoomHelper.
     */
    LiveFloatView mLiveFloatView;

    public LiveFloatViewProxy(LiveFloatView liveFloatWindowView) {
        mLiveFloatView = liveFloatWindowView;
    }

    /**
     * Fixed name this observer reports to ChatRoomHelper.
     */
    @Override
    public String name() {
        return "party_smail";
    }

    /**
     * Marquee, exception and login-failure callbacks do nothing, so chat-room errors cause no
     * change in the floating window.
     */
    @Override
    public void onReceiveMarqueeSystemMessage(MarqueeMessage message) {

    }

    @Override
    public void onExcetption(int exceptionState, String errorMsg) {

    }

    @Override
    public void onLoginFail(int userType) {

    }

    @Override
    public void onLoginException(Throwable exception) {

    }

    /**
     * Text, like and gift messages are ignored; nothing from the room's message stream reaches the
     * view.
     */
    @Override
    public void onReceiveTextMessage(String account, String nick, String content, int roomExpLev, String roomGuardHeader, int appExpLev, int extensionViewType, RoomHonor roomHonor, int role, int sex, int userLev, int welcomeNoticeVersion, String welcome, int livingRoom) {

    }

    @Override
    public void onReceiveLikeMessage(String account, String nick, int index, int isHead, int count, RoomHonor roomHonor, int roomExpLev, int appExpLev, int role) {

    }

    @Override
    public void onReceiveGiftMessage(String senderAccId, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData chatRoomSendGiftData) {

    }

    @Override
    public void onUpdateChatConfChange(ChatConfig chatConfig) {

    }

    @Override
    public void onReceiveRoomMsg(RoomMsgType roomMsgType, String welcomeMsg) {

    }

    @Override
    public void onReceiveRoomMsg(CustomSysRoomMessage message) {

    }

    /**
     * Notices, update events and blacklist or manager changes leave the view and the cache
     * untouched.
     */
    @Override
    public void onReceiveRoomNotice(RoomNotice notice) {

    }

    @Override
    public void onReceiveUpdateEvent(Event event) {

    }

    @Override
    public void onReceiveBlackListAdd(ChatRoomMember member) {

    }

    @Override
    public void onReceiveBlackListRemove(ChatRoomMember member) {

    }

    @Override
    public void onReceiveManagerAdd(ChatRoomMember member) {

    }

    @Override
    public void onReceiveManagerRemove(ChatRoomMember member) {

    }

    @Override
    public void onReceiveLevelUpMsg(RoomLevelUpTips tips) {

    }

    @Override
    public void onReceiveSystemMsg(String fromAccount) {

    }

    @Override
    public void onReceiveWheelSurfBao(ChatRoomUserInfoResponse.WheelSurfBao bao) {

    }

    @Override
    public void onReceiveCancelRocketCountDown() {

    }

    /**
     * All PK callbacks below, from start through result and rank list, are empty; PK state has no
     * effect on the window.
     */
    @Override
    public void onReceivePKBaoStart(RoomPKBao bao) {

    }

    @Override
    public void onReceivePKStart(RoomPKStartResponse.RoomPKStartData data) {

    }

    @Override
    public void onReceivePKEnd(RoomOnlineListResponse.RoomOnlineInfo info) {

    }

    @Override
    public void onReceivePKFirstIntro(RoomPKBao bao) {

    }

    @Override
    public void onReceivePKFirstMsg(RoomPKBao bao) {

    }

    @Override
    public void onReceivePKIntroMatch(RoomPKInfo info) {

    }

    @Override
    public void onReceivePKError(BaseRoomMsg baseRoomMsg) {

    }

    @Override
    public void onReceivePKGiftMessage(String senderAccId, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData chatRoomSendGiftData) {

    }

    @Override
    public void onReceivePkRankList(List<LiveUserPkBean> userPkBeans, List<LiveUserPkBean> userPkBeanSelfs) {

    }

    @Override
    public void onReceivePKCountDown(RoomPKBao bao) {

    }

    @Override
    public void onReceivePKResult(RoomPKResult result) {

    }

    @Override
    public void onReceiveRefreshTopsOnline(RoomOnlineListResponse.RoomOnlineInfo info) {

    }

    /**
     * Master leave does nothing here; only onMasterLiveEnd further down ends the floating session.
     */
    @Override
    public void onReceiveMasterLeave(String uid, String account) {

    }

    @Override
    public void onReceiveMasterRank(List<String> imageList) {

    }

    @Override
    public void onReceiveMasterInCome(String headerImage, String name) {

    }

    @Override
    public void onReceiveFollowMasterMessage(String account, String nick, int roomExpLev, int appExpLev, RoomHonor roomHonor, int role, int sex, int userLev) {

    }

    @Override
    public void onReceiveRedBagMsg(RedBagMsg msg) {

    }

    @Override
    public void onReceiveShareMsg(String headMain, String desc) {

    }

    @Override
    public void onReceiveWeekStar(WeekStar weekStar) {

    }

    /**
     * Phone state changes are ignored, so the channel is not paused or left on a call.
     */
    @Override
    public void onPhoneState(Integer state) {

    }

    /**
     * Entering the chat room causes no seat refresh by itself; the seats wait for the broadcaster
     * events below.
     */
    @Override
    public void onLoginSuccess(EnterChatRoomResultData result) {

    }

    @Override
    public void onChatRoomStatusChanged(ChatRoomStatusChangeData data) {

    }

    /**
     * Passes the invite's broadcaster list straight to the view, which then picks the window size
     * from the list's length.
     */
    @Override
    public void onReceiveInvite(RoomPKStartResponse.RoomUserJoinInfo info) {
        mLiveFloatView.updateUserSeatInfo(info.getBroadcaster());
    }

    @Override
    public void onDownMemberVideo(RoomPKStartResponse.RoomUserJoinInfo info) {
        // When a member's video goes down, the refreshed broadcaster list resizes the window and
        // rebuilds its seats the same way.
        mLiveFloatView.updateUserSeatInfo(info.getBroadcaster());
    }

    @Override
    public void onRoomMemberIn(ChatRoomUserInfoResponse.ChatBaseRoomInfo chatBaseRoomInfo) {
        // Records the entering member in the cache's top-user list without touching the view.
        RoomInfoCache.getInstance().addTopUser(chatBaseRoomInfo);
    }

    @Override
    public void onRoomMemberExit(ChatRoomMember member) {

    }

    @Override
    public void onReceiveLianMaiListUpdate(RoomOnlineListResponse.RoomOnlineInfo info) {
         // Uses the tops_broadcaster field rather than broadcaster, so this event fills the seats
         // from a different list.
         mLiveFloatView.updateUserSeatInfo(info.getTops_broadcaster());
    }

    @Override
    public void onRoomBroadcastChange(RoomPKStartResponse.RoomBroadcastChange roomOnlineList) {
        // Returns early on a null event or a null list, so the view never calls size() on a
        // missing list.
        if (roomOnlineList == null || roomOnlineList.getBroadcaster() == null) {
            return;
        }
        mLiveFloatView.updateUserSeatInfo(roomOnlineList.getBroadcaster());
    }

    @Override
    public void onReceiveUserSetChange(LiveSetResponse.LiveSetBean liveSetBean) {

    }

    @Override
    public void onReceiveManagerListChange(List<String> accountList) {

    }

    @Override
    public void onMasterExceptionEnd(String message) {

    }

    /**
     * Stop-live and exception-end messages are ignored; only onMasterLiveEnd forces the logout.
     */
    @Override
    public void onReceiveStopLive(String message) {

    }

    @Override
    public void onMasterLiveEnd() {
        // Uses the view's context, so the view must still be alive when the master ends the live.
        RoomInfoCache.getInstance().forceLogoutLive(mLiveFloatView.getContext());
    }

    /**
     * Kick-out events are not acted on here.
     */
    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent event) {

    }
}
