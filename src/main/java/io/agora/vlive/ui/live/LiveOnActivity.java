/*
 * Runs one live-room screen, used both by viewers and by the owner who starts a broadcast. A
 * three-page vertical pager keeps the player in the middle so a viewer can swipe to the previous
 * or next room, and each swipe tears down the current chat room and fetches the new room's info.
 * All room state lives in the RoomInfoCache singleton: the HTTP callbacks fill it, and the player
 * layout, presenter, main fragment and update listener read it. A room starts in this order:
 * onCreatedRoom runs the INIT path, the room-info response reaches setUserChatRoomInfo, that calls
 * enterRoom, and onEnterRoom then has reCheckUserRole start the call. The activity also handles
 * incoming system-tip messages, app background and foreground switches, the owner's start
 * countdown, and a stack of dialogs it closes on teardown.
 */
package io.agora.vlive.ui.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.RoomMemberChangedObserver;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.agora.avchat.helper.CallStateListener;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.base.ui.view.dialog.TipsDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomHistoryTextMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.http.AnchorLiveResponse;
import com.brivovan.live.keep.bean.http.EndLiveTipsResponse;
import com.brivovan.live.keep.bean.http.RoomBoxGetResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.live.LiveSetResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.AppForegroundTracker;
import com.brivovan.live.love.ForegroundListener;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.love.msg.constant.ClubMsgTypeEnum;
import com.brivovan.live.love.msg.dialog.UpgradeTipsDialog;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.service.MyForegroundService;
import com.brivovan.live.ui.activitys.base.ui.actionsheets.LiveManagerActionSheet;
import com.brivovan.live.vlive.activity.LiveBaseActivity;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;
import com.brivovan.live.vlive.room.view.MasterLiveEndDialog;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.main.RoomPlayerCacheLayout;
import com.brivovan.live.vlive.room.view.main.RoomPlayerLayout;
import com.brivovan.live.vlive.room.view.main.RoomVerticalViewPager;
import com.brivovan.live.vlive.room.view.marquee.MarqueeSendGiftLayout;
import com.brivovan.live.vlive.room.view.marquee.MarqueeSystemFrameLayout;
import com.brivovan.live.vlive.seat.adapter.LiveActionAdapter;
import com.brivovan.live.vlive.seat.adapter.SeatActionHandler;
import com.brivovan.live.vlive.widget.FollowTipsDialog;
import com.senser.agora.beauty.view.RoomBeautyPopupWindow2;

import org.greenrobot.eventbus.EventBus;

import app.log.KLog;
import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.IViewProxy;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.view.PKTimeType;
import io.agora.vlive.ui.dialogs.RoomLiveKickedDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiApplyDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiState;
import io.agora.vlive.ui.live.presenter.LiveOnActPresenter;
import io.agora.vlive.ui.live.view.LiveEndView;
import io.agora.vlive.ui.live.view.LiveStyle;
import io.agora.vlive.ui.main.fragments.LiveMainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IViewProxy so views can send taps to the player through onClickAt. IRoomChange gives
 * the beforeChange hook that runs around a room switch. ForegroundListener receives the app's
 * background and foreground callbacks, and onCreate registers this activity for them.
 */
public class LiveOnActivity extends LiveBaseActivity
        implements IViewProxy, IRoomChange, ForegroundListener {

    /**
     * Log tag used by toggleLiveState and the background runnable.
     */
    static final String TAG = LiveOnActivity.class.getSimpleName();

    /**
     * The pager's hand and single-type locks are switched in several places: initPage,
     * updateBroadCaster, reCheckUserRole and showLiveResult.
     */
    protected RoomVerticalViewPager mViewPager;
    /**
     * Always three pages in the order cache, player, cache. getPlayerLayout relies on the player
     * sitting at index 1, until onDestroy clears the list.
     */
    protected ArrayList<View> mViews = new ArrayList<>();
    /**
     * -1 means no page has settled yet. The first settle on the player page therefore runs
     * onInitRoom instead of a room switch.
     */
    protected int mLastItem = -1;
    /**
     * Index of the selected page, written by onPageSelected and read by the page transformer. It
     * starts at 1 because initPage selects the middle page.
     */
    protected int mCurrentItem= 1;
    /**
     * Hall entry data taken from the intent bundle for viewers. resetRoomInfo clears it, and
     * jumpToOtherRoom sets it again.
     */
    HallMasterData mHallMasterData;
    /**
     * setUserChatRoomInfo sets this to true when the server's likeFlag is anything but 1.
     */
    protected boolean hasRealLike;
    /**
     * Set by the first marquee click that names a different room. Once it is true, later clicks
     * return early.
     */
    protected boolean mMarqueeSendGiftLayoutClick;
    /**
     * True when the intent extra "fromWindow" is set. In that case handIntent keeps RoomInfoCache,
     * the treasure box time comes from the cache, and cached chat messages are replayed after
     * login.
     */
    private boolean mFromWindow = false;
    /**
     * The start-live response for the owner. initLiveRoomInfo reads it during INIT, and
     * onCreatedRoom sets it back to null afterwards.
     */
    private AnchorLiveResponse.AnchorLive albCacheData;
    LiveOnActPresenter mLiveOnActPresenter;
    /**
     * Set by layerAlreadyInit and set to null in onDestroy.
     */
    protected OnUpdateRoomInfoListener mOnUpdateRoomInfoListener;
    /**
     * Becomes true after a swipe switch or once the leave guide has been shown. destroyRoom then
     * skips the guide.
     */
    private boolean isSlideRoom = false;
    /**
     * Becomes false when the entered room is not live or the owner ends the live. The leave guide
     * is only offered while this is true.
     */
    private boolean isLive = true;
    View liveStartLaout;
    private RoomLiveKickedDialog mLiveKickedDialog;
    private LiveEndView liveEndView;
    private UpgradeTipsDialog mUserUpgradeTipsDialog;
    private MarqueeSystemFrameLayout mMarqueeSystemLayout;
    private MarqueeSendGiftLayout mMarqueeSendGiftLayout;
    private MasterLiveEndDialog mLiveEndDialog;
    /**
     * Channel type from the hall data. It is sent as the channel_type parameter on room-info
     * requests and next/previous room requests.
     */
    private int liveChannelType;
    /**
     * Fixed from the "create-room" extra. isCreateRoom starts with the same value, but
     * reCheckUserRole can later flip isCreateRoom to true.
     */
    private boolean isRoomOwner;
    LiveMainFragment mRoomMainFragment;
    /**
     * Tag used to add the main fragment and later find it again for removal.
     */
    final String MAIN_FRAGMENT_TAG = "LiveFragment";
    /**
     * Static, so every instance shares it. inBackground sets it to false. onResume sets it back to
     * true, and so does the background runnable when the app turns out to be in the foreground
     * again.
     */
    public static boolean isResume = true;
    private View mGuideView;
    private LottieAnimationView guideLottieView;
    /**
     * Dialogs opened through showDialog. Their dismiss and cancel listeners pop them off, and
     * clearDialog drains whatever remains.
     */
    private Stack<Dialog> mDialogs = new Stack<>();
    public int isFollow;
    /**
     * Time in milliseconds when the room info arrived. exitRoom offers the follow dialog only when
     * more than 300000 ms (five minutes) have passed since then.
     */
    long enterRoomTime = 0;
    /**
     * Comes from the intent's client-role extra, default 1. Value 1 enables the swipe transformer.
     * Value 2 makes initRoom start a live through goLive, and reCheckUserRole switches to 2 when
     * the user turns out to be the master.
     */
    protected int room_type;
    RoomBeautyPopupWindow2 mBeautyPW;
    private boolean isCreateRoom;


    /**
     * The 1000 ms delay gives the app time to come back. The runnable only starts the foreground
     * service if the app is still in the background and this user is broadcasting.
     */
    @Override
    public void inBackground() {
        isResume = false;
        getHandler().postDelayed(inbackground,1000L);
    }

    /**
     * Acts only after inBackground has cleared isResume. It then waits 300 ms before the runnable
     * resets the live state for a broadcaster.
     */
    @Override
    public void inForground() {
        if (isResume) return;
        getHandler().postDelayed(inForground, 300L);
    }

    /**
     * Joining failure, a room that is not live, and a room-info response that cannot be used all
     * arrive here, and each shows the live-end overlay.
     */
    protected void chatRoomException(String errMsg) {
        showLiveResult(null);
    }

    /**
     * The adapter copies the given view list into its own list. Its constructor registers itself
     * as both the page listener and the adapter, so constructing it is all the setup the pager
     * needs.
     */
    private class RoomPlayerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private int currentPosition = 0;
        protected ArrayList<View> views;

        public RoomPlayerPagerAdapter(ArrayList<View> views) {
            this.views = new ArrayList<>();
            this.views.addAll(views);
            mViewPager.setOnPageChangeListener(this);
            mViewPager.setAdapter(this);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are reused, so a view may still be attached to another container and must be
         * detached first. setId(position) gives each page its index as its id, which the
         * transformer compares with mCurrentItem. This replaces any id the view already had.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = views.get(position);
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            view.setId(position);
            container.addView(view);
            return view;
        }

        /**
         * Detaches the view only. The view objects stay in the list so the same three pages are
         * used again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = views.get(position);
            container.removeView(view);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            mCurrentItem = position;
        }

        /**
         * When scrolling stops, the pager snaps back to the middle page without animation, so a
         * neighbour page exists on both sides again. That snap makes the transformer settle on
         * page 1, which rebuilds the player view.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Value sent as the "type" parameter on room-info requests and next/previous room requests. An
     * empty value leaves the parameter out.
     */
    protected String getLiveTypeTab() {
        return "0";
    }

    public int getRoom_type() {
        return room_type;
    }

    /**
     * Finds the start-countdown and guide views and builds the three pages. The swipe transformer
     * is installed only for room_type 1, and any other type locks the pager to a single page.
     */
    protected void initPage() {
        liveStartLaout = findViewById(R.id.start_layout);
        mLiveTimeImage = findViewById(R.id.room_start_live_time);
        liveStartLaout.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.room_player_view_pager);
        mViewPager.setOffscreenPageLimit(2);
        mGuideView = findViewById(R.id.live_guide_layout);
        guideLottieView = findViewById(R.id.lot_guide);
        if (room_type == 1) {
            // transformPage runs many times during a scroll. The page is only treated as settled
            // when it is the selected page at position 0. Comparing with mLastItem makes the
            // settle logic run once per settle.
            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    if (page.getId() == mCurrentItem) {
                        if (position == 0) {
                            if (mCurrentItem != mLastItem) {
                                if (mLastItem >= 0 && mLastItem < mViews.size()) {
                                    if (mCurrentItem == 1) {
                                        // Settling back on the middle page after the idle snap
                                        // re-enables hand scrolling and rebuilds the player for
                                        // the newly loaded room.
                                        mViewPager.setForbiddenHand(false);
                                        getPlayerLayout().initPlayerView(isFromWindow());
                                    }
                                    else {
                                        // Scrolling stays disabled while the next room loads,
                                        // until the snap back to page 1 allows it again.
                                        mViewPager.setForbiddenHand(true);
                                        // Decides which direction the swipe went. Going from 1 to
                                        // 2 gives a difference of 1, so it is JUMP_NEXT. Going
                                        // from 1 to 0 gives -1, so it is JUMP_LAST. Going straight
                                        // from 2 to 0 is also counted as next.
                                        boolean isLast = !((mCurrentItem - mLastItem == 1) || (mLastItem == 2 && mCurrentItem == 0));
                                        onNewRoomInit(isLast ? EnterRoomType.JUMP_LAST : EnterRoomType.JUMP_NEXT);
                                    }
                                }
                                else {
                                    // First settle after startup, while mLastItem is still -1. It
                                    // only shows the main fragment; the room itself loads later
                                    // through layerAlreadyInit.
                                    onInitRoom();
                                }
                                mLastItem = mCurrentItem;
                            }
                        }
                    }
                }
            });
        }
        else {
            // Owners and other non-swipe rooms get a single, hand-locked page.
            mViewPager.setSingleType(true);
            mViewPager.setForbiddenHand(true);
        }
        mGuideView.setVisibility(View.GONE);
        RoomPlayerCacheLayout mCacheLayout = new RoomPlayerCacheLayout(this);
        mViews.add(mCacheLayout);

        final RoomPlayerLayout mPlayerLayout = new RoomPlayerLayout(this);
        // The player layout receives RTC events. onDestroy removes it again.
        registerRtcHandler(mPlayerLayout);
        // The presenter must already exist at this point. onCreate creates it before calling
        // initPage.
        mPlayerLayout.setOnProxyListener(mLiveOnActPresenter);
        mViews.add(mPlayerLayout);

        mCacheLayout = new RoomPlayerCacheLayout(this);
        mViews.add(mCacheLayout);

        // The constructor attaches the adapter to the pager, so the returned object does not need
        // to be kept.
        new RoomPlayerPagerAdapter(mViews);
        // Starts on the player page. The transformer's first settle then calls onInitRoom.
        mViewPager.setCurrentItem(1, false);

    }

    /**
     * Returns null before initPage has run and after onDestroy has cleared mViews. Otherwise it
     * casts index 1, which is always the player.
     */
    public RoomPlayerLayout getPlayerLayout() {
        if (mViews.size() > 1) {
            return (RoomPlayerLayout) mViews.get(1);
        }

        return null;
    }

    public int getLiveSeatSize() {
        if (getPlayerLayout() != null) {
            return getPlayerLayout().getLiveSeatSize();
        }

        return 0;
    }

    public View getLiveSeatView(String uid) {
        if (getPlayerLayout() != null) {
            return getPlayerLayout().findSeatView(uid);
        }

        return null;
    }

    @Override
    protected boolean isShowMissionView() {
        return false;
    }

    /**
     * While the room continues in a floating window, the RTC resources are kept so playback can go
     * on.
     */
    @Override
    protected boolean isClearAgoResource() {
        if (RoomInfoCache.getInstance().isFloatingWindow()) {
            return false;
        }
        return super.isClearAgoResource();
    }

    /**
     * Builds the owner's own seat entry: sort 1, setter 1, role type 2, and honor cleared.
     * Elsewhere in this class, muted values above zero are passed to toggleAgoRole as "enabled"
     * flags. So audio is on here, and video is on unless the style is AUDIO.
     */
    void initCreateMasterUser() {
        RoomUserInfo newInfo = new RoomUserInfo();
        newInfo.setUid(""+UserLoginInfo.getInstance().getUid());
        newInfo.setNickname(UserLoginInfo.getInstance().getNickname());
        newInfo.setAppface(UserLoginInfo.getInstance().getAppface());
        newInfo.setSort(1L);
        newInfo.setAudioMuted(1);
        newInfo.setVideoMuted((liveStyle == LiveStyle.AUDIO)? 0 : 1);
        newInfo.setMystery(1);
        newInfo.setHonor(null);
        newInfo.setSetter(1);
        newInfo.setRole_type(2);
        newInfo.setSex(UserLoginInfo.getInstance().getSex());
        RoomInfoCache.getInstance().setMeInfo(newInfo);
        mOnUpdateRoomInfoListener.showMasterIcon();
    }

    /**
     * Three cases. A viewer not coming from the floating window rebuilds the cache from the hall
     * data and returns without refreshing the seats. A viewer coming from the window keeps the
     * cache and only refreshes the seats. An owner rebuilds the cache from the start-live
     * response.
     */
    protected void initLiveRoomInfo() {
        ChatRoomHelper.getInstance().init(this);
        if (room_type == 1) {
            if (!isFromWindow()) {
                if (mHallMasterData != null) {
                    RoomInfoCache.getInstance().clear();
                    RoomInfoCache.getInstance().setRoomid(""+mHallMasterData.getRoomid());
                    RoomInfoCache.getInstance().setAppface(mHallMasterData.getAppface());
                    RoomInfoCache.getInstance().setNickname(mHallMasterData.getNickname());
                    RoomInfoCache.getInstance().setRoomCover(mHallMasterData.getRoombg());
                    RoomInfoCache.getInstance().setChatRoomid(mHallMasterData.getChatRoomid());
                    RoomInfoCache.getInstance().setPull_stream(mHallMasterData.getPull_stream());
                }
                // This return skips updateBroadCaster. The seats refresh later, when the room info
                // arrives.
                return;
            }
        }
        else {
            RoomInfoCache.getInstance().clear();

            // With no start-live response there is no room to describe. The method logs an error
            // and leaves the cache empty.
            if (albCacheData == null) {
                // 主播开播错误
                AppLogger.getInstance().error("create room error response to init error");


                return;
            }

            onSwitchRoomStyle(albCacheData.getLive_type());
            RoomInfoCache.getInstance().setRoomid(albCacheData.getRoomid());
            RoomInfoCache.getInstance().setRtmp(albCacheData.getRtmp());
            RoomInfoCache.getInstance().setAppface(albCacheData.getAppface());
            RoomInfoCache.getInstance().setNickname(albCacheData.getNickname());
            RoomInfoCache.getInstance().setChatRoomid(albCacheData.getChatRoom().getChatRoomid());
            RoomInfoCache.getInstance().setHonor(albCacheData.getHonor());
            mOnUpdateRoomInfoListener.updateMasterAppface(
                    RoomInfoCache.getInstance().getAppface(),
                    RoomInfoCache.getInstance().getNickname(),
                    RoomInfoCache.getInstance().getHonor(), null);
            // The owner's own entry must be in the cache before showLiveTime starts the countdown,
            // because the stream begins when the countdown ends.
            initCreateMasterUser();
            showLiveTime();
        }
        updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
    }

    /**
     * Registers the chat observers and rebuilds this user's room entry from the server info. It
     * adds the user to the top list, joins the chat room, and restores the treasure box. A null
     * info is replaced with one holding only the login nickname and face, so score, honor and mute
     * fields keep their defaults.
     */
    protected void enterRoom(ChatRoomUserInfoResponse.ChatBaseRoomInfo chatBaseRoomInfo) {
        AppLogger.getInstance().info("enterRoom");
        registerObservers(true);
        RoomUserInfo newInfo =RoomInfoCache.getInstance().getMeInfo();
        if (newInfo == null) {
            newInfo = new RoomUserInfo();
        }
        if (chatBaseRoomInfo == null) {
            chatBaseRoomInfo = new ChatRoomUserInfoResponse.ChatBaseRoomInfo();
            chatBaseRoomInfo.setNickname(UserLoginInfo.getInstance().getNickname());
            chatBaseRoomInfo.setAppface(UserLoginInfo.getInstance().getAppface());
        }
        RoomInfoCache.getInstance().setFollowed(chatBaseRoomInfo.getFollow());
        newInfo.setUid(""+UserLoginInfo.getInstance().getUid());
        newInfo.setNickname(UserLoginInfo.getInstance().getNickname());
        newInfo.setAppface(UserLoginInfo.getInstance().getAppface());
        newInfo.setScore(chatBaseRoomInfo.getScore());
        newInfo.setScore_format(chatBaseRoomInfo.getScore_format());
        newInfo.setSort(chatBaseRoomInfo.getSort());
        // A blank or "0" user score format keeps the previous value instead of overwriting it.
        if (!TextUtils.isEmpty(chatBaseRoomInfo.getUser_score_format()) &&
                !"0".equals(chatBaseRoomInfo.getUser_score_format())) {
            newInfo.setUser_score_format(chatBaseRoomInfo.getUser_score_format());
        }
        newInfo.setMystery(chatBaseRoomInfo.getMystery());
        if (chatBaseRoomInfo.getUser_honor() != null && chatBaseRoomInfo.getUser_honor().getHead() != null)
            newInfo.setHead_honor_id(chatBaseRoomInfo.getUser_honor().getHead().getId());
        newInfo.setHonor(chatBaseRoomInfo.getUser_honor());
        newInfo.setMember(chatBaseRoomInfo.getMember());
        newInfo.setLevel(chatBaseRoomInfo.getLevel());
        // The room master always has audio on, and video on unless the style is AUDIO. Other users
        // take the server's mute flags.
        if (isMasterOwner()) {
            newInfo.setSetter(1);
            newInfo.setAudioMuted(1);
            newInfo.setVideoMuted(liveStyle == LiveStyle.AUDIO?0:1);
        }
        else {
            newInfo.setAudioMuted(chatBaseRoomInfo.getAudioMuted());
            newInfo.setVideoMuted(chatBaseRoomInfo.getVideoMuted());
        }
        newInfo.setSex(UserLoginInfo.getInstance().getSex());
        newInfo.setRole_type(chatBaseRoomInfo.getRole_type());
        newInfo.setLive_invisible(chatBaseRoomInfo.getLive_invisible());
        RoomInfoCache.getInstance().setMeInfo(newInfo);

        addMeToTopsList(newInfo);

        ChatRoomHelper.getInstance().enterChatRoom();
        // A fresh entry asks the server for the box. When coming back from the floating window,
        // the cached remaining time is reused.
        if (!isFromWindow()) {
            getBoxLayout();
        }
        else {
            if (RoomInfoCache.getInstance().hasBox()) {
                // The cached time is in milliseconds and is turned into whole seconds. For
                // example, 90500 ms becomes 90.
                mOnUpdateRoomInfoListener.addBoxLayout((int)(RoomInfoCache.getInstance().getBoxLeftTime()/1000L),true);
            }
        }
    }

    private void addMeToTopsList(RoomUserInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        RoomInfoCache.getInstance().addTopUser(newInfo);
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.updateAudience();
        }
    }

    /**
     * Shows the box only when the result is 1 and the reported round is above zero.
     */
    public void getBoxLayout() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.ROOM_BOX),
                new RequestParams(params), new JSONHttpResponseHandler(RoomBoxGetResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        RoomBoxGetResponse httpResponse = (RoomBoxGetResponse) response;
                        if (response.getResult() == 1) {
                            if (httpResponse.getData() != null && httpResponse.getData().getRound() > 0) {
                                mOnUpdateRoomInfoListener.addBoxLayout(httpResponse.getData().getRound(),false);
                            }
                        }
                    }
                });
    }

    /**
     * Requests this user's view of the room. Optional parameters are sent only when they are
     * non-empty. On network failure it falls back to the video style and the default theme, and
     * still joins the chat room with the login identity.
     */
    protected void basegetUserChatRoomInfo(String from) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        if (!TextUtils.isEmpty(from)) {
            params.put("from", from);
        }
        if (!TextUtils.isEmpty(getLiveTypeTab()))
            params.put("type",getLiveTypeTab());
        params.put("channel_type", ""+liveChannelType);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.ROOM_USER_INFO),
                new RequestParams(params), new JSONHttpResponseHandler(ChatRoomUserInfoResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        setUserChatRoomInfo(null);
                        enterRoom(null);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {

                        // On success, setUserChatRoomInfo also calls enterRoom, so nothing else is
                        // needed here.
                        setUserChatRoomInfo(response);
                    }
                });
    }

    /**
     * The first page of the online list and the room notice are requested alongside the room info,
     * not after it.
     */
    protected void getUserChatRoomInfo(String from) {
        getRoomOnLineList(1);
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.getRoomNotice();
        }
        basegetUserChatRoomInfo(from);
    }

    /**
     * Failures are ignored. A successful page goes to the presenter only when data is present.
     */
    public void getRoomOnLineList(final int page) {
        RoomHelper.getRoomTopsList(page, new SimpleCallBack<RoomOnlineListResponse>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onSucess(RoomOnlineListResponse response) {
                if (response.getData() != null) {
                    if (mLiveOnActPresenter != null) {
                        mLiveOnActPresenter.refreshOnlineList(response.getData());
                    }

                }
            }
        });
    }

    /**
     * Turns the room-info response into cache and UI state. A null response means the request
     * failed: the style goes back to video and the theme to default, and the method returns
     * without an error view. A result other than 1, or missing data, ends in chatRoomException. A
     * usable response fills the cache, updates the UI, calls enterRoom, and finishes with
     * onEnterRoom.
     */
    protected void setUserChatRoomInfo(HttpBaseResponse response) {
        enterRoomTime = System.currentTimeMillis();
        // For a viewer not coming from the window, this closes the loading shown by onNewRoomInit.
        if (getPlayerLayout() != null && room_type == 1 && !mFromWindow) {
            dismissProgressDialog();
        }
        if (response == null) {
            onSwitchRoomStyle(LiveStyle.VIDEO.getType());
            switchUI(null);
            return;
        }
        if (response.getResult() == 1) {
            ChatRoomUserInfoResponse httpResponse = (ChatRoomUserInfoResponse) response;
            if (httpResponse.getData() != null) {
                RoomInfoCache.getInstance().setChatBaseRoomInfo(httpResponse.getData());
                RoomInfoCache.getInstance().setRoomBoradCastUser(httpResponse.getData().getBroadcast_users());
                onSwitchRoomStyle(httpResponse.getData().getLive_type());


                if (mOnUpdateRoomInfoListener != null) {
                    // Clears the previous room's messages and adds a welcome line. Which text is
                    // used depends on whether the cache reports a live house.
                    mOnUpdateRoomInfoListener.clearRoom();
                    mOnUpdateRoomInfoListener.addASystemMsg(RoomMsgType.System, "",
                            getString(RoomInfoCache.getInstance().isLiveHouse() ? R.string.live_welcome : R.string.live_room_tips),
                            getString(R.string.room_system_msg));
                }




                // Room state 1 marks a room already in PK. reCheckUserRole reads this state to
                // restart the media relay.
                RoomInfoCache.getInstance().setRoomState(httpResponse.getData().getRoom_state() == 1?
                        RoomConstants.RoomState.PK : RoomConstants.RoomState.NORMAL);
                AgoraManager.saveRoomVideoConfig(
                        httpResponse.getData().getPx_width(),
                        httpResponse.getData().getPx_height(),
                        httpResponse.getData().getCode_rate_min());
                RoomInfoCache.getInstance().setIgnore_realtime(httpResponse.getData().getIgnore_realtime());
                UserSession.getInstance().setCoin((int)httpResponse.getData().getCoin());
                ChatRoomUserInfoResponse.ChatBaseRoomInfo data = httpResponse.getData();
                if (data != null) {
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.onNewEnter();
                    }
                    RoomInfoCache.getInstance().setRoomName(data.getRoomname());
                    RoomInfoCache.getInstance().setAppface(data.getMasterIcon());
                    RoomInfoCache.getInstance().setRadioBg(data.getRadiobg());
                    RoomInfoCache.getInstance().setChatRoomid(data.getChatRoomid());
                    // This first header update uses the raw master face and name. The second
                    // update below replaces them with the cached face and nickname plus the room
                    // honor.
                    mOnUpdateRoomInfoListener.updateMasterAppface(httpResponse.getData().getMasterIcon(),
                            httpResponse.getData().getMasterName(),
                            httpResponse.getData().getHonor(), httpResponse.getData().getTag_banners());
                    RoomInfoCache.getInstance().setHonor((data.getHonor()));
                    if (data.getPkinfo() != null) {
                        switchPkUi(data.getPkinfo());
                    }
                    // The fans ranking is replaced only when the new list has entries. A missing
                    // or empty list keeps the previous ranking.
                    if (data.getFans_rank_list() != null && data.getFans_rank_list().size() > 0) {
                        if (RoomInfoCache.getInstance().getFansRankList() != null) {
                            if (RoomInfoCache.getInstance().getFansRankList().size() > 0) {
                                RoomInfoCache.getInstance().getFansRankList().clear();
                            }
                        }
                        RoomInfoCache.getInstance().setFansRankList(data.getFans_rank_list());
                    }
                    // A non-zero gift-up id starts the gift-up timer with the given time.
                    if (data.getGift_up_id() != 0) {
                        RoomInfoCache.getInstance().setGift_up_time(data.getGift_up_time());
                        mOnUpdateRoomInfoListener.startGiftUpTime(true,data.getGift_up_id(), data.getGift_up_time());
                    }

                    if (data.getDaily_lottery() != null){
                        mOnUpdateRoomInfoListener.setPartNetInfo(data.getDaily_lottery());
                    }

                    List<RoomHistoryTextMsg> broad_msg = data.getBroad_msg();
                    if (broad_msg != null && broad_msg.size() > 0) {
                        mOnUpdateRoomInfoListener.addHistoryMsg(broad_msg);
                    }
                    mOnUpdateRoomInfoListener.loadGift();
                    mOnUpdateRoomInfoListener.updateMasterAppface(RoomInfoCache.getInstance().getAppface(),
                            RoomInfoCache.getInstance().getNickname(), data.getRoom_honor(), data.getTag_banners());

                    if (room_type == 1) {
                        // A viewer entering a room that is not live stops here, before enterRoom,
                        // so the chat room is never joined and the end view is shown.
                        if (data.getIslive() == 0) {
                            isLive = false;
                            chatRoomException(null);
                            return;
                        }
                    }
                    // A likeFlag of 1 sets hasRealLike to false; any other value sets it to true.
                    boolean isMember = data.getLikeFlag() == 1;
                    hasRealLike = !isMember;
                    // 5. 可以加入房间了。
                    enterRoom(data);

                    mOnUpdateRoomInfoListener.showBannerLayout(data.getActivity());
                    mOnUpdateRoomInfoListener.updateUserInfo(data,data.getScore_format(), data.getFans_rank_score_format());

                    //关注按钮隐藏
                    mOnUpdateRoomInfoListener.hideTopFollowBtn(data.getFollow());

                    // Stream status 0 adds a host-side system message, except in a room_type 2
                    // room.
                    if (room_type != 2) {
                        if (data.getStreamInfo() != null) {
                            if (data.getStreamInfo().getStatus() == 0) {
                                mOnUpdateRoomInfoListener.addASystemMsg(RoomMsgType.Master,"",
                                        getString(R.string.room_system_title), data.getStreamInfo().getContent());
                            }
                        }
                    }
                    // 添加管理员
                    RoomInfoCache.getInstance().setAdmins(data.getAdmins());
                    // Owners of a room_type 2 room are always admins. Room_type 1 users are admins
                    // only when their uid is in the admins list just cached.
                    if (room_type == 2 ||
                            (room_type == 1 &&
                                    RoomInfoCache.getInstance().checkIsAdmin(UserLoginInfo.getInstance().getUid() + ""))) {
                        RoomInfoCache.getInstance().setIsAdmin(1);
                        mOnUpdateRoomInfoListener.showOrHideManageImage(true);
                    } else {
                        RoomInfoCache.getInstance().setIsAdmin(0);
                        mOnUpdateRoomInfoListener.showOrHideManageImage(false);
                    }

                    if (data.getDayGirlGod() != null) mOnUpdateRoomInfoListener.showMasterRankInfo(data.getDayGirlGod());

                    RoomInfoCache.getInstance().setMyIsVip(data.getIsMember() == 1);
                    // 添加火箭
                    if (data.getRocketExpire() > 0) mOnUpdateRoomInfoListener.addRocketCountDown(data.getRocketExpire());
                    // 红包
                    if (data.getRedbag() != null) {
                        RedBagMsg redBagMsg = new RedBagMsg();
                        redBagMsg.setRedbaginfo(data.getRedbag());
                        mOnUpdateRoomInfoListener.updateRedBagInfo(redBagMsg);
                    }

                    if (data.getWheel_bao() != null) mOnUpdateRoomInfoListener.updateWheelSurfBaoInfo( data.getWheel_bao());
                    // Entry greetings and the VIP entrance animation are only for visitors, not
                    // for the owner of the room.
                    if (!isRoomOwner) {
                        onSelfInRoom(data);
                        if (data.getUser_honor() != null && data.getUser_honor().getDriver_room() != null) {
                            mOnUpdateRoomInfoListener.showLiveVipWelcomeAnim(data.getUser_honor().getDriver_room());
                        }
                    }

                    // A live_invisible value of 1 suppresses the entry banner.
                    if (data.getLive_invisible() != 1) {
                        if (data.getExt_richtext() != null)
                            mOnUpdateRoomInfoListener.showInTop(data.getExt_richtext().getRoomin_bg_type(),data.getExt_richtext().getRoomin_content());
                    }

                    // 设置皇爵的版本
                    RoomInfoCache.getInstance().setRoyal_version(data.getRoyal_version());

                    //关注按钮更新
                    isFollow = data.getFollow();
                    // Must run last. reCheckUserRole reads the broadcaster list, room state and
                    // honor that were stored above.
                    onEnterRoom();

                    return;
                }
            }
        }

        // Reached when the result is not 1 or the data is null.
        chatRoomException(CommonUtils.getString(R.string.room_get_failed));
    }

    public void onSelfInRoom(final ChatRoomUserInfoResponse.ChatBaseRoomInfo chatBaseRoomInfo) {
        mOnUpdateRoomInfoListener.showInNickname(
                UserLoginInfo.getInstance().getUid()+"", chatBaseRoomInfo);
    }

    /**
     * Rebuilds a PK start event for a room joined mid-PK and hands it to the presenter.
     * left_time_status selects the phase: 1 or any unlisted value is init, 2 is bao, 3 is
     * countdown, 4 is punish. Status 5 is init with the full pk_time and the remaining time used
     * as the ready time. For example, status 5, pk_time 300 and left_time 10 give pk_time 300 and
     * ready 10, while status 2 with left_time 45 gives pk_time 45 and ready 1.
     */
    private void switchPkUi(RoomPKInfo pkInfo){
        RoomInfoCache.getInstance().setPkId(pkInfo.getPk_id());
        RoomPKStartResponse.RoomPKStartData roomPKStartData = new RoomPKStartResponse.RoomPKStartData();
        roomPKStartData.setPk_id(pkInfo.getPk_id());
        roomPKStartData.setBroadcaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
        roomPKStartData.setRoom_score(pkInfo.getRoom_score());
        roomPKStartData.setRoom2_score(pkInfo.getRoom2_score());


        PKTimeType pkTimeType = PKTimeType.init;
        roomPKStartData.setPk_time(pkInfo.getLeft_time());//save  pk_time
        roomPKStartData.setReady_time(1);

        //正常阶段
        if (pkInfo.getLeft_time_status() == 1) {
            pkTimeType = PKTimeType.init;
        }
        else if (pkInfo.getLeft_time_status() == 2){ //爆灯阶段
            pkTimeType = PKTimeType.bao;
        }
        else if (pkInfo.getLeft_time_status() == 3) {
            pkTimeType = PKTimeType.countdown;
        }
        else if (pkInfo.getLeft_time_status() == 4) {
            pkTimeType = PKTimeType.punish;
        }
        else if (pkInfo.getLeft_time_status() == 5) {
            pkTimeType = PKTimeType.init;
            roomPKStartData.setPk_time(pkInfo.getPk_time());//save  pk_time
            roomPKStartData.setReady_time(pkInfo.getLeft_time());
        }

        roomPKStartData.setPkTimeType(pkTimeType);
        roomPKStartData.setFb_flg(pkInfo.getFb_flg());

        if (pkInfo.getMy() != null) {
            roomPKStartData.setMy(pkInfo.getMy());
        }
        if (pkInfo.getTo() != null) {
            roomPKStartData.setTo(pkInfo.getTo());
        }

        roomPKStartData.setWinner(pkInfo.getWinner());
        // Halfway marks the event as joined part-way through, not as a fresh PK start.
        roomPKStartData.setHalfway(true);

        if (mLiveOnActPresenter != null) {
            mLiveOnActPresenter.onReceivePKStart(roomPKStartData);
        }
    }

    /**
     * Shows the management sheet for one user and maps each action to a RoomHelper call. banChat
     * receives 1 for TO_BANNED_SPEEK_15 and 2 for TO_BANNED_SPEEK_FOREVER. Both remove-ban actions
     * call removeHonor. Every action closes the sheet afterwards, and removing an audience member
     * first asks for confirmation in a separate dialog.
     */
    public void showLiveActionSheet(final UserTipsResponse.UserTipsInfo userInfo) {
        LiveManagerActionSheet managerActionSheet = new LiveManagerActionSheet(this,
                userInfo,
                new SeatActionHandler() {
                    @Override
                    public void onAction(LiveActionAdapter.ActionItem action) {
                        switch (action.getActionType()) {
                            case TO_AUDIENCE: {
                                RoomHelper.applyPartyConnect(RoomInfoCache.getInstance().getRoomid(), userInfo.getUid(), true, true, null);
                                break;
                            }
                            case REMOVE_AUDIENCE: {

                                ConfirmDialog dialog = new ConfirmDialog(LiveOnActivity.this);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setMessage(CommonUtils.getString(R.string.live_audicence_remove_user));
                                dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> dialog.dismiss());
                                dialog.setPositiveButton(CommonUtils.getString(R.string.confirm), v -> {
                                    RoomHelper.removeHonor(userInfo.getUid());
                                    dialog.dismiss();
                                });
                                dialog.show();
                                break;
                            }
                            case TO_MANAGER: {
                                RoomHelper.setManager(userInfo.getUid());
                                break;
                            }
                            case REMOVE_MANAGER: {
                                RoomHelper.cancelManager(userInfo.getUid());
                                break;
                            }
                            case TO_BANNED_SPEEK_15: {
                                RoomHelper.banChat(1, userInfo.getUid());
                                break;
                            }
                            case UNLOCK_BANNED_SPEEK: {
                                RoomHelper.unBanChat(userInfo.getUid());
                                break;
                            }
                            case REMOVE_BANNED_SPPEK_15:
                            case REMOVE_BANNED_SPPEK_FROEVER: {
                                RoomHelper.removeHonor(userInfo.getUid());
                                break;
                            }
                            case TO_BANNED_SPEEK_FOREVER:
                                RoomHelper.banChat(2, userInfo.getUid());
                            default:
                        }
                        dismissActionSheetDialog();
                    }

                    @Override
                    public void cancelAction() {
                        dismissActionSheetDialog();
                    }
                });
        showActionSheetDialog(managerActionSheet);
    }

    /**
     * True only when the player's seat list holds exactly one seat.
     */
    public boolean isSingleHost(){
        return getPlayerLayout() != null && getPlayerLayout().getSeatManagerLayout().getSeatInfos().size() == 1;
    }

    /**
     * Reports whether the player layout is broadcasting. It is false when there is no player.
     */
    public boolean isLianMaiIng() {
        if (getPlayerLayout() != null) {
            return getPlayerLayout().isBroadcasting();
        }
        return false;
    }

    @Override
    public String name() {
        return LiveOnActivity.class.getSimpleName();
    }

    /**
     * Reuses one kick dialog that cannot be cancelled and only updates its message. The player
     * then leaves the channel, so the kicked user stops receiving the stream.
     */
    public void showKickInfo(String url) {
        if (mLiveKickedDialog == null) {
            mLiveKickedDialog = new RoomLiveKickedDialog(this);
            mLiveKickedDialog.setCancelable(false);
            mLiveKickedDialog.setCanceledOnTouchOutside(false);
            mLiveKickedDialog.setOnProxyListener(mLiveOnActPresenter);
        }
        mLiveKickedDialog.setMsg(url);
        showDialog(mLiveKickedDialog);
        getPlayerLayout().leaveChannel();
    }

    /**
     * Static bridge to the Kotlin helper that reports this user's live state.
     */
    public static void toggleLiveState(int state) {
        Log.d(TAG, "inbackground start toggleLiveState "+state);
        LiveOnProxyKotlin.Companion.toggleUserLiveState(state);
    }
    /**
     * Runs 1000 ms after inBackground. If the app came back in the meantime, it only restores
     * isResume. It starts the foreground service only for a current broadcaster; onResume stops
     * the service again.
     */
    Runnable inbackground =  new Runnable() {
        @Override
        public void run() {
           if (!AppForegroundTracker.isInBackground()) {
                LiveOnActivity.isResume = true;
               Log.d(TAG, "inbackground start launch failed for not in back");
                return;
            }

            if (!RoomInfoCache.getInstance().isBroadCast(""+UserLoginInfo.getInstance().getUid())) {
                Log.d(TAG, "inbackground start launch failed for not braodcaster");
                return;
            }
            MyForegroundService.start(LiveOnActivity.this);
            // Clears any duplicate posts left by repeated inBackground calls.
            getHandler().removeCallbacks(this);
        }
    };

    /**
     * Only a broadcaster sends live state 0 when the app comes back to the foreground.
     */
    Runnable inForground = new Runnable() {
        @Override
        public void run() {
            if (!RoomInfoCache.getInstance().isBroadCast(""+UserLoginInfo.getInstance().getUid())) {
                return;
            }

            toggleLiveState(0);
            getHandler().removeCallbacks(this);
        }
    };

    /**
     * Posted 3000 ms after onResume. It acts only while the activity is still resumed and this
     * user's broadcaster entry has a non-zero status.
     */
    Runnable recoverLiveRunable = new Runnable() {
        @Override
        public void run() {
            if (!isResume) return;
            BaseRoomUserInfo pubInfo = RoomInfoCache.getInstance().getRoomBroadCasterByUID(""+UserLoginInfo.getInstance().getUid());
            if (pubInfo != null && pubInfo.getStatus() != 0) {
                inForground();
            }
        }
    };



    /**
     * Taps outside the player return false so the caller can handle them.
     */
    @Override
    public boolean onClickAt(float x, float y){
        if (getPlayerLayout() != null) {
            return getPlayerLayout().onClickAt(x,y);
        }
        return false;
    }

    /**
     * Drops the call listener so later call events no longer reach this activity. When the room is
     * not moving into the floating window, the float room is left as well.
     */
    @Override
    public void finish() {
        AgoraManager.getInstance().clearCallStateListener();
        if (!RoomInfoCache.getInstance().isFloatingWindow()) {
            AgoraManager.getInstance().leaveFloatRoom();
        }
        super.finish();
    }

    /**
     * Removes any floating-window view tied to this activity before the normal setup runs.
     * isCreateRoom is only set in handIntent or reCheckUserRole, so the VIDEO media type is chosen
     * here only if handIntent has already run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RoomInfoCache.getInstance().removeWindowFloatView(this);
        AgoraManager.CallMediaType callMediaType = AgoraManager.CallMediaType.NONE;
        super.onCreate(savedInstanceState);

        if (isCreateRoom) {
            callMediaType = AgoraManager.CallMediaType.VIDEO;
        }

        LoveClubApplication.getInstance().getLifecycleCallbacks().addListener(this);
        // Starts a party call. The listener closes the activity if the call type changes away from
        // PARTY, reports a failed join as an error view, and on a successful join announces this
        // user and turns on the owner's camera and role.
        AgoraManager.getInstance().switchCall(
                AgoraManager.CallType.PARTY, callMediaType, new CallStateListener() {
            @Override
            public void onClear() {

            }

            @Override
            public void onCallTypeChange(AgoraManager.CallType type) {
                if (type != AgoraManager.CallType.PARTY) {
                    finishActivity();
                }
            }

            public void onSetupLocalVideo() {

            }

            @Override
            public void joinSuccess() {
                onMyselfJoined();
                if (isCreateRoom) {
                    // An owner in a video style publishes camera and audio. In AUDIO style the
                    // owner publishes audio only, with the camera off.
                    if (liveStyle != LiveStyle.AUDIO) {
                        toggleCamera(true);
                        toggleAgoRole(true, true, true, 0);
                    }
                    else {
                        toggleCamera(false);
                        toggleAgoRole(true, false, true, 0);
                    }
                }
            }

            @Override
            public void joinFailed(int code) {
                chatRoomException(CommonUtils.getString(R.string.room_get_failed));
            }

            public void onExit() {

            }
        });

        onStateChange();

        setContentView(R.layout.activity_live_on);

        // ADJUST_PAN pans the window instead of resizing the room layout when the keyboard opens.
        // The screen stays on while the room is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The presenter must exist before GiftSender.bind and initPage, because both pass it on as
        // a listener.
        mLiveOnActPresenter =  new LiveOnActPresenter(this);
        registerMsgObserver(true);
        GiftSender.getInstance().bind(mLiveOnActPresenter, this);
        initPage();
        mMarqueeSystemLayout = findViewById(R.id.room_marquee_system_layout);
        mMarqueeSendGiftLayout = findViewById(R.id.room_marquee_send_gift_layout);
        // Clicks are ignored when the marquee has no room id or carries the current room's id.
        // After the first click that passes those checks, the flag keeps later clicks out.
        mMarqueeSendGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomid = mMarqueeSendGiftLayout.getRoomid();
                if (TextUtils.isEmpty(roomid)) {
                    return;
                }
                if (roomid.equals(RoomInfoCache.getInstance().getRoomid())) {
                    return;
                }

                if (mMarqueeSendGiftLayoutClick) {
                    return;
                }else {
                    mMarqueeSendGiftLayoutClick = true;
                }

            }
        });
    }

    /**
     * Leaving a room can first show a one-time guide instead of closing. The guide appears only
     * when the user has not swiped yet, is not the room creator, the stored "live_leave_room"
     * setting is still true (default true), and the room is live. Writing false to the setting
     * means the guide appears once; swiping also consumes it. Otherwise the method logs out of the
     * live, leaves the channel and finishes.
     */
    public void destroyRoom() {

        //新手引导
        if (!isSlideRoom && !isCreateRoom && UserSession.getInstance().getSettings().getBoolean("live_leave_room", true) && isLive) {
            // The user stays in the room while the guide plays. A second exit attempt goes to the
            // leave branch, because isSlideRoom is now true.
            isSlideRoom = true;
            UserSession.getInstance().getSettings().putBoolean("live_leave_room",false);
            if (mGuideView.getVisibility() == View.GONE) {
                mGuideView.setVisibility(View.VISIBLE);
                guideLottieView.playAnimation();
                mGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGuideView.setVisibility(View.GONE);
                        if (guideLottieView.isAnimating()) {
                            guideLottieView.clearAnimation();
                        }
                    }
                });
            }
        } else {

            if (isSlideRoom) {
                UserSession.getInstance().getSettings().putBoolean("live_leave_room", false);
            }

            RoomInfoCache.getInstance().forceLogoutLive(this);
            AgoraManager.getInstance().leaveChannel2();
            finishActivity();
        }

    }

    /**
     * Drops to audience and marks the room as ended. The end-of-live statistics are then requested
     * on the UI thread.
     */
    public void onMasterLiveEnd() {
        asAudience();
        isLive = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLiveRequest();
            }
        });
    }

    @Override
    protected void initRoom() {
        super.initRoom();
        // An owner room starts the live with no room name, so goLive leaves out the roomname
        // parameter.
        if (room_type == 2) {
            goLive("");
        }
    }

    /**
     * Reads the role and room from the intent extras. The cache is cleared unless the user is
     * coming back from the floating window. An owner gets RTC role 1 and starts publishing right
     * away: video unless the live type is 2, and audio on. The owner's own uid becomes the room
     * id. Everyone else gets role 2.
     */
    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        room_type = intent.getIntExtra(IntentKeys.CLIENT_ROLE, 1);
        mFromWindow = intent.getBooleanExtra("fromWindow", false);
        isRoomOwner = isCreateRoom = intent.getBooleanExtra("create-room", false);
        int liveType = intent.getIntExtra("room_live_type", 1);
        AppLogger.getInstance().debug("RoomPlayerLayout", "mFromWindow2:" + mFromWindow);
        if (!mFromWindow) {
            RoomInfoCache.getInstance().clear();
        }
        onSwitchRoomStyle(liveType);
        if (isRoomOwner) {
            myRtcRole = 1;
            startPush(liveType != 2, true);
            RoomInfoCache.getInstance().setRoomid("" + UserLoginInfo.getInstance().getUid());
        } else {
            myRtcRole = 2;
        }
        if (room_type == 1) {
            Bundle bundle = intent.getBundleExtra(IntentKeys.BUNDLE);
            // With no bundle, the method returns without hall data, and INIT later has nothing to
            // fill the cache from.
            if (bundle == null) {
                return;
            }
            HallMasterData masterData = (HallMasterData) bundle.getSerializable(IntentKeys.DATA);
            mHallMasterData = masterData;
            // A bundle without hall data ends the activity.
            if (masterData == null) {
                finish();
                return;
            }
            liveChannelType = masterData.getChannel_type();
        }
    }

    /**
     * Clears the previous room's UI and any end overlay. Viewers not coming from the window see a
     * loading screen. INIT loads the current room, and the two jump types ask the server for the
     * previous or next room.
     */
    void onNewRoomInit(EnterRoomType roomType) {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.clearRoom();
        }
        if (liveEndView != null) {
            if (getPlayerLayout() != null) {
                getPlayerLayout().removeView(liveEndView);
                liveEndView = null;
            }
        }
        if (room_type == 1 && !mFromWindow) {
            loadingDark();
        }

        switch (roomType) {
            case INIT:
                initLiveRoomInfo();
                getUserChatRoomInfo(null);
                break;
            case JUMP_LAST:
                jumpRoomByScroll(false);
                isSlideRoom = true;
                break;
            case JUMP_NEXT:
                jumpRoomByScroll(true);
                isSlideRoom = true;
                break;
        }
    }

    /**
     * albCacheData is used during INIT and then cleared, so a later INIT cannot reuse a stale
     * start-live response.
     */
    public void onCreatedRoom() {
        AppLogger.getInstance().debug("testProcess", "onCreatedRoom");
        onNewRoomInit(EnterRoomType.INIT);
        albCacheData = null;
    }

    /**
     * Decides, once the room info is in, whether this user publishes, and starts the call. An
     * empty room id does nothing. Someone who is not a broadcaster in a non-owner room stops
     * publishing; anyone else has the player create the room. A user who is not creating the room
     * but turns out to be its master switches into owner mode. The call channel is "live_" plus
     * the room id, so room "123" joins "live_123".
     */
    void reCheckUserRole() {
        String roomId = RoomInfoCache.getInstance().getRoomid();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (!RoomInfoCache.getInstance().isBroadCast(""+UserLoginInfo.getInstance().getUid()) && room_type != 2) {
            stopPush();
        } else {
            KLog.debugObject("createRoom roomId:" + roomId);
            getPlayerLayout().createRoom(roomId);
        }
        if (!isCreateRoom) {
            boolean isMaster = RoomInfoCache.getInstance().isMaster();
            if (isMaster) {
                isCreateRoom = true;
                room_type = 2;
                toggleCamera(true);
                toggleAgoRole(true,true, true, 0);
                mViewPager.setSingleType(true);
                mViewPager.setForbiddenHand(true);
            }

            onStateChange();
            AgoraManager.getInstance().startCall(
                    AgoraManager.CallType.PARTY, "live_" + RoomInfoCache.getInstance().getRoomid(),
                    getPlayerLayout());

            // A hall entry type of 1 makes a non-master viewer apply to join the party after 2000
            // ms.
            if(mHallMasterData != null && mHallMasterData.getEnterType() == 1 && !isMaster){
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveOnActPresenter.applyParty(0);
                    }
                }, 2000L);
            }

            // When joining a room already in PK, the media relay is stopped and restarted with the
            // cached PK configuration.
            if(RoomInfoCache.getInstance().getRoomState() == RoomConstants.RoomState.PK && RoomInfoCache.getInstance().getChatBaseRoomInfo() != null && RoomInfoCache.getInstance().getChatBaseRoomInfo().getPk_config()!=null){
                AgoraManager.getInstance().stopMediaRelay();
                AgoraManager.getInstance().startMediaRelay(RoomInfoCache.getInstance().getChatBaseRoomInfo().getPk_config());
            }
        }

        switchUI(RoomInfoCache.getInstance().getChatBaseRoomInfo().getHonor());

        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.updateBroadCast();
        }
    }

    /**
     * runOnUiThread runs the check at once when already on the main thread, and posts it to the
     * main thread otherwise.
     */
    public void onEnterRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reCheckUserRole();
            }
        });
    }

    /**
     * Runs after a successful join. Without an own entry in the cache it does nothing. Otherwise
     * it refreshes the seats and builds a member record from the own entry. After 500 ms that
     * record is given to the presenter as this user's member-in event.
     */
    void onMyselfJoined() {
        RoomUserInfo meInfo = RoomInfoCache.getInstance().getMeInfo();
        if (meInfo == null) {
            return;
        }
        ChatRoomUserInfoResponse.ChatBaseRoomInfo chatBaseRoomInfo = new ChatRoomUserInfoResponse.ChatBaseRoomInfo();
        chatBaseRoomInfo.setUid(meInfo.getUid());
        chatBaseRoomInfo.setNickname(meInfo.getNickname());
        chatBaseRoomInfo.setLevel(meInfo.getLevel());
        chatBaseRoomInfo.setSex(meInfo.getSex());
        chatBaseRoomInfo.setFlag(meInfo.getFlag());
        chatBaseRoomInfo.setScore(meInfo.getScore());
        chatBaseRoomInfo.setScore_format(meInfo.getScore_format());
        chatBaseRoomInfo.setLocation(meInfo.getLocation());
        updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLiveOnActPresenter.onRoomMemberIn(chatBaseRoomInfo);
            }
        }, 500L);
    }

    void logoutGame() {
        if (mLiveOnActPresenter != null) {
            mLiveOnActPresenter.logoutGame();
        }

    }

    /**
     * Drops to audience and unregisters the observers. The party call and the chat room are left
     * only when the room is not continuing in the floating window. The game session is logged out
     * before finish runs.
     */
    @Override
    public void finishActivity() {
        asAudience();
        registerObservers(false);
        if (!RoomInfoCache.getInstance().isFloatingWindow()) {
            AgoraManager.getInstance().endPartyCall();
            logoutChatRoom();
        }
        logoutGame();
        finish();
    }

    /**
     * The default back handling is not called. The presenter decides how to leave.
     */
    @Override
    public void onBackPressed() {
        if (mLiveOnActPresenter != null) {
            mLiveOnActPresenter.exitRoom(false);
        }

    }

    /**
     * A user who is broadcasting cannot leave directly. During PK the listener is asked to end the
     * PK first. Otherwise a confirmation either ends the owner's live or takes a guest off the
     * mic. A viewer who has not followed, has a known master, and has stayed more than five
     * minutes is offered a follow dialog whose skip leaves the room. Everyone else leaves at once.
     */
    public void exitRoom() {
        if (isLianMaiIng()) {
            if (RoomInfoCache.getInstance().isPking()) {
                if (mOnUpdateRoomInfoListener != null) {
                    mOnUpdateRoomInfoListener.tryEndPK();
                    return;
                }
            }
            ConfirmDialog dialog = new ConfirmDialog(LiveOnActivity.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setMessage(CommonUtils.getString(isMasterOwner() ? R.string.live_on_sure_exit : R.string.broacst_exit_room));
            dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> dialog.dismiss());
            dialog.setPositiveButton(CommonUtils.getString(R.string.confirm), v -> {
                if (isMasterOwner()) {
                    onMasterLiveEnd();
                } else {
                    downBroadCast();
                }
                dialog.dismiss();
            });
            showDialog(dialog);
        }
        else {
            if (RoomInfoCache.getInstance().getFollowed() <= 0 && RoomInfoCache.getInstance().getMasterInfo() != null &&
                    (System.currentTimeMillis() - enterRoomTime) > 300000L) {
                FollowTipsDialog dialog = new FollowTipsDialog(LiveOnActivity.this,
                        new RoomDialogAction() {
                            @Override
                            public void refuseInvite(String id) {

                            }

                            @Override
                            public void acceptInvite(boolean isLanMai, boolean isTwoException) {

                            }

                            @Override
                            public void skip() {
                                destroyRoom();
                            }

                            @Override
                            public void applyParty(boolean isLianMai, boolean isTwoException) {

                            }

                            @Override
                            public void followedUser(RoomUserInfo info) {
                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.addFollow(info);
                                }
                            }

                            public void refuseApply(String applyUId) {

                            }

                            @Override
                            public void removeHonor(RoomUserInfo info) {

                            }
                        }, RoomInfoCache.getInstance().getMasterInfo());
                dialog.show();
            }
            else {
                destroyRoom();
            }
        }
    }

    /**
     * Reads the cache, so it can be true for a master who entered as a viewer, while isRoomOwner
     * stays false.
     */
    protected boolean isMasterOwner() {
        return RoomInfoCache.getInstance().isMaster();
    }




    /**
     * Marks the user's seat with both flags set to 1.
     */
    public void onVideoMuted(String uid, String streamId) {
        RoomPlayerLayout playerLayout = getPlayerLayout();
        if (playerLayout != null) {
            playerLayout.updateSeat(uid, 1, 1);
        }
    }

    /**
     * A null list changes nothing. The player seats are refreshed first. A broadcaster locks the
     * pager; a master who is alone on the mic republishes with the master's own flags, or with
     * everything on when there is no master info. A non-broadcaster unlocks the pager and drops to
     * audience.
     */
    public void updateBroadCaster(List<RoomUserInfo> broadcastUsers) {
        if (broadcastUsers == null) {
            return;
        }
        RoomPlayerLayout playerLayout = getPlayerLayout();
        if (playerLayout != null) {
            playerLayout.updateSeatUsers(broadcastUsers);
        }

        if (RoomInfoCache.getInstance().isBroadCast(""+UserLoginInfo.getInstance().getUid())) {
            if (RoomInfoCache.getInstance().isMaster() && broadcastUsers.size() == 1) {
                BaseRoomUserInfo master = RoomInfoCache.getInstance().getMasterInfo();
                if (master != null) {
                    toggleAgoRole(true,
                            master.getVideoMuted() > 0,
                            master.getAudioMuted() > 0,
                            master.getLivestate());
                }
                else {
                    toggleAgoRole(true, true, true, 0);
                }
            }
            mViewPager.setSingleType(true);
            mViewPager.setForbiddenHand(true);
        }
        else {
            mViewPager.setSingleType(false);
            mViewPager.setForbiddenHand(false);
            asAudience();
        }

        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.updateBroadCast();
        }

    }

    void stopPush(){
        asAudience();
    }

    /**
     * Switches to audience locally, tells the server, and releases the camera.
     */
    void downBroadCast() {
        asAudience();
        RoomHelper.downBroadCast();
        AgoraManager.getInstance().releaseCamera();
    }

    /**
     * At most one branch matches the menu type. Video only shows the server message. Accept-invite
     * and audio update the cached broadcaster settings once the server confirms, and audio also
     * turns the engine's audio on when the status is above zero and refreshes the seats. Ear-back
     * only flips a local flag, with no request.
     */
    public void toggleSet(RoomMenuPopupWindow.MenuType menuType, int status) {
        if(menuType == RoomMenuPopupWindow.MenuType.TYPE_VIDEO){
            RoomHelper.doVideoSet(UserLoginInfo.getInstance().getUid() + "", status, new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSucess(HttpBaseResponse response) {
                    if (response != null) CommonUtils.showToast(response.getMsg());
                }
            });
        }

        if (menuType == RoomMenuPopupWindow.MenuType.TYPE_ACCEPT_INVITE) {
            RoomHelper.doExclusiveSet(UserLoginInfo.getInstance().getUid()+"", status,new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSucess(HttpBaseResponse response) {
                    RoomInfoCache.getInstance().updateBroadcastSet(UserLoginInfo.getInstance().getUid()+"", menuType, status);
                }
            } );
        }
        if (menuType == RoomMenuPopupWindow.MenuType.TYPE_AUDIO) {
            RoomHelper.doAudioSet(UserLoginInfo.getInstance().getUid()+"",status, new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSucess(HttpBaseResponse response) {
                    RoomInfoCache.getInstance().updateBroadcastSet(UserLoginInfo.getInstance().getUid()+"", menuType, status);
                    AgoraManager.getInstance().setAudioEnabled(status > 0);
                    updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
                }
            });
        }

        if (menuType == RoomMenuPopupWindow.MenuType.TYPE_EARS_BACK) {
            RoomInfoCache.getInstance().setEarback(!RoomInfoCache.getInstance().isEarback());
        }

    }

    /**
     * Returns true only when this user is broadcasting and their uid (compared ignoring case)
     * appears in the pixel sets. The matching width and height are then applied. An empty or null
     * list, or no match, returns false.
     */
    boolean updateMyAgoVideoConfig(List<RoomPKStartResponse.RoomUserPixelSet> sets){
        if (sets != null && sets.size() > 0) {
            if (!RoomInfoCache.getInstance().isBroadCast(""+UserLoginInfo.getInstance().getUid())) return false;

            for (RoomPKStartResponse.RoomUserPixelSet set : sets) {
                if (set != null && !TextUtils.isEmpty(set.getUid()) && set.getUid().equalsIgnoreCase(""+UserLoginInfo.getInstance().getUid())) {
                    updateRtcConfig(RoomInfoCache.getInstance().isMaster(), set.getPx_width(), set.getPx_height());

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * When the added user is this user, publishing starts. If a pixel set matched, the
     * configuration is already in place and only camera and role change; otherwise startPush
     * rebuilds the RTC configuration. Video is published only when the own flag is on and the
     * style is not AUDIO. A drawer refresh event is posted before the seats update.
     */
    public void onUserBecomeBroadCast(RoomPKStartResponse.RoomUserJoinInfo userJoinInfo) {
        if (userJoinInfo == null) {
            return;
        }
        boolean isBroadPkUser = updateMyAgoVideoConfig(userJoinInfo.getPxrate());
        if (userJoinInfo.getAdduid().equalsIgnoreCase(""+UserLoginInfo.getInstance().getUid())) {
            if (isBroadPkUser) {
                toggleCamera(RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0);
                toggleAgoRole(true,
                        RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0,
                        RoomInfoCache.getInstance().getMeInfo().getAudioMuted() > 0,
                        RoomInfoCache.getInstance().getMeInfo().getLivestate());
            }
            else {
                startPush(RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0 &&
                                liveStyle != LiveStyle.AUDIO,
                        RoomInfoCache.getInstance().getMeInfo().getAudioMuted() > 0);
            }
        }
        EventBusEntity.RefreshDrawer event = new EventBusEntity.RefreshDrawer();
        EventBus.getDefault().post(event);

        updateBroadCaster(userJoinInfo.getBroadcaster());
    }

    /**
     * The removed user drops to audience. Any other user's removal may only change this user's
     * pixel settings.
     */
    public void onUserOffBroadCast(RoomPKStartResponse.RoomUserJoinInfo userJoinInfo) {
        if (userJoinInfo == null) {
            return;
        }
        if (userJoinInfo != null && !TextUtils.isEmpty(userJoinInfo.getAdduid())
                && userJoinInfo.getAdduid().equalsIgnoreCase(""+UserLoginInfo.getInstance().getUid())) {
            asAudience();
        }
        else {
            updateMyAgoVideoConfig(userJoinInfo.getPxrate());
        }
        updateBroadCaster(userJoinInfo.getBroadcaster());
    }

    /**
     * Rebuilds the RTC configuration for the master or non-master case before turning on the
     * camera and the publishing role.
     */
    void startPush(boolean isVideo, boolean isAudio) {
        initRtcConfig(RoomInfoCache.getInstance().isMaster());
        toggleCamera(isVideo);
        toggleAgoRole(true, isVideo, isAudio, 0);
    }

    /**
     * Makes sure the engine's call type is PARTY. Other call types would make the call listener
     * close the activity.
     */
    void onStateChange() {
        AgoraManager.getInstance().changeCallType(AgoraManager.CallType.PARTY);
    }

    void onStopLive() {
        asAudience();
        getPlayerLayout().stopBroadcast();
        AgoraManager.getInstance().leaveChannel2();
    }

    /**
     * The player leaves the channel and publishing stops before the observers are removed and the
     * presenter state is cleared.
     */
    public void logoutChatRoom() {
        getPlayerLayout().leaveChannel();
        onStopLive();
        registerObservers(false);
        mLiveOnActPresenter.clear();

    }

    /**
     * Adds or removes the presenter on the chat-room helper and the member-change observer, as a
     * pair.
     */
    protected void registerObservers(boolean register) {
        ChatRoomHelper.getInstance().registerObserver(mLiveOnActPresenter,register);
        NimUIKit.getChatRoomMemberChangedObservable()
                .registerObserver(mRoomMemberChangedObserver, register);
    }

    /**
     * Only exits are handled. The leaving member is removed from the top list by account, and the
     * audience view refreshes.
     */
    RoomMemberChangedObserver mRoomMemberChangedObserver = new RoomMemberChangedObserver() {

        @Override
        public void onRoomMemberIn(ChatRoomMember chatRoomMember) {
        }

        @Override
        public void onRoomMemberExit(ChatRoomMember chatRoomMember) {
            RoomInfoCache.getInstance().removeTopUserByUid(chatRoomMember.getAccount());
            mOnUpdateRoomInfoListener.updateAudience();
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * inForground must run before isResume becomes true, because it returns early when isResume is
     * already true. The foreground service is stopped, and the recovery check is posted for 3000
     * ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onStateChange();
        inForground();
        isResume = true;
        updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
        MyForegroundService.stop(this);
        getHandler().postDelayed(recoverLiveRunable,3000L);
    }

    /**
     * Status bar uses light text.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false,0.2f);
        mImmersionBar.init();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    public boolean isFromWindow() {
        return mFromWindow;
    }

    /**
     * Cancels the countdown, then removes the RTC handler and the main fragment. Both of these
     * read getPlayerLayout, so they must run before mViews is cleared. Dialogs are closed and the
     * observers, lifecycle listener, call listener, cache and gift sender are released.
     */
    @Override
    protected void onDestroy() {
        if (mHandlerLiveTime != null) mHandlerLiveTime.removeCallbacksAndMessages(null);
        if (mLiveTimeTimer != null) {
            mLiveTimeTimer.cancel();
        }
        removeRtcHandler(getPlayerLayout());
        removeMainFragment();
        clearDialog();
        registerMsgObserver(false);
        registerObservers(false);
        LoveClubApplication.getInstance().getLifecycleCallbacks().removeListener(this);
        AgoraManager.getInstance().clearCallStateListener();
        RoomInfoCache.getInstance().clear();
        GiftSender.getInstance().release();
        if (mMarqueeSendGiftLayout != null) mMarqueeSendGiftLayout.hideAndReset();
        if (mMarqueeSystemLayout != null) mMarqueeSystemLayout.hideAndReset();
        if (mLiveOnActPresenter != null) mLiveOnActPresenter.onDestroy();
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener = null;
        }
        if (mViews != null) mViews.clear();
        super.onDestroy();
        System.gc();
    }

    /**
     * commitAllowingStateLoss keeps the removal from throwing when the activity's state has
     * already been saved during teardown.
     */
    private void removeMainFragment() {
        getPlayerLayout().destroyPlayerView();
        FragmentManager fm = getSupportFragmentManager();
        Fragment main = fm.findFragmentByTag(MAIN_FRAGMENT_TAG);
        if (main != null) {
            FragmentTransaction mTransaction = fm.beginTransaction();
            mTransaction.remove(main);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Empties mDialogs starting from the dialog shown most recently.
     */
    private void clearDialog() {

        // Listeners are detached before dismissing so the drain does not call back into mDialogs.
        // Showing dialogs are dismissed, including while the activity is finishing.
        while (!mDialogs.empty()) {
            Dialog d = mDialogs.pop();
            if (d != null) {
                d.setOnDismissListener(null);
                d.setOnCancelListener(null);
                if (d.isShowing() && d.getContext() != null) {
                    d.dismiss();
                }
            }
        }

    }

    /**
     * A new fragment is added under the tag that removeMainFragment looks up. It receives the
     * presenter and this activity as its proxies.
     */
    private void showMainFragment() {
        mRoomMainFragment = new LiveMainFragment();
        mRoomMainFragment.setOnProxyListener(mLiveOnActPresenter);
        mRoomMainFragment.setIViewProxy(this);
        FragmentTransaction mTransaction =
                getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.room_main_parent,
                mRoomMainFragment, MAIN_FRAGMENT_TAG);

        mTransaction.commit();
    }

    /**
     * Built in a field initializer, so it is tied to the looper of the thread that constructs the
     * activity.
     */
    Handler mHandler = new Handler();
    private TimerTask mLiveTimeTimerTask;
    private Timer mLiveTimeTimer;
    /**
     * Seconds elapsed in the start countdown. stopTimer resets it to 0.
     */
    private int mLiveTimeCount = 0;
    private Handler mHandlerLiveTime = new Handler();
    private ImageView mLiveTimeImage;

    /** Opens the room's input with "@name" for the user picked on a card. */
    public void aTa(String name) {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.showInputLayout(name);
        }
    }

    /**
     * Creates the handler on demand if the field is null.
     */
    public Handler getHandler(){
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Countdown before the owner's stream starts. The Timer fires every 1000 ms after a 1000 ms
     * delay, on its own thread, and sends the running count to a main-looper handler. Counts 1 to
     * 4 show the countdown images from 4 down to 1, and count 5 calls stopTimer, about five
     * seconds after the start.
     */
    @SuppressLint("HandlerLeak")
    public void showLiveTime() {
        liveStartLaout.setVisibility(View.VISIBLE);

        // A new handler replaces the old one on each call. onDestroy clears whichever handler is
        // current.
        mHandlerLiveTime = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(android.os.Message msg) {
                // 处理消息
                switch (msg.what) {
                    case 1:
                        mLiveTimeImage.setImageResource(R.drawable.countdown4);

                        break;
                    case 2:
                        mLiveTimeImage.setImageResource(R.drawable.countdown3);

                        break;
                    case 3:
                        mLiveTimeImage.setImageResource(R.drawable.countdown2);
                        break;
                    case 4:
                        mLiveTimeImage.setImageResource(R.drawable.countdown1);
                        break;
                    case 5:
                        stopTimer();
                        break;
                    default:

                }
                super.handleMessage(msg);
            }
        };

        mLiveTimeTimer = new Timer();
        mLiveTimeTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Increments on the timer thread. Only the handler touches the views.
                mLiveTimeCount++;
                Message message = new Message();
                message.what = mLiveTimeCount;
                if (mHandlerLiveTime != null) mHandlerLiveTime.sendMessage(message);
            }
        };
        mLiveTimeTimer.schedule(mLiveTimeTimerTask, 1000L, 1000L);
    }

    /**
     * Resets and hides the countdown. For an owner it then sets the client role and starts the
     * call on "live_" plus the room id, so the stream begins only after the countdown.
     */
    private void stopTimer() {
        mLiveTimeCount = 0;
        liveStartLaout.setVisibility(View.GONE);
        if (mLiveTimeTimer != null)  mLiveTimeTimer.cancel();
        if (mLiveTimeTimerTask != null) mLiveTimeTimerTask.cancel();
        mLiveTimeTimer = null;
        mLiveTimeTimerTask = null;
        if (isCreateRoom) {
            // 开始直播Stream
            AgoraManager.getInstance().setClientRole(myRtcRole);
            onStateChange();
            AgoraManager.getInstance().startCall(
                    AgoraManager.CallType.PARTY, "live_" +
                            RoomInfoCache.getInstance().getRoomid(),
                    getPlayerLayout());
        }
    }

    /**
     * Sends the invite acceptance. isTwo and isAutoAccept are passed as 1 or 0.
     */
    public void showLiveCounter(String userId, String inviteUid, boolean isTwo, boolean isAutoAccept) {
        RoomHelper.doAcceptInvite(inviteUid, isTwo?1:0, isAutoAccept ? 1 : 0);
    }

    public void slideHide(boolean state) {
        if (getPlayerLayout() != null) {
            getPlayerLayout().slideHide(state);
        }
    }

    /**
     * INIT loads the current room; JUMP_LAST and JUMP_NEXT move to the neighbour room.
     */
    enum EnterRoomType {
        INIT, JUMP_LAST, JUMP_NEXT
    }

    /**
     * Stores the listener the room views use and fills the header from the cache. It then starts
     * the INIT load.
     */
    public void layerAlreadyInit(OnUpdateRoomInfoListener onUpdateRoomInfoListener) {
        mOnUpdateRoomInfoListener = onUpdateRoomInfoListener;
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.updateMasterAppface(RoomInfoCache.getInstance().getAppface(),
                    RoomInfoCache.getInstance().getNickname(), RoomInfoCache.getInstance().getHonor(), null);
        }

        AppLogger.getInstance().debug("testProcess", "layerAlreadyInit");
        onCreatedRoom();
    }

    /**
     * Closes the tracked dialogs and detaches any current end view from its parent. When no end
     * view exists, a new one is built for the cached room and added to the player at full size (-1
     * is MATCH_PARENT). Viewers get their swipe back so they can leave the ended room. Exceptions
     * are logged, not thrown.
     */
    public void showLiveResult(final EndLiveTipsResponse.EndLiveTips tips) {
        clearDialog();
        try {
            if (liveEndView != null && liveEndView.getParent() != null) {
                ((ViewGroup)liveEndView.getParent()).removeView(liveEndView);
            }
            if (liveEndView == null) {
                liveEndView = new LiveEndView(getPlayerLayout().getContext());
                liveEndView.init(RoomInfoCache.getInstance().getRoomid(), RoomInfoCache.getInstance().getNickname(),
                        RoomInfoCache.getInstance().getAppface());
                liveEndView.setListener(mLiveOnActPresenter);
                getPlayerLayout().addView(liveEndView, -1, -1);
                if (!isRoomOwner) {
                    mViewPager.setSingleType(false);
                    mViewPager.setForbiddenHand(false);
                }
            }

        }catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * A null honor is passed on as it is. The player layout then picks the default theme.
     */
    public void switchUI(RoomHonor honor) {
        RoomPlayerLayout playerLayout = getPlayerLayout();
        if (playerLayout != null) {
            playerLayout.updateThemeBackground(honor);
        }
    }

    /**
     * Asks the server for the end-of-live summary. A failure closes the activity. A success with
     * data shows the master's summary dialog for the owner and the end view for anyone else. A
     * success without data only clears the loading screen.
     */
    public void stopLiveRequest() {
        loadingDark();
        RoomHelper.liveResultRequest(new SimpleCallBack<EndLiveTipsResponse>() {
            @Override
            public void onFailed(String msg) {
                dismissProgressDialog();
                finishActivity();
            }

            @Override
            public void onSucess(EndLiveTipsResponse response) {
                dismissProgressDialog();
                if (response.getData() != null) {
                    EndLiveTipsResponse.EndLiveTips tips = response.getData();
                    if (tips != null) {
                        if (isMasterOwner()) showMasterEndLive(tips);
                        else showLiveResult(tips);
                    }
                }
            }
        });
    }







    /**
     * Starts the owner's live. The live type comes from the current style, and the room name is
     * sent only when it is non-empty. On result 1 the response is kept for initLiveRoomInfo and
     * the main fragment is shown. Any other result shows the server message. A network failure
     * shows a generic toast.
     */
    private void goLive(String roomName) {
        AppLogger.getInstance().debug("testProcess", "goLive");
        String url = ApiUrls.getUrl("/live/anchor/start_live");
        loadingDark();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        if (!TextUtils.isEmpty(roomName))
            params.put("roomname", roomName);
        params.put("live_type", liveStyle.getType()+"");

        ApiClient.post(url,
                new RequestParams(params), new JSONHttpResponseHandler(AnchorLiveResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        dismissProgressDialog();
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            if (!TextUtils.isEmpty(roomName))
                                RoomInfoCache.getInstance().setRoomName(roomName);
                            AnchorLiveResponse anchorLiveResponse = (AnchorLiveResponse) response;
                            albCacheData = anchorLiveResponse.getData();
                            onInitRoom();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Only shows the main fragment. Loading the room starts later, from layerAlreadyInit.
     */
    public void onInitRoom() {
        AppLogger.getInstance().debug("testProcess", "onInitRoom");
        showMainFragment();
    }

    /**
     * Coming back from the floating window, the chat messages cached meanwhile are replayed and
     * then dropped from the cache.
     */
    public void onLoginSuccess(EnterChatRoomResultData enterChatRoomResultData) {
        if (isFromWindow()) {
            ChatRoomHelper.getInstance().onMessagesReceived(RoomInfoCache.getInstance().getChatRoomMessages());
            RoomInfoCache.getInstance().clearChatRoomMessages();
        }
    }

    /**
     * live_time must be a decimal string of seconds, because Integer.parseInt throws otherwise.
     * This dialog is not pushed onto mDialogs, and it is shown only when the activity is not
     * finishing.
     */
    public void showMasterEndLive(EndLiveTipsResponse.EndLiveTips info) {
        clearDialog();
        MasterLiveEndDialog liveEndDialog = new MasterLiveEndDialog(LiveOnActivity.this);
        liveEndDialog.setCancelable(false);
        liveEndDialog.setCanceledOnTouchOutside(false);
        liveEndDialog.setListener(mLiveOnActPresenter);
        liveEndDialog.setLiveTime(TimeUtil.secToTime(Integer.parseInt(info.getLive_time())));
        liveEndDialog.setCashNum(String.valueOf(info.getCash_num()));
        liveEndDialog.setGoldNum(String.valueOf(info.getGold_num()));
        liveEndDialog.setFansNum(String.valueOf(info.getFans_num()));
        liveEndDialog.setViewNum(String.valueOf(info.getView_num()));
        if(!isFinishing()){
            liveEndDialog.show();
        }
    }

    /**
     * Tip 208 is shown only to users whose sex is 1. Tip 209 is shown only to users whose sex is 2
     * and only when it carries a function value. Other tip types return. The dialog is reused: if
     * it is already showing, its content is updated in place; otherwise it is shown through
     * showDialog so it is tracked.
     */
    private void showUserUpgradeDialog(SystemTipsAttachment attachment) {
        if (attachment.getTipsType() == 208) {
            if (UserLoginInfo.getInstance().getSex() != 1) {
                return;
            }
            if (mUserUpgradeTipsDialog == null) {
                mUserUpgradeTipsDialog = new UpgradeTipsDialog(this);
                mUserUpgradeTipsDialog.setCancelable(true);
                mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
            }
            mUserUpgradeTipsDialog.showBoyUpgrade(attachment.getLevel(), attachment.getMask(), attachment.getSucc(), attachment.getUrl());
            if (mUserUpgradeTipsDialog.isShowing()) {
                return;
            }
        } else if (attachment.getTipsType() == 209) {
            if (UserLoginInfo.getInstance().getSex() != 2) {
                return;
            }
            if (attachment.get_function() == null) {
                return;
            }
            if (mUserUpgradeTipsDialog == null) {
                mUserUpgradeTipsDialog = new UpgradeTipsDialog(this);
                mUserUpgradeTipsDialog.setCancelable(true);
                mUserUpgradeTipsDialog.setCanceledOnTouchOutside(true);
            }
            mUserUpgradeTipsDialog.showGirlUpgrade(attachment.getLevel(), attachment.get_function(), attachment.getUrl());
            if (mUserUpgradeTipsDialog.isShowing()) {
                return;
            }
        } else {
            return;
        }
        showDialog(mUserUpgradeTipsDialog);
    }

    /**
     * Adds or removes the incoming message observer, matching the register flag.
     */
    private void registerMsgObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Only messages from session "911" with the custom system-tips type are handled, and they are
     * dispatched by tips type. A tip naming a room that the cache does not accept returns from the
     * whole batch, so later messages in the same list are not examined.
     */
    final Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()){
                        return;
                    }
                    for (IMMessage message : messages) {
                        if (message.getSessionId() == null ||
                                !message.getSessionId().equals("911") ) {
                            continue;
                        }
                        ClubMsgTypeEnum typeEnum = ClubMsgTypeEnum.getClubMsgTypeEnum(message);
                        if (typeEnum == ClubMsgTypeEnum.custom_system_tips) {
                            SystemTipsAttachment attachment = (SystemTipsAttachment) message.getAttachment();
                            if (!TextUtils.isEmpty(attachment.getRoomid())) {
                                boolean isValide = RoomInfoCache.getInstance().isValideRoom(attachment.getRoomid());
                                if (!isValide) {
                                    AppLogger.getInstance().debug("p2pMessage", " not valid roomid:"+attachment.getRoomid());
                                    return;
                                }
                            }



                            AppLogger.getInstance().debug("p2pMessage", "attachment.getTipsType():"+attachment.toJson(false));
                            if (attachment.getTipsType() == 208
                                    ||
                                    attachment.getTipsType() == 209
                            ) {
                                showUserUpgradeDialog(attachment);
                            }
                            else if (attachment.getTipsType() == 199) {
                                if (attachment.getChatConfig() != null) {
                                    if (mOnUpdateRoomInfoListener != null) {
                                        mOnUpdateRoomInfoListener.onUpdateChatConfChange(attachment.getChatConfig());
                                    }
                                }
                            }
                            else if (attachment.getTipsType() == 198) {
                                // A coin value of 0 leaves the stored balance alone.
                                if (attachment.getCoin() != 0) UserSession.getInstance().setCoin(attachment.getCoin());
                            }
                            else if (attachment.getTipsType() == 201) {
                                // The session sex is updated only when it differs from the value
                                // in the tip.
                                if (UserLoginInfo.getInstance().getSex() != attachment.get_mysex()) {
                                    com.brivovan.live.love.login.session.UserSession.getInstance().updateSex(attachment.get_mysex());
                                }
                            }
                            else if (attachment.getTipsType() == 217) {

                            }
                            else if (attachment.getTipsType() == 223) {

                            }
                            else if (attachment.getTipsType() == 225) {
                                // 房间中同意连麦
                                if (room_type == 1)
                                    onReceiveLianmaiAccept(attachment.getRoomtoken());
                            }
                            else if (attachment.getTipsType() == 224) {
                                // 房间中拒绝连麦
                                if (room_type == 1)
                                    showDialog(new LianMaiApplyDialog(LiveOnActivity.this, LianMaiState.Refuse));
                            } else if (attachment.getTipsType() == 210) {
                                // The dialog opens on whatever activity is currently on top.
                                // Publishing stops and the channel is left at once, before the
                                // user answers. The answer then ends the live for the master or
                                // takes a guest off the mic.
                                try {
                                    Activity activity = ActivityStack.getCurrentActivity();
                                    if (activity != null)
                                    {
                                        Dialog userFaceDialogTips = new TipsDialog(activity,
                                                CommonUtils.getString(R.string.inspect_title),
                                                attachment.getMsg(), new TipsDialog.Callback() {
                                            @Override
                                            public void onGet(boolean p) {
                                                if (isMasterOwner()) {
                                                    onMasterLiveEnd();
                                                } else {
                                                    downBroadCast();
                                                }

                                            }
                                        });
                                        userFaceDialogTips.setCancelable(false);
                                        userFaceDialogTips.setCanceledOnTouchOutside(false);
                                        userFaceDialogTips.show();
                                        stopPush();
                                        AgoraManager.getInstance().leaveChannel2();
                                    }
                                } catch (Exception e) {
                                    AppLogger.getInstance().error(e);
                                }
                            }
                            else if (attachment.getTipsType() == 226) {
                                // Only in a room_type 1 room does this tip show its message and
                                // take the user off the mic.
                                if (room_type == 1) {
                                    CommonUtils.showToast(attachment.getMsg());
                                    RoomHelper.downBroadCast();
                                }
                            }
                            else if (16 == attachment.getTipsType()) {
                                if(!TextUtils.isEmpty(attachment.getMsg()))
                                    CommonUtils.showToast(attachment.getMsg());
                            }
                            else if(attachment.getTipsType() == 32) {
                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.showInviteDialog(attachment);
                                }
                            }
                            else if(attachment.getTipsType() == 33)
                            {
                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.inviteRefused(attachment);
                                }

                            }
                            else if(attachment.getTipsType() == 41)
                            {
                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.pkInviteRefused(attachment);
                                }

                            }
                            else if(attachment.getTipsType() == 40)
                            {
                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.showInviteDialog(attachment);
                                }
                            }
                        }
                    }

                }
            };

    /**
     * An empty room token only shows a failure toast. Otherwise the accept dialog is shown through
     * showDialog.
     */
    protected void onReceiveLianmaiAccept(String roomToken) {
        if (TextUtils.isEmpty(roomToken)) {
            CommonUtils.showToast("获取连麦信息失败:" + roomToken);
        }
        else {
            showDialog(new LianMaiApplyDialog(this, LianMaiState.Accept));
        }
    }

    /**
     * Maps the setting type "audio", "video" or "livestate" (ignoring case) to a menu type.
     * "realtime" and unknown types change nothing. For a matched type, the own cached flags are
     * applied to the RTC role again and the seats refresh.
     */
    public void onReceiveUserSetChange(LiveSetResponse.LiveSetBean liveSetBean) {
        RoomMenuPopupWindow.MenuType menuType = null;
        if (liveSetBean.getType().equalsIgnoreCase("audio")) {
            menuType = RoomMenuPopupWindow.MenuType.TYPE_AUDIO;
        }
        else if (liveSetBean.getType().equalsIgnoreCase("video")) {
            menuType = RoomMenuPopupWindow.MenuType.TYPE_VIDEO;
        }
        else if (liveSetBean.getType().equalsIgnoreCase("realtime")) {

        }
        else if (liveSetBean.getType().equalsIgnoreCase("livestate")) {
            menuType = RoomMenuPopupWindow.MenuType.TYPE_LIVE_STATE;
        }
        if (menuType != null) {
            BaseRoomUserInfo pubInfo = RoomInfoCache.getInstance().getMeInfo();
            toggleAgoRole(true, pubInfo.getVideoMuted() > 0, pubInfo.getAudioMuted() > 0,
                    pubInfo.getLivestate());
            updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
        }
    }

    public void setHasRealLike(boolean hasRealLike) {
        this.hasRealLike = hasRealLike;
    }

    public boolean isHasRealLike() {
        return hasRealLike;
    }

    /**
     * Pushes the dialog and replaces its dismiss and cancel listeners so that closing it pops it
     * off the stack. Any listeners the caller set are overwritten. The dialog stays tracked even
     * when it is not shown because the activity is finishing.
     */
    private void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        mDialogs.push(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogs.remove(dialog);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogs.remove(dialog);
            }
        });
        if (dialog.getContext() != null && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Type 1 selects VIDEO, 2 selects AUDIO, and 4 selects VIDEO_LIVE. Any other value keeps the
     * current style. The style is always written back to the cache, so type 3 keeps the current
     * style and stores it again.
     */
    public void onSwitchRoomStyle(int live_type) {
        if (live_type == 1) {
            liveStyle = LiveStyle.VIDEO;
        }
        else if (live_type == 2) {
            liveStyle = LiveStyle.AUDIO;
        }
        else if (live_type == 4) {
            liveStyle = LiveStyle.VIDEO_LIVE;
        }
        RoomInfoCache.getInstance().setLiveType(liveStyle);
    }

    public LiveStyle getLiveStyle() {
        return liveStyle;
    }

    /**
     * Posts every activity result on EventBus so that fragments and views in the room can pick it
     * up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBusEntity.LiveOnActForReustEvent event = new EventBusEntity.LiveOnActForReustEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }

    public void showInputLayout(String temp) {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.showInputLayout(temp);
        }
    }

    /**
     * Tears the current room down before a switch: the player state, the chat room, the PK UI and
     * the cache. The seat view is then refreshed from the cleared cache.
     */
    @Override
    public void beforeChange() {
        getPlayerLayout().beforeChange();
        logoutChatRoom();
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.clearPkUI();
        }
        RoomInfoCache.getInstance().clear();
        updateBroadCaster(RoomInfoCache.getInstance().getRoomBoradCastUser());
    }

    @Override
    public void afterChange() {

    }

    /**
     * The current player and room are torn down before the request, so the old room is already
     * gone while the next one loads. On failure the default style is applied and a toast is shown.
     * On success with data the cache is reset to the new room and it is entered.
     * setUserChatRoomInfo then handles the same response, filling the rest of the room state, or
     * showing the end view when the result is not 1.
     */
    private void jumpRoomByScroll(boolean isNext) {
        HashMap<String,String> param = CommonUtils.getBaseParams();
        getPlayerLayout().destroyPlayerView();
        beforeChange();
        String requestUrl = ApiUrls.getUrl(isNext ? ApiUrls.NEXT_ROOM : ApiUrls.LAST_ROOM);
        if (!TextUtils.isEmpty(getLiveTypeTab()))
            param.put("type",getLiveTypeTab());
        param.put("channel_type",""+liveChannelType);
        ApiClient.post(requestUrl,new RequestParams(param),
                new JSONHttpResponseHandler(ChatRoomUserInfoResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        setUserChatRoomInfo(null);
                        dismissProgressDialog();
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            ChatRoomUserInfoResponse userInfoResponse = (ChatRoomUserInfoResponse) response;
                            if (userInfoResponse.getData() != null) {
                                ChatRoomUserInfoResponse.ChatBaseRoomInfo roomInfo = userInfoResponse.getData();
                                UserSession.getInstance().setCoin((int)roomInfo.getCoin());
                                resetRoomInfo(roomInfo.getMasterIcon(),roomInfo.getMasterName(),
                                        roomInfo.getRoombg(),
                                        "" + roomInfo.getRoomid(), roomInfo.getChatRoomid(),roomInfo.getPushStream());

                                enterRoom(roomInfo);

                                if (mOnUpdateRoomInfoListener != null) {
                                    mOnUpdateRoomInfoListener.getRoomNotice();
                                    mOnUpdateRoomInfoListener.updateMasterAppface(RoomInfoCache.getInstance().getAppface(),
                                            RoomInfoCache.getInstance().getNickname(), roomInfo.getRoom_honor(), roomInfo.getTag_banners());
                                }
                            }
                        }
                        setUserChatRoomInfo(response);
                    }
                });
    }

    /**
     * Resets the chat helper and points the cache at the new room. The hall data is dropped, so a
     * later onNewIntent returns early until jumpToOtherRoom sets it again.
     */
    private void resetRoomInfo(String appface,String nickName,String roombg,String roomId,
                                 String chatRoomId,String puStream) {
        ChatRoomHelper.getInstance().init(LiveOnActivity.this);
        RoomInfoCache.getInstance().setAppface(appface);
        RoomInfoCache.getInstance().setNickname(nickName);
        RoomInfoCache.getInstance().setRoomCover(roombg);
        RoomInfoCache.getInstance().setRoomid(roomId);
        RoomInfoCache.getInstance().setChatRoomid(chatRoomId);
        RoomInfoCache.getInstance().setPull_stream(puStream);
        mHallMasterData = null;
        getPlayerLayout().resetPlayer();
    }

    public OnUpdateRoomInfoListener getmOnUpdateRoomInfoListener() {
        return mOnUpdateRoomInfoListener;
    }


    /**
     * The room is re-entered from the stored mHallMasterData. When that is null, for example after
     * a swipe has reset it, only the player view is destroyed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPlayerLayout().destroyPlayerView();
        if (mHallMasterData == null) {
            return;
        }
        getPlayerLayout().initPlayerView(false);
        jumpToOtherRoom(mHallMasterData);
    }

    // 储存的是新的房间信息
    public void jumpToOtherRoom(HallMasterData masterData) {
        beforeChange();
        resetRoomInfo(masterData.getAppface(),masterData.getNickname(),masterData.getRoombg(),"" + masterData.getRoomid(),
                masterData.getChatRoomid(),masterData.getPull_stream());

        mHallMasterData = masterData;
        onCreatedRoom();
    }

    public void showMarqueeSendGift(MarqueeMessage message) {
        mMarqueeSendGiftLayout.addMessages(message);
    }

    public void phoneState(Integer callStateIdle) {
        // The player leaves the channel when the phone call state leaves idle.
        if(callStateIdle != TelephonyManager.CALL_STATE_IDLE) {
            getPlayerLayout().leaveChannel();
        }
    }

    public void setLiveStyle(LiveStyle liveStyle) {
        this.liveStyle = liveStyle;
    }

    /**
     * The beauty popup is created on first use. If it cannot be created, nothing is shown.
     * Otherwise it opens at the bottom of the given parent.
     */
    public void showBeautySettingsPW(boolean isPortrait, View parent) {
        if (mBeautyPW == null) {
            mBeautyPW = AgoraManager.createBeautyPopup(this);
        }
        if (mBeautyPW == null) {
            return;
        }
        mBeautyPW.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
    }

}
