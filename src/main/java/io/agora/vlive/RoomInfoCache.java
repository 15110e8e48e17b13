/*
 * Holds the state of the live room the user is in as one process-wide instance: room identity and
 * stream addresses, the host and seated broadcasters, audience and top-user lists with uid
 * indexes, per-uid seat flags, capped message caches, PK and box timers and the floating window.
 * Screens reach it through getInstance(); setters take in server data, and seat checks such as
 * isBroadCast, isSelfGuest and canReceiveCall test the broadcaster list against roomid. clear()
 * resets it on leaving a room, but skips most fields while a floating window is shown, so
 * forceLogoutLive and logoutFloatRoom remove the window first. Navigation helpers rebuild a
 * HallMasterData from the cached fields to reopen the live screen.
 */
package io.agora.vlive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatState;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.vlive.activity.LiveBaseActivity;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;

import io.agora.vlive.pk.view.PKTimeType;
import io.agora.vlive.ui.live.floatview.LiveFloatView;
import io.agora.vlive.ui.live.view.LiveStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomInfoCache {
    /**
     * Set either directly or as a side effect of setChatBaseRoomInfo, which copies the chat config
     * out of the base room info.
     */
    ChatConfig mChatConfig;
    ChatRoomUserInfoResponse.ChatBaseRoomInfo mChatBaseRoomInfo;
    List<ChatRoomUserInfoResponse.FansRank> fansRankList;
    private int level;
    private String nickname;
    private String appface;
    private String sig;
    private int sex;
    private long gift_up_time;
    private long myCoin;
    private long myScore;
    private String myScoreFormat;
    private RoomHonor honor;
    private int ignore_realtime;
    private RoomUserInfo masterInfo;
    private boolean myIsVip;

    public RoomHonor getHonor() {
        return honor;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public boolean isMyIsVip() {
        return myIsVip;
    }

    public void setMyIsVip(boolean myIsVip) {
        this.myIsVip = myIsVip;
    }

    public int getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(int onLineNum) {
        this.onLineNum = onLineNum;
    }

    /**
     * Holder idiom: the instance is created when getInstance() first touches this class, and the
     * JVM runs that initialization once.
     */
    static class InstanceHolder {
        final static RoomInfoCache instance = new RoomInfoCache();
    }

    /**
     * Finishes every live activity still on the activity stack, then tears down the room state
     * with the application context. Each activity is wrapped in its own try so a failure on one is
     * logged and the loop goes on to the rest.
     */
    public static void finishGotoCallP2pCall() {
        for (WeakReference<Activity> currentActivityWeakRef : ActivityStack.getActivityStack()) {
            try {
                // Weak references may already be cleared, so the referent is checked for null
                // before the type test and cast.
                if (currentActivityWeakRef.get() != null && currentActivityWeakRef.get() instanceof LiveBaseActivity) {
                    LiveBaseActivity liveBaseActivity = (LiveBaseActivity) currentActivityWeakRef.get();
                    liveBaseActivity.finishActivity();
                }
            } catch (Exception e) {
                AppLogger.getInstance()
                        .error(e);
            }
        }

        // Runs after the activities are finished, so seat step-down, float view removal and the
        // cache reset happen once for the whole stack.
        getInstance().forceLogoutLive(AppContextHolder.getContext());
    }

    public static RoomInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    public LiveFloatView getFloatingWindowView() {
        return mFloatingWindowView;
    }

    /**
     * Only changed through setOnLineNum; clear() does not reset it.
     */
    protected int onLineNum = 0;
    private String roomName;
    private String pull_stream;
    private String roomCover;
    private String radioBg;
    LiveFloatView mFloatingWindowView;
    private String roomid;
    /**
     * Filled by clear() with the roomid it is about to null, so the previous room is still known
     * after leaving.
     */
    private String lastRoomId;
    private String rtmp;
    private String chatRoomid;
    int followed;
    /**
     * Uid index over mTopUserInfos; addTopUser, removeTopUserByUid, setTopUserInfos and setMeInfo
     * update list and map together so lookups match the list.
     */
    private ArrayMap<String, RoomUserInfo> hasTopUser = new ArrayMap<>();
    /**
     * Uid index over mUserInfos, kept in step by addUser and setUserInfos.
     */
    private ArrayMap<String, RoomUserInfo> hasUser = new ArrayMap<>();
    List<RoomUserInfo> mTopUserInfos;
    List<RoomUserInfo> mUserInfos;
    /**
     * Seated broadcasters of the current room; the host may or may not appear here, so seat checks
     * also compare against roomid.
     */
    List<RoomUserInfo> mRoomBoradCastUser;
    /**
     * Uid to seat flag, carried across successive setRoomBoradCastUser calls so a broadcaster
     * whose new entry has no flag keeps the last known one.
     */
    Map<String, String> roomFlags = new HashMap<>();
    ChatRoomUserInfoResponse.RoomLayoutInfo liveLayoutInfo = null;
    private LiveStyle liveType = LiveStyle.VIDEO;
    private boolean isFloatingWindow = false;
    private boolean pkFirstFrame = false;
    private int isAdmin;
    private int pushStreamWidth;
    private int pushStreamHeight;
    private RoomUserInfo mMeInfo;
    /**
     * Capped at 50 entries by addChatRoomMessage.
     */
    private List<ChatRoomMessage> messagesCaches = new ArrayList<>();
    /**
     * Capped at 50 entries by addMsgToList.
     */
    private List<RoomMsgBean> historyMsgs = new ArrayList<>();
    private long mFollowRoomDialogStartTime;
    private boolean isHideTopFollowBtn = false;

    public boolean isHideTopFollowBtn() {
        return isHideTopFollowBtn;
    }

    public void setHideTopFollowBtn(boolean hideTopFollowBtn) {
        isHideTopFollowBtn = hideTopFollowBtn;
    }

    public void setFollowRoomDialogStartTime(long mFollowRoomDialogStartTime) {
        this.mFollowRoomDialogStartTime = mFollowRoomDialogStartTime;
    }

    public long getFollowRoomDialogStartTime() {
        return mFollowRoomDialogStartTime;
    }

    private int royal_version;

    boolean isEarback = true;
    int redHitCounter = 0;
    /**
     * -1 is the starting value, and clear() sets it back to -1.
     */
    int pkId = -1;
    RoomConstants.RoomState mRoomState = RoomConstants.RoomState.NORMAL;
    PKTimeType pkTimeType = PKTimeType.init;

    private List<String> admins;

    /**
     * Appends a chat room message and trims the oldest entries so at most 50 remain. Example: with
     * 53 entries the loop runs i from 2 down to 0, removing indexes 2, 1 and 0; going from high to
     * low keeps the lower indexes in place while removing.
     */
    public void addChatRoomMessage(ChatRoomMessage mesage) {

        messagesCaches.add(mesage);
        if (messagesCaches.size() > 50) {
            for (int i = messagesCaches.size() - 50 - 1; i >= 0; i--) {
                messagesCaches.remove(i);
            }
        }
    }

    /**
     * Adds one message at a time, so dropping the single oldest entry when the size passes 50
     * keeps the list at 50.
     */
    public void addMsgToList(RoomMsgBean bean) {
        historyMsgs.add(bean);
        if (historyMsgs.size() > 50) {
            historyMsgs.remove(0);
        }
    }

    public int addRedHitCounter() {
        redHitCounter++;
        return redHitCounter;
    }

    /**
     * Adds a top user once per uid: the first entry for a uid wins and later ones are ignored.
     * Null input is ignored and the list is created on first use.
     */
    public void addTopUser(RoomUserInfo info) {
        if (info == null) {
            return;
        }
        if (mTopUserInfos == null) {
            mTopUserInfos = new ArrayList<>();
        }

        RoomUserInfo tempUserInfo = hasTopUser.get(info.getUid());
        if (tempUserInfo != null) {
            return;
        }
        hasTopUser.put(info.getUid(), info);
        mTopUserInfos.add(info);
    }

    /**
     * Same as addTopUser but for the audience list; duplicates are detected through the hasUser
     * index, not the list.
     */
    public void addUser(RoomUserInfo info) {
        if (info == null) {
            return;
        }
        if (mUserInfos == null) {
            mUserInfos = new ArrayList<>();
        }
        if (hasUser.containsKey(info.getUid())) {
            return;
        }
        hasUser.put(info.getUid(), info);
        mUserInfos.add(info);
    }

    /**
     * Removes the floating window, marks the call state INVALID and reopens the live screen with
     * data rebuilt from this cache. An empty roomid is sent as "0". It differs from
     * onRestartRoomPlayerActivity in passing true to startLiveOnWithData and in not checking the
     * context for null.
     */
    public void backToLiveActivity(WeakReference<Context> mContext) {
        getInstance().removeWindowFloatView(mContext.get());
        AgoraAVChatStateHelper.getInstance()
                .setState(AgoraAVChatState.INVALID);


        HallMasterData data = new HallMasterData();
        data.setPull_stream(getInstance().getPull_stream());
        data.setRoomid(TextUtils.isEmpty(getInstance().getRoomid()) ? "0" : getInstance().getRoomid());
        data.setAppface(getInstance().getAppface());
        data.setRoombg(getInstance().getRoomCover());
        data.setNickname(getInstance().getNickname());
        data.setChatRoomid(getInstance().getChatRoomid());
        Navigator.startLiveOnWithData(new WeakReference<>(mContext.get()), data, true, null);
    }

    /**
     * Decides if the logged-in user may accept an incoming call. Outside a room, or with no
     * broadcaster list, the answer is true; in a live house that is not in PK, true; as host,
     * false; not seated, true; seated, true only when getRealtimeMuted() is above 0.
     */
    public boolean canReceiveCall() {
        if (TextUtils.isEmpty(roomid) || mRoomBoradCastUser == null) {
            return true;
        }
        // The login uid is numeric, so it is turned into a string to compare with roomid and
        // broadcaster uids.
        String uid = "" + UserLoginInfo.getInstance()
                .getUid();
        if (isLiveHouse() && !isPking()) {
            return true;
        }

        if (uid.equalsIgnoreCase(roomid)) {
            return false;
        }
        RoomUserInfo info = getRoomBroadCasterByUID(uid);
        if (info == null) {
            return true;
        }
        return info.getRealtimeMuted() > 0;

    }

    /**
     * Exact, case-sensitive match against the admin accounts, unlike isAdmin which ignores case.
     * Null account, null list or empty list give false.
     */
    public boolean checkIsAdmin(String tAccount) {
        if (tAccount != null && admins != null && admins.size() > 0) {
            for (String account : admins) {
                if (account.equals(tAccount)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets the room cache on leaving a room. Room state and PK time type are reset in every
     * case; everything after the early return is skipped while isFloatingWindow is true.
     */
    public void clear() {
        mRoomState = RoomConstants.RoomState.NORMAL;
        pkTimeType = PKTimeType.init;
        if (isFloatingWindow) {
            return; //悬浮窗模式下，不清除房间数据（chat room id等）
        }
        setLiveLayoutInfo(null);
        pkId = -1;
        roomFlags.clear();
        AppLogger.getInstance()
                .debug("cacheclear", "clear room msg");
        redHitCounter = 0;
        isEarback = true;
        // Must run before roomid is nulled, or the previous room id would be lost.
        lastRoomId = roomid;
        roomid = null;
        rtmp = null;
        nickname = null;
        chatRoomid = null;
        appface = null;
        roomCover = null;
        radioBg = null;
        isAdmin = 0;
        pull_stream = null;
        myCoin = 0;
        clearChatRoomMessages();
        clearHistoryMsgs();
        admins = null;
        mMeInfo = null;
        roomName = null;
        honor = null;
        pkFirstFrame = false;
        liveType = LiveStyle.VIDEO;
        royal_version = 0;
        mFollowRoomDialogStartTime = 0;
        if (mRoomBoradCastUser != null) {
            mRoomBoradCastUser.clear();
        }
        isHideTopFollowBtn = false;
        if (fansRankList != null) {
            fansRankList.clear();
        }
        // Empties the top and audience lists and both uid indexes. Level, sex, sig, followed,
        // masterInfo, chat config, base room info and onLineNum are not reset by this method.
        clearRoomUserInfos();

    }

    private void clearRoomUserInfos() {
        if (mTopUserInfos != null) {
            mTopUserInfos.clear();
        }
        if (mUserInfos != null) {
            mUserInfos.clear();
        }
        if (hasTopUser != null) {
            hasTopUser.clear();
        }
        if (hasUser != null) {
            hasUser.clear();
        }
    }

    public void clearChatRoomMessages() {
        messagesCaches.clear();
    }

    public void clearHistoryMsgs() {
        historyMsgs.clear();
    }

    /**
     * Resets the counter and returns the new value, 0.
     */
    public int clearHitCounter() {
        redHitCounter = 0;
        return redHitCounter;
    }

    /**
     * Finds the first broadcaster whose uid matches ignoring case, in a copy of the list, and then
     * removes that object from the live list. No match leaves the list unchanged.
     */
    public void exitAudiocens(String uid) {
        List<RoomUserInfo> shadow = new ArrayList<>();
        shadow.addAll(getRoomBoradCastUser());
        RoomUserInfo userInfo = null;
        for (RoomUserInfo info : shadow) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                userInfo = info;
                break;
            }
        }
        if (userInfo != null) {
            mRoomBoradCastUser.remove(userInfo);
        }
    }

    /**
     * Leaves the room fully. Order matters: the seat check reads roomid before clear() nulls it,
     * and removing the float view first sets isFloatingWindow to false so clear() does not return
     * early.
     */
    public void forceLogoutLive(Context mContext) {
        if (getInstance().isBroadCast("" + UserLoginInfo.getInstance()
                .getUid())) {
            // Only done when the user is the host or seated, as isBroadCast decides.
            RoomHelper.downBroadCast();
        }
        getInstance().removeWindowFloatView(mContext);
        ChatRoomHelper.getInstance()
                .destroy();
        getInstance().clear();
        AgoraManager.getInstance()
                .endPartyCall();
    }


    public List<String> getAdmins() {
        return admins;
    }

    public String getAppface() {
        return appface;
    }

    /**
     * Looks up an audience member by uid in the hasUser index; returns null when absent.
     */
    public RoomUserInfo getAudieceUserInfoById(String uid) {
        if (hasUser.containsKey(uid)) {
            return hasUser.get(uid);
        }
        return null;
    }

    /**
     * Time left on the box, counted down from the value stored by setBoxLeftTime. Example: 60000
     * stored, 15000 elapsed on TimeUtil.currentTimeMillis() since then, gives 45000; the result
     * goes negative once the time has run out.
     */
    public long getBoxLeftTime() {
        return mBoxLeftTime - (TimeUtil.currentTimeMillis() - mBoxWindowTime);
    }

    public ChatRoomUserInfoResponse.ChatBaseRoomInfo getChatBaseRoomInfo() {
        return mChatBaseRoomInfo;
    }

    public ChatConfig getChatConfig() {
        return mChatConfig;
    }

    public List<ChatRoomMessage> getChatRoomMessages() {
        return messagesCaches;
    }

    public String getChatRoomid() {
        return chatRoomid;
    }

    public List<ChatRoomUserInfoResponse.FansRank> getFansRankList() {
        return fansRankList;
    }

    public String getFlatByUid(String uid) {
        return roomFlags.get(uid);
    }

    public int getFollowed() {
        return followed;
    }

    public long getGift_up_time() {
        return gift_up_time;
    }

    public List<RoomMsgBean> getHistoryMsgs() {
        return historyMsgs;
    }

    public int getIgnore_realtime() {
        return ignore_realtime;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getLastRoomId() {
        return lastRoomId;
    }

    public int getLevel() {
        return level;
    }

    public ChatRoomUserInfoResponse.RoomLayoutInfo getLiveLayoutInfo() {
        return liveLayoutInfo;
    }

    public LiveStyle getLiveType() {
        return liveType;
    }

    /**
     * Never returns null: with no host set it returns a new empty RoomUserInfo each call, so
     * changes made to that object are not kept.
     */
    public RoomUserInfo getMasterInfo() {
        if (masterInfo == null)
            return new RoomUserInfo();
        return masterInfo;
    }

    public RoomUserInfo getMeInfo() {
        return mMeInfo;
    }

    public long getMyCoin() {
        return myCoin;
    }

    public long getMyScore() {
        return myScore;
    }

    public String getMyScoreFormat() {
        return myScoreFormat;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Keeps a 368:256 aspect on the push stream width with integer math. Example: width 720 gives
     * 720 * 256 / 368 = 500 (500.87 truncated).
     */
    public int getPKHeight() {
        return getPKWidth() * 256 / 368;
    }

    /**
     * Scales a 136dp offset from screen pixels into push stream pixels. Example: if dip2px(136) is
     * 408, pushStreamHeight 1280 and screenHeight 2400, the result is 1280 * 408 / 2400 = 217.
     */
    public int getPKMarginTop() {
        return (int) (pushStreamHeight * (ScreenUtil.dip2px(136)) / ScreenUtils.screenHeight);
    }

    /**
     * Half the screen width scaled by 260/188, in float and then truncated. Example: screenWidth
     * 1080 gives 1080 * 260 / 2 / 188 = 746.8, returned as 746.
     */
    public int getPKViewHeight() {
        return (int) (ScreenUtils.screenWidth * (260f) / 2 / 188f);
    }

    public int getPKWidth() {
        return getPushStreamWidth();
    }

    public int getPkId() {
        return pkId;
    }

    public PKTimeType getPkTimeType() {
        return pkTimeType;
    }

    public String getPull_stream() {
        return pull_stream;
    }

    public int getPushStreamHeight() {
        return pushStreamHeight;
    }

    public int getPushStreamWidth() {
        return pushStreamWidth;
    }

    public String getRadioBg() {
        return radioBg;
    }

    public int getRedHitCounter() {
        return redHitCounter;
    }

    public List<RoomUserInfo> getRoomBoradCastUser() {
        return mRoomBoradCastUser;
    }

    /**
     * Finds a seated broadcaster by uid, ignoring case. Returns null when no room is set, when the
     * list is null or when no uid matches.
     */
    public RoomUserInfo getRoomBroadCasterByUID(String uid) {
        if (TextUtils.isEmpty(roomid)) {
            return null;
        }
        if (mRoomBoradCastUser == null) {
            return null;
        }
        for (RoomUserInfo info : mRoomBoradCastUser) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                return info;
            }
        }
        return null;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getRoomName() {
        return roomName;
    }

    public RoomConstants.RoomState getRoomState() {
        return mRoomState;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoyal_version(int royal_version) {
        this.royal_version = royal_version;
    }
    public int getRoyal_version() {
        return royal_version;
    }

    public String getRtmp() {
        return rtmp;
    }

    public int getSex() {
        return sex;
    }

    public String getSig() {
        return sig;
    }

    /**
     * The audience index is checked first, so a uid found there is returned from hasUser even when
     * it is also a top user. Otherwise the top index is used, and null comes back when the top
     * list has not been created yet.
     */
    public RoomUserInfo getTopUserInfoById(String uid) {
        RoomUserInfo userInfo = null;
        if (hasUser.containsKey(uid)) {
            userInfo = hasUser.get(uid);
        } else {
            if (mTopUserInfos == null) {
                return null;
            }
            userInfo = hasTopUser.get(uid);
        }
        return userInfo;
    }

    public List<RoomUserInfo> getTopUserInfos() {
        return mTopUserInfos;
    }

    public List<RoomUserInfo> getUserInfos() {
        return mUserInfos;
    }

    /**
     * Requires a non-negative time left and a recorded start time; after setBoxLeftTime(false,
     * ...) both are 0, so this gives false. Elapsed time is not taken into account here.
     */
    public boolean hasBox() {
        return mBoxLeftTime >= 0 && mBoxWindowTime > 0;
    }

    /**
     * Case-insensitive match against the admin accounts; a null list gives false.
     */
    public boolean isAdmin(String uid) {
        if (admins == null) {
            return false;
        }

        for (String s : admins) {
            if (s.equalsIgnoreCase(uid)) {
                return true;
            }
        }

        return false;
    }

    public boolean isAudioParty() {
        return liveType == LiveStyle.AUDIO;
    }

    /**
     * True for the host, whose uid equals roomid, even when the host is not in the broadcaster
     * list, and for any seated uid ignoring case. The list is copied before iterating.
     */
    public boolean isBroadCast(String uid) {
        if (TextUtils.isEmpty(roomid)) {
            return false;
        }
        if (uid.equalsIgnoreCase(roomid)) {
            return true;
        }

        if (mRoomBoradCastUser == null) {
            return false;
        }
        List<RoomUserInfo> shadow = new ArrayList<>();
        shadow.addAll(mRoomBoradCastUser);
        for (RoomUserInfo info : shadow) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Case-sensitive and null-tolerant comparison of roomid with the given uid, unlike
     * isValideRoom which ignores case.
     */
    public boolean isCurrentLive(String uid) {
        if (roomid != null && roomid.equals(uid)) {
            return true;
        }
        return false;
    }

    public boolean isEarback() {
        return isEarback;
    }

    public boolean isFloatingWindow() {
        return isFloatingWindow;
    }

    public boolean isLiveHouse() {
        return liveType == LiveStyle.VIDEO_LIVE;
    }

    public boolean isMaster() {
        if (TextUtils.isEmpty(roomid)) {
            return false;
        }
        return roomid.equalsIgnoreCase("" + UserLoginInfo.getInstance()
                .getUid());
    }

    public boolean isMaster(String master) {
        if (TextUtils.isEmpty(roomid)) {
            return false;
        }
        return roomid.equalsIgnoreCase(master);
    }

    public boolean isOnLiveing() {
        return !TextUtils.isEmpty(roomid);
    }

    public boolean isPkFirstFrame() {
        return pkFirstFrame;
    }

    public boolean isPking() {
        return mRoomState == RoomConstants.RoomState.PK;
    }

    /**
     * Seated and not the host. Uses exact equals, and does not check first that a room is set.
     */
    public boolean isRoomGuest(String uid) {
        if (mRoomBoradCastUser == null) {
            return false;
        }
        for (RoomUserInfo info : mRoomBoradCastUser) {
            if (!uid.equals(roomid) && uid.equals(info.getUid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like isBroadCast but with the host excluded: true only for a non-host uid found in the
     * broadcaster list, ignoring case.
     */
    public boolean isSelfGuest(String uid) {
        if (TextUtils.isEmpty(roomid)) return false;

        if (uid.equalsIgnoreCase(roomid)) return false;

        if (mRoomBoradCastUser == null) return false;

        List<RoomUserInfo> shadow = new ArrayList<>();
        shadow.addAll(mRoomBoradCastUser);
        for (RoomUserInfo info : shadow) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValideRoom(String roomid) {
        if (TextUtils.isEmpty(this.roomid)) {
            return false;
        }
        return this.roomid.equalsIgnoreCase(roomid);
    }

    public boolean isVideoPart() {
        return liveType == LiveStyle.VIDEO;
    }

    /**
     * Does nothing unless a floating window exists. Otherwise steps down from the seat if seated,
     * removes the window so clear() runs in full, resets the cache and ends the party call.
     */
    public void logoutFloatRoom() {
        if (mFloatingWindowView == null) {
            return;
        }
        if (getInstance().isBroadCast("" + UserLoginInfo.getInstance()
                .getUid())) {
            RoomHelper.downBroadCast();
        }
        removeWindowFloatView(AppContextHolder.getContext());
        getInstance().clear();
        AgoraManager.getInstance()
                .endPartyCall();
    }

    /**
     * Timestamp from TimeUtil.currentTimeMillis() taken when the box time was set; 0 when there is
     * no box.
     */
    private long mBoxWindowTime;
    private long mBoxLeftTime;
    /**
     * Rebuilds the launch data from this cache, with an empty roomid sent as "0", and hands it to
     * the two-argument overload. Returns without action when the weak reference or its context is
     * gone.
     */
    public void onRestartRoomPlayerActivity(WeakReference<Context> mContext) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        HallMasterData data = new HallMasterData();
        data.setPull_stream(getInstance().getPull_stream());
        data.setRoomid(TextUtils.isEmpty(getInstance().getRoomid()) ? "0" : getInstance().getRoomid());
        data.setAppface(getInstance().getAppface());
        data.setRoombg(getInstance().getRoomCover());
        data.setNickname(getInstance().getNickname());
        data.setChatRoomid(getInstance().getChatRoomid());

        onRestartRoomPlayerActivity(mContext, data);
    }

    /**
     * Removes the floating window, marks the call state INVALID and starts the live screen with
     * the given data and false as the third argument. The context is read from the weak reference
     * again for each step.
     */
    public void onRestartRoomPlayerActivity(WeakReference<Context> mContext, HallMasterData data) {
        getInstance().removeWindowFloatView(mContext.get());

        AgoraAVChatStateHelper.getInstance()
                .setState(AgoraAVChatState.INVALID);

        Navigator.startLiveOnWithData(new WeakReference<>(mContext.get()), data, false, null);

    }

    /**
     * Decrements the counter but never below 0: from 0 it stays at 0.
     */
    public int reduceRedHitCounter() {
        redHitCounter--;
        if (redHitCounter < 0) {
            redHitCounter = 0;
        }
        return redHitCounter;
    }

    /**
     * Removes the first broadcaster whose uid matches ignoring case; nothing happens if the list
     * is null or no uid matches.
     */
    public void removeBroadCaster(String uid) {
        if (mRoomBoradCastUser == null) {
            return;
        }
        RoomUserInfo uinfo = null;
        for (RoomUserInfo info : mRoomBoradCastUser) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                uinfo = info;
                break;
            }
        }
        if (uinfo == null) {
            return;
        }

        mRoomBoradCastUser.remove(uinfo);
    }

    public void removeTopUser(RoomUserInfo info) {
        if (info == null) {
            return;
        }
        removeTopUserByUid(info.getUid());
    }

    /**
     * Removes the uid from the top index and the matching object from the top list, keeping both
     * in step. Null uid, no list or an unknown uid return without change.
     */
    public void removeTopUserByUid(String uid) {
        if (uid == null) {
            return;
        }
        if (mTopUserInfos == null) {
            return;
        }

        if (!hasTopUser.containsKey(uid)) {
            return;
        }
        RoomUserInfo userInfo = hasTopUser.remove(uid);
        mTopUserInfos.remove(userInfo);
        hasTopUser.remove(uid);
    }

    /**
     * Uses the application context to get the WindowManager. When a float view exists it is
     * de-initialised before being detached, the chat room helper is destroyed, and
     * setFloatingWindowView(null) turns isFloatingWindow off, which lets a later clear() reset
     * everything.
     */
    public void removeWindowFloatView(Context mContext) {
        WindowManager mWindowManager = (WindowManager) mContext.getApplicationContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        if (mFloatingWindowView != null) {
            mFloatingWindowView.deInit();
            mWindowManager.removeView(mFloatingWindowView);
            ChatRoomHelper.getInstance()
                    .destroy();
            setFloatingWindowView(null);
        }
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    /**
     * With hasBox true, stores the time left and the current time so getBoxLeftTime can count
     * down; with false, both are set to 0 and hasBox() turns false.
     */
    public void setBoxLeftTime(boolean hasBox, long time) {
        if (hasBox) {
            mBoxLeftTime = time;
            mBoxWindowTime = TimeUtil.currentTimeMillis();
        } else {
            mBoxLeftTime = 0;
            mBoxWindowTime = 0;
        }
    }

    /**
     * Also copies the layout info and chat config out of the given object. A null argument clears
     * only mChatBaseRoomInfo and leaves the previous layout and config in place.
     */
    public void setChatBaseRoomInfo(ChatRoomUserInfoResponse.ChatBaseRoomInfo mChatBaseRoomInfo) {
        this.mChatBaseRoomInfo = mChatBaseRoomInfo;
        if (mChatBaseRoomInfo != null) {
            setLiveLayoutInfo(mChatBaseRoomInfo.getLayout_info());
            setChatConfig(this.mChatBaseRoomInfo.getChat_conf());
        }
    }

    public void setChatConfig(ChatConfig mChatConfig) {
        this.mChatConfig = mChatConfig;
    }

    public void setChatRoomid(String chatRoomid) {
        this.chatRoomid = chatRoomid;
    }

    public void setEarback(boolean isEarback) {
        this.isEarback = isEarback;
    }

    public void setFansRankList(List<ChatRoomUserInfoResponse.FansRank> fansRankList) {
        this.fansRankList = fansRankList;
    }

    public void setFloatingWindow(boolean floatingWindow) {
        isFloatingWindow = floatingWindow;
    }

    /**
     * Keeps isFloatingWindow in step with whether a view is attached, and gives a new view the
     * current seat list at once.
     */
    public void setFloatingWindowView(LiveFloatView mView) {
        this.mFloatingWindowView = mView;
        if (this.mFloatingWindowView != null) {
            setFloatingWindow(true);
            mFloatingWindowView.updateUserSeatInfo(getRoomBoradCastUser());
        } else {
            setFloatingWindow(false);
        }
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public void setGift_up_time(long gift_up_time) {
        this.gift_up_time = gift_up_time;
    }

    public void setIgnore_realtime(int ignore_realtime) {
        this.ignore_realtime = ignore_realtime;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setLastRoomId(String lastRoomId) {
        this.lastRoomId = lastRoomId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveLayoutInfo(ChatRoomUserInfoResponse.RoomLayoutInfo liveLayoutInfo) {
        this.liveLayoutInfo = liveLayoutInfo;
    }

    public void setLiveType(LiveStyle liveType) {
        this.liveType = liveType;
    }

    public void setMasterInfo(RoomUserInfo masterInfo) {
        this.masterInfo = masterInfo;
    }

    /**
     * meInfo must not be null. If the user is already a top user, the old entry is replaced by
     * this object in both the index and the list; the entry moves to the end of the list.
     */
    public void setMeInfo(RoomUserInfo meInfo) {
        mMeInfo = meInfo;
        RoomUserInfo userInfo = hasTopUser.get(meInfo.getUid());
        if (userInfo != null) {
            mTopUserInfos.remove(userInfo);
            hasTopUser.put(meInfo.getUid(), meInfo);
            mTopUserInfos.add(meInfo);
        }
    }

    public void setMyCoin(long myCoin) {
        this.myCoin = myCoin;
    }

    public void setMyScore(long myScore) {
        this.myScore = myScore;
    }

    public void setMyScoreFormat(String myScoreFormat) {
        this.myScoreFormat = myScoreFormat;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkFirstFrame(boolean pkFirstFrame) {
        this.pkFirstFrame = pkFirstFrame;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPkTimeType(PKTimeType pkTimeType) {
        this.pkTimeType = pkTimeType;
    }

    public void setPull_stream(String pull_stream) {
        this.pull_stream = pull_stream;
    }

    public void setPushStreamHeight(int pushStreamHeight) {
        this.pushStreamHeight = pushStreamHeight;
    }

    public void setPushStreamWidth(int pushStreamWidth) {
        this.pushStreamWidth = pushStreamWidth;
    }

    public void setRadioBg(String radioBg) {
        this.radioBg = radioBg;
    }

    /**
     * Replaces the seat list and merges seat flags. A null or empty list returns before roomFlags
     * is touched, so old flags are kept. Otherwise roomFlags is rebuilt from the new list only, so
     * flags of uids no longer seated are dropped.
     */
    public void setRoomBoradCastUser(List<RoomUserInfo> roomBoradCastUser) {
        this.mRoomBoradCastUser = roomBoradCastUser;
        if (this.mRoomBoradCastUser == null || this.mRoomBoradCastUser.size() <= 0) {
            return;
        }
        Map<String, String> tmp = new HashMap<>(roomFlags);
        roomFlags.clear();
        for (RoomUserInfo info : mRoomBoradCastUser) {
            String uid = info.getUid();
            // A uid seen before keeps its old flag unless the new entry brings its own. Example:
            // roomFlags holds 7 to A; a new entry for 7 with an empty flag gets A written back
            // into it, while an entry for 8 with flag B records 8 to B.
            if (tmp.containsKey(uid)) {
                roomFlags.put(uid, tmp.get(uid));
            }
            if (!TextUtils.isEmpty(info.getFlag())) {
                roomFlags.put(uid, info.getFlag());
            } else {
                String flag = roomFlags.get(uid);
                info.setFlag(flag);
            }
            // The host's entry becomes masterInfo, and the logged-in user's entry gets the login
            // sex and becomes mMeInfo.
            if (isMaster(info.getUid())) {
                setMasterInfo(info);
            }
            if (info.getUid()
                    .equalsIgnoreCase("" + UserLoginInfo.getInstance()
                            .getUid())) {
                info.setSex(UserLoginInfo.getInstance().getSex());
                setMeInfo(info);
            }
        }
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomState(RoomConstants.RoomState roomState) {
        this.mRoomState = roomState;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    /**
     * Rebuilds the uid index from the new list. If a uid repeats, the list keeps both entries
     * while the index points to the last one.
     */
    public void setTopUserInfos(List<RoomUserInfo> topUserInfos) {
        this.mTopUserInfos = topUserInfos;
        hasTopUser.clear();
        if (mTopUserInfos != null) {
            for (RoomUserInfo info : mTopUserInfos) {
                hasTopUser.put(info.getUid(), info);
            }
        }
    }

    /**
     * Same rebuild as setTopUserInfos, for the audience list and hasUser.
     */
    public void setUserInfos(List<RoomUserInfo> userInfos){
        this.mUserInfos = userInfos;
        hasUser.clear();
        if (mUserInfos != null) {
            for (RoomUserInfo info : mUserInfos) {
                hasUser.put(info.getUid(), info);
            }
        }
    }

    /**
     * Applies a seat menu action to a broadcaster found by uid ignoring case; unknown uids or a
     * null list do nothing. realtimeMuted carries the value for whichever of the realtime, video
     * or audio fields the type selects.
     */
    public void updateBroadcastSet(String uid, RoomMenuPopupWindow.MenuType type, int realtimeMuted) {
        if (mRoomBoradCastUser == null) {
            return;
        }
        RoomUserInfo roomInfo = null;
        List<RoomUserInfo> shadow = new ArrayList<>();
        shadow.addAll(mRoomBoradCastUser);
        for (RoomUserInfo info : shadow) {
            if (info.getUid()
                    .equalsIgnoreCase(uid)) {
                roomInfo = info;
                break;
            }
        }
        if (roomInfo == null) {
            return;
        }

        if (type == RoomMenuPopupWindow.MenuType.TYPE_ACCEPT_INVITE) {
            roomInfo.setRealtimeMuted(realtimeMuted);
            if (getInstance().isLiveHouse()) {
                // In a live house, accepting an invite also updates the audience entry: isVideo
                // becomes 1 when realtimeMuted is 0, else 0. setUserInfos(copy) then makes the
                // copied list the audience list and rebuilds its index.
                List<RoomUserInfo> copy = new ArrayList<>();
                copy.addAll(mUserInfos);
                for (RoomUserInfo user: copy) {
                    if (user.getUid().equals(uid)) {
                        user.setIsVideo(realtimeMuted == 0 ? 1 : 0);
                        break;
                    }
                }
                setUserInfos(copy);
            }
        }
        if (type == RoomMenuPopupWindow.MenuType.TYPE_VIDEO) {
            roomInfo.setVideoMuted(realtimeMuted);
        }
        if (type == RoomMenuPopupWindow.MenuType.TYPE_AUDIO) {
            roomInfo.setAudioMuted(realtimeMuted);
        }
        // When the change is for the logged-in user, setMeInfo makes the updated object mMeInfo
        // and, if the user is a top user, puts it into the top list too.
        if (roomInfo.getUid()
                .equalsIgnoreCase("" + UserLoginInfo.getInstance()
                        .getUid())) {
            setMeInfo(roomInfo);
        }
    }

    /**
     * Copies only the video and audio mute flags onto the cached own entry; mMeInfo must already
     * be set.
     */
    public void updateMeInfoState(RoomUserInfo userInfo) {
        mMeInfo.setVideoMuted(userInfo.getVideoMuted());
        mMeInfo.setAudioMuted(userInfo.getAudioMuted());
    }
}
