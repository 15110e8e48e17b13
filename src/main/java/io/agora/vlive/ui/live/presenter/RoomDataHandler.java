/*
 * Relays chat-room callbacks from one source to many listeners, updating shared room state for a
 * few events along the way. RoomDataHandler is itself a ChatRoomHelper.ChatRoomObserver: each
 * callback it receives is forwarded to every observer registered through register, after any
 * RoomInfoCache update or chatRoomLoadSuccess change that callback needs. Observers are kept by
 * weak reference under the key returned by their name(), so callers must keep their own strong
 * reference for as long as they want events. Cache writes always happen before forwarding, so
 * observers that read RoomInfoCache during a callback already see the new values.
 */
package io.agora.vlive.ui.live.presenter;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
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
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import io.agora.vlive.RoomInfoCache;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every ChatRoomObserver callback as a fan-out: loop over the registered references,
 * skip empty or collected ones, and call the same method with the same arguments. Only
 * login/status, broadcaster-list, online-list and user-setting callbacks do extra work first.
 */
public class RoomDataHandler implements ChatRoomHelper.ChatRoomObserver{

    /**
     * Key is observer.name(), value a weak reference, so registering never keeps an observer
     * alive. A second observer with the same name replaces the first. Collected referents are not
     * pruned and stay until unregister or clearAll. HashMap iteration order is unspecified, so
     * observers receive each callback in no fixed order.
     */
    Map<String, WeakReference<ChatRoomHelper.ChatRoomObserver>> mChatRoomHelperObservers =
            new HashMap<>();

    /**
     * True only after a LOGINED status change or onLoginSuccess. Set false by CONNECTING,
     * LOGINING, UNLOGIN, NET_BROKEN, KICKOUT, onLoginException and onLoginFail. Any other status
     * leaves it unchanged. Protected so subclasses can check whether the room is usable.
     */
    protected boolean chatRoomLoadSuccess;

    /**
     * Drops every registration at once. Callbacks still update RoomInfoCache afterwards, but no
     * observer receives them until register is called again.
     */
    public void clearAll() {
        mChatRoomHelperObservers.clear();
    }

    /**
     * Shared by the callbacks that carry a broadcaster list. A null list is ignored, so the cache
     * keeps its previous broadcasters. An empty list is stored and clears them.
     */
    void handleUpdateRoomData(List<RoomUserInfo> list) {
        if (list != null) {
            RoomInfoCache.getInstance().setRoomBoradCastUser(list);
        }
    }

    @Override
    public String name() {
        return "observerAll";
    }

    @Override
    public void onChatRoomStatusChanged(ChatRoomStatusChangeData data) {
        StatusCode status = data.status;
        if (status == StatusCode.CONNECTING) {
            chatRoomLoadSuccess = false;
        } else if (status == StatusCode.LOGINING) {
            chatRoomLoadSuccess = false;
        } else if (status == StatusCode.LOGINED) {
            chatRoomLoadSuccess = true;
        } else if (status == StatusCode.UNLOGIN) {
            chatRoomLoadSuccess = false;
            // On UNLOGIN, the enter error code for the cached chat room id is fetched only to be
            // logged. Observers still get the status change below.
            int code = NIMClient.getService(ChatRoomService.class)
                    .getEnterErrorCode((RoomInfoCache.getInstance().getChatRoomid()));
            AppLogger.getInstance().debug("chat room enter error code:" + code);
        } else if (status == StatusCode.NET_BROKEN) {
            chatRoomLoadSuccess = false;
        } else if (status == StatusCode.KICKOUT) {
            chatRoomLoadSuccess = false;
            // A kick-out reaches observers twice: first as onExcetption with code -1 and the
            // localized kick-out tip, then as the KICKOUT status change forwarded after this
            // chain.
            onExcetption(-1, CommonUtils.getString(R.string.live_kick_out_tip));
        }

        // Forwarding runs for every status, including ones not matched above, which leave the flag
        // as it was.
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();

        for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
            // Skips null entries and references whose observer has been collected. No-longer-live
            // entries are left in the map.
            if (value != null && value.get() != null) {
                value.get().onChatRoomStatusChanged(data);
            }
        }
    }

    @Override
    public void onDownMemberVideo(RoomPKStartResponse.RoomUserJoinInfo info) {
        handleUpdateRoomData(info.getBroadcaster());
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onDownMemberVideo(info);
                    }
                }
    }

    @Override
    public void onExcetption(int code, String e) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onExcetption(code, e);
                    }
                }
    }

    @Override
    public void onKickOutEvent(ChatRoomKickOutEvent event) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onKickOutEvent(event);
                    }
                }
    }

    @Override
    public void onLoginException(Throwable exception) {
        chatRoomLoadSuccess = false;
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onLoginException(exception);
                    }
                }
    }

    @Override
    public void onLoginFail(int code) {
        chatRoomLoadSuccess = false;
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onLoginFail(code);
                    }
                }
    }

    @Override
    public void onLoginSuccess(EnterChatRoomResultData resultData) {
        chatRoomLoadSuccess = true;
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onLoginSuccess(resultData);
                    }
                }
    }

    @Override
    public void onMasterExceptionEnd(String msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onMasterExceptionEnd(msg);
                    }
                }
    }

    @Override
    public void onMasterLiveEnd() {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onMasterLiveEnd();
                    }
                }
    }

    @Override
    public void onPhoneState(Integer state) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onPhoneState(state);
                    }
                }
    }

    @Override
    public void onReceiveBlackListAdd(ChatRoomMember member) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveBlackListAdd(member);
                    }
                }
    }

    @Override
    public void onReceiveBlackListRemove(ChatRoomMember chatRoomMember) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveBlackListRemove(chatRoomMember);
                    }
                }
    }

    @Override
    public void onReceiveCancelRocketCountDown() {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveCancelRocketCountDown();
                    }
                }
    }

    @Override
    public void onReceiveFollowMasterMessage(String uid, String nickname, int wealth, int vip, RoomHonor roomHonor, int fansNum, int followNum, int likeNum) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveFollowMasterMessage(uid, nickname, wealth, vip, roomHonor, fansNum, followNum, likeNum);
                    }
                }
    }

    @Override
    public void onReceiveGiftMessage(String uid, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData roomdata) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveGiftMessage(uid, roomdata);
                    }
                }
    }

    @Override
    public void onReceiveInvite(RoomPKStartResponse.RoomUserJoinInfo info) {
        handleUpdateRoomData(info.getBroadcaster());
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveInvite(info);
                    }
                }
    }

    @Override
    public void onReceiveLevelUpMsg(RoomLevelUpTips tips) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveLevelUpMsg(tips);
                    }
                }
    }

    @Override
    public void onReceiveLianMaiListUpdate(RoomOnlineListResponse.RoomOnlineInfo info) {
        handleUpdateRoomData(info.getTops_broadcaster());
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveLianMaiListUpdate(info);
                    }
                }
    }

    @Override
    public void onReceiveLikeMessage(String uid, String nickname, int wealth, int like_num, int like_total, RoomHonor honor_data, int fans, int follow, int ranking) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveLikeMessage(uid, nickname, wealth, like_num, like_total, honor_data, fans, follow, ranking);
                    }
                }
    }

    @Override
    public void onReceiveManagerAdd(ChatRoomMember member) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveManagerAdd(member);
                    }
                }
    }

    @Override
    public void onReceiveManagerListChange(List<String> data) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveManagerListChange(data);
                    }
                }
    }

    @Override
    public void onReceiveManagerRemove(ChatRoomMember member) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveManagerRemove(member);
                    }
                }
    }

    @Override
    public void onReceiveMarqueeSystemMessage(MarqueeMessage msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveMarqueeSystemMessage(msg);
                    }
                }
    }

    @Override
    public void onReceiveMasterInCome(String uid, String msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveMasterInCome(uid, msg);
                    }
                }
    }

    @Override
    public void onReceiveMasterLeave(String uid, String msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveMasterLeave(uid, msg);
                    }
                }
    }

    @Override
    public void onReceiveMasterRank(List<String> uids) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveMasterRank(uids);
                    }
                }
    }

    @Override
    public void onReceivePKBaoStart(RoomPKBao pkBao) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKBaoStart(pkBao);
                    }
                }
    }

    @Override
    public void onReceivePKCountDown(RoomPKBao pkBao) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKCountDown(pkBao);
                    }
                }
    }

    @Override
    public void onReceivePKEnd(RoomOnlineListResponse.RoomOnlineInfo onlineInfo) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKEnd(onlineInfo);
                    }
                }
    }

    @Override
    public void onReceivePKError(BaseRoomMsg msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKError(msg);
                    }
                }
    }

    @Override
    public void onReceivePKFirstIntro(RoomPKBao info) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKFirstIntro(info);
                    }
                }
    }

    @Override
    public void onReceivePKFirstMsg(RoomPKBao info) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKFirstMsg(info);
                    }
                }
    }

    @Override
    public void onReceivePKGiftMessage(String uid, ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData roomData) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKGiftMessage(uid, roomData);
                    }
                }
    }

    @Override
    public void onReceivePKIntroMatch(RoomPKInfo info) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKIntroMatch(info);
                    }
                }
    }

    @Override
    public void onReceivePKResult(RoomPKResult result) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKResult(result);
                    }
                }
    }

    @Override
    public void onReceivePKStart(RoomPKStartResponse.RoomPKStartData roomPKStartData) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePKStart(roomPKStartData);
                    }
                }
    }

    @Override
    public void onReceivePkRankList(List<LiveUserPkBean> rankList, List<LiveUserPkBean> rankOtherList) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceivePkRankList(rankList, rankOtherList);
                    }
                }
    }

    @Override
    public void onReceiveRedBagMsg(RedBagMsg msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveRedBagMsg(msg);
                    }
                }
    }

    @Override
    public void onReceiveRefreshTopsOnline(RoomOnlineListResponse.RoomOnlineInfo uid) {
        RoomInfoCache.getInstance().setOnLineNum(uid.getOnline());
        RoomInfoCache.getInstance().setTopUserInfos(uid.getTops());

        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveRefreshTopsOnline(uid);
                    }
                }
    }

    @Override
    public void onReceiveRoomMsg(CustomSysRoomMessage msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveRoomMsg(msg);
                    }
                }
    }

    @Override
    public void onReceiveRoomMsg(RoomMsgType type, String message) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();

                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveRoomMsg(type, message);
                    }
                }
    }

    @Override
    public void onReceiveRoomNotice(RoomNotice notice) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveRoomNotice(notice);
                    }
                }
    }

    @Override
    public void onReceiveShareMsg(String account, String msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveShareMsg(account, msg);
                    }
                }
    }

    @Override
    public void onReceiveStopLive(String uid) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveStopLive(uid);
                    }
                }
    }

    @Override
    @Deprecated
    public void onReceiveSystemMsg(String msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveSystemMsg(msg);
                    }
                }
    }

    @Override
    public void onReceiveTextMessage(String uid, String nickname, String act, int type, String account, int wealth, int vip, RoomHonor honorData, int like_idx, int fans_idx, int follow_idx, int captain_mark, String msg, int num_idx) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();

                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveTextMessage(uid, nickname, act, type, account, wealth, vip, honorData, like_idx, fans_idx, follow_idx, captain_mark, msg, num_idx);
                    }
                }
    }

    @Override
    public void onReceiveUpdateEvent(Event msg) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();

                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveUpdateEvent(msg);
                    }
                }
    }

    @Override
    public void onReceiveUserSetChange(LiveSetResponse.LiveSetBean bean) {
        RoomMenuPopupWindow.MenuType type = null;
        if (bean.getType().equalsIgnoreCase("audio")) {
            type = RoomMenuPopupWindow.MenuType.TYPE_AUDIO;
        } else if (bean.getType().equalsIgnoreCase("video")) {
            type = RoomMenuPopupWindow.MenuType.TYPE_VIDEO;
        } else if (bean.getType().equalsIgnoreCase("realtime")) {
            type = RoomMenuPopupWindow.MenuType.TYPE_ACCEPT_INVITE;
        }

        // Unrecognised types skip the cache update but are still forwarded below, so observers see
        // every setting change.
        if (type != null) {
            RoomInfoCache.getInstance()
                    .updateBroadcastSet(bean.getUid(), type, bean.getStatus());
        }

        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveUserSetChange(bean);
                    }
                }
    }

    @Override
    public void onReceiveWeekStar(WeekStar info) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveWeekStar(info);
                    }
                }
    }

    @Override
    public void onReceiveWheelSurfBao(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onReceiveWheelSurfBao(wheelSurfBao);
                    }
                }
    }

    @Override
    public void onRoomBroadcastChange(RoomPKStartResponse.RoomBroadcastChange roomBroadcastChange) {
        handleUpdateRoomData(roomBroadcastChange.getBroadcaster());

        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onRoomBroadcastChange(roomBroadcastChange);
                    }
                }
    }

    @Override
    public void onRoomMemberExit(ChatRoomMember member) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onRoomMemberExit(member);
                    }
                }
    }

    @Override
    public void onRoomMemberIn(ChatRoomUserInfoResponse.ChatBaseRoomInfo data) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();

                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onRoomMemberIn(data);
                    }
                }
    }

    @Override
    public void onUpdateChatConfChange(ChatConfig chatConfig) {
        Collection<WeakReference<ChatRoomHelper.ChatRoomObserver>> values = mChatRoomHelperObservers.values();
                for (WeakReference<ChatRoomHelper.ChatRoomObserver> value : values) {
                    if (value != null && value.get() != null) {
                        value.get().onUpdateChatConfChange(chatConfig);
                    }
                }
    }

    /**
     * Ignores a null observer or one whose name() is empty. An observer whose name matches an
     * existing entry replaces it. Only a weak reference is held, so an observer with no other
     * strong reference can be collected and will then be skipped silently.
     */
    public void register(ChatRoomHelper.ChatRoomObserver observer) {
        if (observer != null && !TextUtils.isEmpty(observer.name())) {

            mChatRoomHelperObservers.put(observer.name(), new WeakReference<>(observer));
        }
    }

    /**
     * Removes by name, not by identity: unregistering an observer removes whatever is registered
     * under its name, even a different instance that replaced it.
     */
    public void unregister(ChatRoomHelper.ChatRoomObserver observer) {
        if (observer != null && !TextUtils.isEmpty(observer.name())) {
            mChatRoomHelperObservers.remove(observer.name());
        }
    }

}
