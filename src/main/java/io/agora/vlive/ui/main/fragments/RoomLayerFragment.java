package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.gift.view.GiftLiveSpiceDialog;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.common.callback.RoomActionCallback;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.GetGiftListResponse;
import com.brivovan.live.keep.bean.http.LianMaiSweetTipsResponse;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.gift.GiftSelectCallback;
import com.brivovan.live.love.gift.view.GiftChoiceDialog;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.live.view.RoundProgressBar;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.room.constants.SoundPlayer;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.ui.dialog.RoomDialogAction;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import span.text.core.listener.OnSpanItemClickListener;

import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.ui.dialogs.lianmai.DialogLianMai;
import io.agora.vlive.ui.dialogs.lianmai.ILianmai;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiApplyDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiState;
import io.agora.vlive.ui.panel.TopIconPanel;
import io.agora.vlive.utils.BeanPropertiesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.base.ui.view.MoveFrameLayout;
import com.brivovan.live.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.live.RoomTopIcon;
import com.brivovan.live.love.chatroom.helper.game.ChatRoomHandler;
import com.brivovan.live.love.gift.widget.GiftFrameLayout;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinFrameLayout;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.vlive.room.view.RoomHeartLayout;
import com.brivovan.live.vlive.room.view.RoomNoticeView;
import com.brivovan.live.vlive.room.view.RoomTouchView;
import com.brivovan.live.vlive.seat.adapter.top.LiveTopListAdapter;
import com.brivovan.live.vlive.seat.view.LiveLuckGiftSuperWinView;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;
import io.agora.vlive.pk.PkRoomFragmentControl;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.live.view.LiveVipWelcomeView;
import io.agora.vlive.ui.live.view.RoomInLevelLayout;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.ui.views.MarqueeTextView;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.brameren.GameSdk;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.keep.bean.CarInfo;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.vlive.room.view.UserTipsDialog;
import com.brivovan.live.vlive.room.view.wheelsurf.WheelSurfPopupWindow;
import io.agora.vlive.pk.view.RoomPKWindow;
import io.agora.vlive.ui.dialogs.AttentionTipsDialog;
import io.agora.vlive.ui.manage.ManagerListDialog;
import java.util.Deque;
import java.util.LinkedList;
import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.keep.bean.RoomHistoryTextMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.love.gift.widget.GiftControl;
import com.brivovan.live.love.gift.widget.GiftQueueItem;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.RoomBoxDialog;

import android.content.Context;
import com.luck.picture.lib.tools.ToastManage;
import com.brivovan.live.keep.bean.http.RoomBoxGetResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.love.chatroom.helper.RoomIdStore;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.events.LiveEventStore;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.vlive.dialog.InviteDialog;
import com.brivovan.live.vlive.room.view.BoxRewardDialog;
import com.brivovan.live.vlive.room.view.RoomInputPopupWindow;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import app.log.KLog;

import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.fragment.app.FragmentTransaction;
import com.mz.brameren.view.SmallGameView;
import com.mz.brameren.view.listener.SmallWindowListener;
import com.brivovan.live.guid.GuidListener;
import com.brivovan.live.keep.bean.http.LianMaiListResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinControl;
import com.brivovan.live.love.util.UiUtils;
import io.agora.vlive.pk.view.RoomPKIntroDialog;
import java.util.Comparator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.nim.uikit.bean.ActivityGuide;
import com.netease.nim.uikit.business.adapter.ChatBannerAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.bean.http.EventNewResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinMessage;
import com.brivovan.live.love.util.ScreenUtils;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewAudioDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewDialog;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import android.util.Log;
import com.brivovan.live.base.ui.view.wiget.SmartPopupWindow;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.DriverRoom;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import io.agora.vlive.listener.IRoomPanelLife;
import io.agora.vlive.pk.view.RoomPKSelectWindow;
import io.agora.vlive.ui.dialogs.lianmai.InviteLianmai;
import io.agora.vlive.ui.live.view.AnimType;
import io.agora.vlive.ui.live.view.WelcomeDataInfo;

import com.brivovan.live.keep.bean.RoomMenu;
import com.brivovan.live.keep.bean.WeekStar;
import com.yanzhenjie.permission.m;

import android.graphics.Bitmap;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.love.navigation.Navigator;
import java.util.Iterator;

import android.view.ViewTreeObserver;
import androidx.lifecycle.Observer;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
* 直播间布局Fragment，主要用来处理相关UI交互与页面数据更新
* */
/**
 * 直播 Fragment (渲染层）
 */
public class RoomLayerFragment extends BaseFragment implements View.OnClickListener,
    OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomActionCallback, IRoomStateChange {
    /**
     * Holds the quick-gift row animation; hideGift and the other-gift button both return it to its
     * start state with transitionToStart, which collapses the row.
     */
    private MotionLayout motionLayout;
    /**
     * Countdown to the follow prompt, built by startFollowMasterTimer; hideTopFollowBtn(1) and
     * endTimer cancel it and set it to null, so a non-null value means a prompt is still pending.
     */
    private CountDownTimer mFollowMasterTimer;
    /**
     * Countdown created by startShareMasterTimer while the stored room_share_show flag is true;
     * showSharePopupWindow and endTimer cancel it and set it to null.
     */
    private CountDownTimer mShareTipsTimer;

    /**
     * Counts down the host's boost time shown in tvHostUpTime; startGiftUpTime replaces it on each
     * start and its own onFinish sets it to null.
     */
    private CountDownTimer giftUpDownTimer;
    /**
     * Three quick-gift buttons filled by getFunnyGift: spiceGift shows gift1Data, gift2 shows
     * gift2Data and gift3 shows gift3Data; onClick maps the layout ids room_gift_1 and room_gift_2
     * to gift2Data and gift3Data.
     */
    private ImageView spiceGift, gift2, gift3;
    private Gift gift1Data, gift2Data, gift3Data;
    /**
     * Hint next to the quick gifts; tapping it stores live_gift_tips as true, which initViews
     * reads into isGiftTips so getFunnyGift keeps the hint hidden afterwards.
     */
    private TextView giftTips;

    /** 道具请求 */
    private List<Gift> funnyGiftList = new ArrayList<>();
    /**
     * Weak reference to the hosting activity, set in onLazyViewCreated before initViews; dialogs
     * and popups built later read it through get(), which returns null once the activity has been
     * collected.
     */
    private WeakReference<Activity> activity ;


    /**
     * Special gift dialog, built once in showSpiceGiftWindow and reused; the repeat-send ring
     * checks it and clears its selection when the ring runs out.
     */
    private GiftLiveSpiceDialog mGiftLiveSpiceDialog;
    /**
     * Main gift dialog, built by initGiftDialog; onNewEnter sets it to null so the next room gets
     * a fresh dialog with its own gift list subscription.
     */
    private GiftDialog mGiftDialog;
    /**
     * Game choice dialog, replaced by a new one on every showLiveGamePop; onDestroy removes it
     * from the child fragment manager.
     */
    private GiftChoiceDialog mLivePartGameDialog;
    /**
     * Ring that drains while the repeat-send button is offered after a gift;
     * ConnGiftProgressRunnable lowers its value and hideFastView resets it to 0.
     */
    private RoundProgressBar  mGiftSendConProgess;
    /**
     * Bottom button bar; the gift dialog's dismiss slides it back in, big chat mode hides it, and
     * guide popups anchor to it.
     */
    private View  mBtmLayout;
    /**
     * Uids the user ticked in a gift dialog, fed by selectCallBack; showGiftPopWindow and
     * showSpiceGiftWindow pass it to buildSelectedUserList to preselect recipients and then clear
     * it. Only the keys matter, every value is 1.
     */
    Map<String , Integer> mIntegerSelectedUserMap = new HashMap<>();
    /**
     * Container of the quick-gift buttons; getFunnyGift hides it for the host.
     */
    private ConstraintLayout spiceLayout;

    /**
     * Last online count given to updateOnlineNum; the guide prompts skip themselves while it is
     * below 1.
     */
    private int mOnlineNum;
    
    //计时器
    private CountDownTimer mBoxCountDownTimer;

    /**
     * Main-looper handler for posted UI work; onDestroy empties it and sets it to null. getHandler
     * would build a new one, so callers that must not run after destruction check this field for
     * null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single runnable that drains the repeat-send ring; created in initViews only when the ring
     * layout exists.
     */
    private ConnGiftProgressRunnable mConnGiftProgressRunnable;
    // 点击连麦
    private ILianmai mLianMaiApplyDialog;

    /**
     * Side drawer listing audience; toggled by the top-more button, the invite guide and chat
     * spans, and fed by updateDrawerList.
     */
    private AudienceDrawerLayout seatDrawerLayout;
    /**
     * Link to the hosting screen, set through setOnProxyListener; room type, chat connection
     * state, exit, games, menus and snapshots all go through it.
     */
    private OnProxyListener mOnProxyListener;
    /**
     * Public flag read by hideGift; only when it is true does a touch on the room collapse the
     * quick-gift row.
     */
    public boolean isShowGiftItem = false;

    /*****榜单begin***/
    private Vector<RoomUserInfo> mTopUsers = new Vector<>();

    /**
     * Top banner panel for red bag, wheel and rocket icons; endTimer destroys it.
     */
    private TopIconPanel mTopIconPanel;
    /**
     * True once the user asked for a seat in the current room; onNewEnter resets it,
     * changeMsgStatus marks join lines as applied from it, and showUserInvite and onClickWithSpan
     * skip their join prompts while it is set.
     */
    private boolean isApply = false;


    /**判断小礼物提示是否显示**/
    public boolean isGiftTips = false;

    /**
     * Posted for 3000 ms by showInTopUI after removing any earlier post, and removed by endTimer.
     */
    private Runnable hideInTopLayoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    final String TAG = "RoomLayoutfragment";

    /**
     * Loads the room's funny gift list and fills the three quick-gift buttons. Each button first
     * looks for its own gift id (329 for spiceGift, 328 for gift2, 330 for gift3); a button whose
     * id is missing falls back to a fixed list position.
     */
    private void getFunnyGift(){
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FUNNY_GIFT_LIST),  new RequestParams(map), new JSONHttpResponseHandler(GetGiftListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts; any other result, or a response without data or list,
                // leaves the buttons and the gift fields as they were.
                if (response.getResult() == 1) {
                    GetGiftListResponse giftListResponse = (GetGiftListResponse) response;
                    if (giftListResponse.getData() != null && giftListResponse.getData().getReal_gift() != null) {
                        funnyGiftList = giftListResponse.getData().getReal_gift();
                        boolean hasGift1 = false;
                        boolean hasGift2 = false;
                        boolean hasGift3 = false;
                        // Every entry is checked against all three ids, so the ids may appear in
                        // any order; if an id occurs twice, the later entry wins because it
                        // overwrites the field and reloads the image.
                        for(int i=0; i<funnyGiftList.size(); i++){
                            if(funnyGiftList.get(i).getGiftid() == 329){
                                hasGift1 = true;
                                gift1Data = funnyGiftList.get(i);
                                ImageLoader.loadImage(spiceGift,gift1Data.getGiftUrl());
                            }
                            if(funnyGiftList.get(i).getGiftid() == 328){
                                hasGift2 = true;
                                gift2Data = funnyGiftList.get(i);
                                ImageLoader.loadImage(gift2,gift2Data.getGiftUrl());
                            }
                            if(funnyGiftList.get(i).getGiftid() == 330){
                                hasGift3 = true;
                                gift3Data = funnyGiftList.get(i);
                                ImageLoader.loadImage(gift3,gift3Data.getGiftUrl());
                            }
                        }

                        // Position fallbacks: with a list [A, B, C] and no id match, spiceGift
                        // gets B, gift2 gets A and gift3 gets C. With exactly two entries gift3
                        // stays empty, and with one entry no fallback applies at all.
                        if(!hasGift1 && funnyGiftList.size()>=2){
                            gift1Data = funnyGiftList.get(1);
                            ImageLoader.loadImage(spiceGift,gift1Data.getGiftUrl());
                        }
                        if(!hasGift2 && funnyGiftList.size()>=2){
                            gift2Data = funnyGiftList.get(0);
                            ImageLoader.loadImage(gift2,gift2Data.getGiftUrl());
                        }
                        if(!hasGift3 && funnyGiftList.size()>=3){
                            gift3Data = funnyGiftList.get(2);
                            ImageLoader.loadImage(gift3,gift3Data.getGiftUrl());
                        }
                        // The host's quick-gift area and hint are hidden; others see the hint
                        // until they tapped it once, which set isGiftTips.
                        if(RoomInfoCache.getInstance().isMaster()){
                            spiceLayout.setVisibility(View.GONE);
                            giftTips.setVisibility(View.GONE);
                        }else if(!isGiftTips){
                            giftTips.setVisibility(View.VISIBLE);
                        }else{
                            giftTips.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化礼物弹框
     */
    private void initGiftDialog() {
        // Builds the gift dialog only once per instance; later calls are no-ops until onNewEnter
        // sets the field to null.
        if (null == mGiftDialog) {
            mGiftDialog = new GiftDialog(activity.get(), mOnProxyListener);
            mGiftDialog.setSelectAll(false);
            mGiftDialog.setExternalListener(selectCallBack);
            mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // On dismiss the bottom bar slides back in with showView and, outside room
                    // type 2, a gift still selected in the dialog starts the repeat-send ring with
                    // the dialog's chosen count.
                    mOnProxyListener.backgroundForbiddenVideo(true);
                    showView(mBtmLayout);
                   if(mOnProxyListener.getRoomType() !=2 && mGiftDialog.getSelectedGift() != null){
                           showConnProgress(mGiftDialog.getSelectedGift(),mGiftDialog.getGiftNum());
                   }

                }
            });
            // Subscribes the new dialog to the gift lists right after building it, so every fresh
            // dialog loads its lists once.
            mGiftDialog.subscribeGiftLists();
        }
    }

    /**
     * 初始化game弹框
     */
    private void initLivePartGamePop() {
        // A fresh choice dialog is built on each call; the old one first loses its callback so it
        // cannot call partyGameFunction1 any more.
        if (null != mLivePartGameDialog) {
            mLivePartGameDialog.setSelectCallBack(null);
            mLivePartGameDialog = null;
        }
        mLivePartGameDialog = new GiftChoiceDialog();
    }


    /**
     * Listener shared by both gift dialogs: it keeps mIntegerSelectedUserMap in step with the
     * user's ticks and starts the repeat-send ring when the special dialog closes.
     */
    private GiftSelectCallback selectCallBack = new GiftSelectCallback() {

        @Override
        public void updateStatus(boolean status) {

        }
        /**选中用户变化回调*/
        @Override
        public void onSelectStatusChanged(String uid, boolean add) {
            // Ticking adds the uid with value 1 and unticking removes it, so ticking the same user
            // twice still leaves one entry.
            if(add){
                mIntegerSelectedUserMap.put(uid,1);

            }else{
                mIntegerSelectedUserMap.remove(uid);
            }
        }

        @Override
        public void onDisMissSelf() {
            // When the special dialog closes outside room type 2 with a gift chosen, the
            // repeat-send ring starts with a count of 1.
            if(mOnProxyListener.getRoomType() !=2  &&  mGiftLiveSpiceDialog != null && mGiftLiveSpiceDialog.getSelectedGift() != null){
                showConnProgress(mGiftLiveSpiceDialog.getSelectedGift(),1);
            }


        }
    };


    /**
     * Stops the ring's drain and hides its layout; resetting the progress to 0 is what lets
     * showConnProgress treat the ring as idle in its else branch.
     */
    private void hideFastView(){
        if (handler!=null)
        {
            // Removing a null runnable is allowed by Handler, so this works even when the ring
            // layout was missing and no runnable was built.
            getHandler().removeCallbacks(mConnGiftProgressRunnable);
        }
        // The ring view may be absent from the layout; then there is nothing to reset or hide.
        if(mGiftSendConProgess == null){
            return;
        }
        mGiftSendConProgess.setProgress(0);
        mGiftProgressLayout.setVisibility(View.INVISIBLE);
    }


    private void apiSetRoomNotice(RoomNotice roomNotice){
    }

    private void apiMoveRoomNotice(float x,float y){
    }

    /**
     * Posts a close request for the current room's notice; this method does not touch the notice
     * view, which updateRoomNotice hides when a close notice arrives.
     */
    private void apiCloseRoomNotice(){
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CLOSE_ROOM_NOTICE),  new RequestParams(map), new JSONHttpResponseHandler(HttpBaseResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A non-1 result shows the server message; a success answer is silent.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    private void apiGetRoomNotice(){

    }

    /**
     * Requests a seat link in the given room and reacts by result: 1 or 4 opens a waiting dialog,
     * 6 builds a dialog offering to continue or stop the running link, and results other than 1,
     * 4, 6 and 12 show the server message.
     */
    private void applyLianMai(final String roomid) {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("roomid", roomid);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.APPLY_LIAN_MAI), new RequestParams(map), new JSONHttpResponseHandler(LianMaiSweetTipsResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1 || response.getResult() == 4) {
                    //申请连麦成功
                    mLianMaiApplyDialog = new LianMaiApplyDialog(activity.get(), LianMaiState.Wait);
                    mLianMaiApplyDialog.setIRoomDialogAction(mIRoomDialogAction);
                    mLianMaiApplyDialog.show();

                } else if (response.getResult() == 12) {
                    ((LianMaiSweetTipsResponse) response).getData();
                } else if (response.getResult() == 6) {
                    // 正在连麦中：可继续或停止连麦
                    DialogLianMai dialog = new DialogLianMai(activity.get());
                    // Continue only dismisses the dialog; stop calls cancelLianMai for the same
                    // room id captured in the final parameter.
                    dialog.setInfo("当前正在连麦中...", "继续连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, "停止连麦", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelLianMai(roomid);
                        }
                    });

                } else {
                    CommonUtils.showToast(response.getMsg());

                }
            }
        });

    }


    /**
     * Fetches a user's card data for the current room, caches it as a RoomUserInfo and opens the
     * card dialog; showUserInfoDialog calls this when the uid is not in the cached user infos.
     * isPK is passed on as the dialog's host flag.
     */
    private void getUserTipsInfo(final String toUid, final boolean isPK) {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put(IntentKeys.ROOM_ID, RoomInfoCache.getInstance().getRoomid());
        map.put(IntentKeys.PARAM_TUID, toUid);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.USER_TIPS), new RequestParams(map), new JSONHttpResponseHandler(UserTipsResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                g.n.a.a.a(e.toString());
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 with both data and user info opens the card; other answers are
                // dropped without a message.
                if (response.getResult() == 1) {
                    UserTipsResponse tipsResponse = (UserTipsResponse) response;
                    if (tipsResponse.getData() != null && tipsResponse.getData().getUserinfo() != null) {
                        UserTipsResponse.UserTipsInfo userinfo = tipsResponse.getData().getUserinfo();
                        RoomUserInfo info = new RoomUserInfo();
                        // A failed property copy only skips caching the user; the card is still
                        // shown from the response data.
                        try {
                            BeanPropertiesUtil.copyProperties(userinfo, info);
                            RoomInfoCache.getInstance().addUser(info);
                        } catch (Throwable e) {
                            // 复制失败时仍然显示提示
                        }
                        showUserTipsDialog(toUid, userinfo, isPK);
                    }
                }
            }
        });
    }


    /**
     * Default callback for a seat request: on a result-1 answer the seat button switches to its
     * busy look and the server message is shown; a failure shows the network error.
     */
    private void applyPartyConnect(final String roomId, final String toUid, final boolean audio, final boolean video) {
        applyPartyConnect(roomId, toUid, audio, video, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSucess(HttpBaseResponse response) {
                //禁用连麦按钮
                toggleLianmaiBtnStatus(false);
                CommonUtils.showToast(response.getMsg());
            }
        });
    }

    /**
     * Marks isApply before sending, so join lines and guides treat the user as applying at once.
     * Afterwards any answer reaching onSucess sets mLianMaiClick to true, whatever the result, and
     * a failure sets it back to false with the message shown.
     */
    private void applyPartyConnect(final String roomId, final String toUid, final boolean audio, final boolean video,
                                   final SimpleCallBack<HttpBaseResponse> callBack) {
        isApply = true;
        RoomHelper.applyPartyConnect(roomId, toUid, audio, video, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {
                mLianMaiClick = false;
                CommonUtils.showToast(msg);
            }

            @Override
            public void onSucess(HttpBaseResponse response) {
                // Only result 1 reaches the caller's callback, so callers like inviteLive and the
                // four-argument form act only on acceptance.
                if (null != callBack && null != response && response.getResult() == 1) {
                    callBack.onSucess(response);
                }
                mLianMaiClick = true;
            }
        });
    }

    /**
     * Cancels and nulls the four countdowns (gift boost, follow, share, box), removes the
     * top-list, ring and top-tip runnables from the handler, stops and releases the shared
     * SoundPlayer and destroys the top icon panel. clearRoom and onDestroy both call it.
     */
    private void endTimer() {
        if (giftUpDownTimer != null) {
            giftUpDownTimer.cancel();
            giftUpDownTimer = null;
        }
        if (mFollowMasterTimer != null) {
            mFollowMasterTimer.cancel();
            mFollowMasterTimer = null;
        }
        if (mShareTipsTimer != null) {
            mShareTipsTimer.cancel();
            mShareTipsTimer = null;
        }
        if (mBoxCountDownTimer != null) {
            mBoxCountDownTimer.cancel();
            mBoxCountDownTimer = null;
        }
        // The null check keeps getHandler from building a new handler here, since getHandler
        // creates one when the field is null.
        if (handler != null) {
            getHandler().removeCallbacks(mRefreshTopListRunnable);
            if (mConnGiftProgressRunnable != null) {
                getHandler().removeCallbacks(mConnGiftProgressRunnable);
            }
            getHandler().removeCallbacks(hideInTopLayoutRunnable);
        }
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().release();
        if (null != mTopIconPanel) {
            mTopIconPanel.destroy();
        }
    }


    /**
     * 关闭礼物
     */
    private void hideGift(){
        // Runs on every touch of the room touch area; the row only animates back when
        // isShowGiftItem was set, and the flag is cleared so the next touch does nothing.
        if(isShowGiftItem) {
            isShowGiftItem = false;
            motionLayout.transitionToStart();
        }
    }


    /**
     * 获取金币数量
     */
    private void getCoinNum() {
        // Refreshes the user's coin balance in both UserSession and RoomInfoCache; sendGift reads
        // the cached coin from RoomInfoCache. It runs at view setup and after a box reward is
        // claimed.
        HashMap<String, String> map = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.COIN_NUM), new RequestParams(map), new JSONHttpResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CoinResponse coinResponse = (CoinResponse) response;
                    if (coinResponse.getData() != null) {
                        UserSession.getInstance().setCoin(coinResponse.getData().getCoin());
                        RoomInfoCache.getInstance().setMyCoin(coinResponse.getData().getCoin());
                    }

                }
            }
        });
    }
    /**
     * Registers the one-shot layout listener; removeGlobalLayoutListener takes it off rootView, so
     * the view passed here must be the same root view, as initViews does.
     */
    private void addOnGlobalLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * 把在线人数超过榜单人数的结果放在榜单最后一位
     */
    private void addUserNumToLast() {
        // With more than 15 online, the shared placeholder user is appended with its score set to
        // the surplus: 42 online gives a placeholder scoring 27. updateAudienceRunable clears
        // mTopUsers before each rebuild, so the placeholder is added at most once per rebuild.
        if (mOnlineNum > 15) {
            RoomUserInfo userInfo = getLastUserInfo();
            userInfo.setScore(mOnlineNum - 15);
            mTopUsers.add(userInfo);
        }
    }


    /**
     * Receives choices made in the seat apply, invite and user card dialogs and turns them into
     * requests or list updates.
     */
    RoomDialogAction mIRoomDialogAction = new RoomDialogAction() {
        @Override
        public void applyParty(boolean audio, boolean video) {
            // Marks the click and the application before sending, refreshes the join lines in the
            // chat so they read as applied, then sends the seat request to the host.
            mLianMaiClick = true;
            isApply = true;
            changeMsgStatus();
            apply(audio, video);
        }

        @Override
        public void followedUser(RoomUserInfo mUserInfo) {

        }

        // Both refusal paths go to the fragment's refuseInvite, which posts the refusal and offers
        // the drawer guide.
        public void refuseApply(String uid) {
            RoomLayerFragment.this.refuseInvite(uid);

        }

        @Override
        public void removeHonor(RoomUserInfo userinfo) {
            if (userinfo == null) return;
            // On success the user's status drops to NORMAL and the drawer redraws; a failure
            // leaves the user and the drawer unchanged.
            RoomHelper.removeHonor(userinfo.getUid(), new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSucess(HttpBaseResponse response) {
                    userinfo.setStatus(RoomConstants.UserState.NORMAL.ordinal());
                    seatDrawerLayout.notifyDataChanged();
                }
            });
        }

        @Override
        public void refuseInvite(String mUid) {
            // An empty uid is only logged; the refusal request is still sent with it.
            if(TextUtils.isEmpty(mUid)){
                AppLogger.getInstance().debug("RoomLayoutfragment","uid is empty");
            }
            RoomLayerFragment.this.refuseInvite(mUid);
        }

        @Override
        public void skip() {

        }

        @Override
        public void acceptInvite(boolean isMicOn, boolean isCameraOn) {
            // Accepts the host's invite, passing the host's uid and the mic and camera choices as
            // 1 or 0.
            RoomHelper.doAcceptInvite(RoomInfoCache.getInstance().getMasterInfo().getUid(), isMicOn ? 1 : 0, isCameraOn ? 1 : 0);

        }
    };


    /**
     * Top microphone icon; onUserDownOrUp shows it only while fewer than two broadcasters are
     * cached and the host's audio is on.
     */
    ImageView mTopMic;
    private TextView mBeanText;
    //pk layout
    RoomPKLayout mRoomPKLayout;
    private TextView mInLevelText;
    private TextView mInNicknameText;
    private TextView mBoxCountDownText;
    private TextView mInRoyalMsgView;
    /**
     * Plain entry banner for arriving users, hidden again by hideInLayoutRunnable.
     */
    private LinearLayout mInLayout;
    /**
     * Top tip shown by showInTopUI; showInTop ignores new tips while it is visible.
     */
    private ViewGroup topInTipsLayout;
    private View topInChibangView;
    private ImageView topInTipsBgView;
    private TextView topInTipsView;
    private RoomInLevelLayout mRoomInLevelLayout;
    private SmoothLinearLayoutManager linearLayoutManager;
    ImageView topMore;

    /**
     * Adapter for the horizontal top row; each rebuild hands it a new ArrayList copied from
     * mTopUsers, so later edits of the Vector do not change the adapter's list.
     */
    private LiveTopListAdapter mRoomUserAdapter;
    private RoomNoticeView mRoomNoticeView;//房间公告
    /**
     * Chat panel that every add*Msg method appends to; built once in initViews and kept when the
     * view is rebuilt.
     */
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private RecyclerView mMsgListView;

    private LinearLayout mTopBeanLayout;
    private RecyclerView mAuthListView;
    private ImageView mMasterPhotoImage;
    private SimpleDraweeView mMasterPre;
    /**
     * Touch area over the video; setLiveUI decides whether it can move, and its measured height
     * sizes the chat list.
     */
    private RoomTouchView mTouchLayout;
    private TextView mNicknameText;
    private TextView mOnlineNumText;

    private RelativeLayout mParentLayout;
    //宝箱部分
    private View mBoxLayout;
    private View topFansRankView;
    private MoveFrameLayout gameSmallView;

    private View mTopLayout;
    PkRoomFragmentControl mPkRoomFragmentControl;
    private ImageView giftOther;
    MarqueeTextView mHostRankView;

    private View rootView;
    private FrameLayout audioTypeView;
    private LottieAnimationView audioLot;

    /**
     * Layout of the repeat-send ring; visible only between showConnProgress and the ring running
     * out or hideFastView.
     */
    private RelativeLayout mGiftProgressLayout;//连赠动画
    private SimpleDraweeView mGiftConImg;
    private TextView mGiftConNum;

    private RoomHeartLayout mRoomHeartLayout;//送礼物爱心的背景
    private BigGiftPanel mBigGiftPanel;//超级大礼物（礼物公告）

    /**
     * Three banner slots that GiftControl shows queued gifts in; addAGiftMsg feeds the queue.
     */
    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    private GiftFrameLayout giftFrameLayout3;
    /**
     * Two slots for win banners, fed through giftWinControl by both showGiftWinAnim methods.
     */
    private GiftWinFrameLayout giftWinFrameLayout1;
    private GiftWinFrameLayout giftWinFrameLayout2;

    private com.brivovan.live.love.gift.widget.GiftControl giftControl;
    private com.brivovan.live.love.gift.widget.giftwin.GiftWinControl giftWinControl;
    /**
     * Guide banner under the top bar; showBannerLayout configures it on first data and only swaps
     * data later.
     */
    private BannerViewPager liveBanner;
    private View mBtmExit;
    private View mBtmGift;
    private View mBtmMsgBtn;
    private View mBtnSmall;
    private View mBtnMenu;
    private View mBtmWheelSurf;
    private View mBtmWheelSurfPoint;
    /**
     * Fans rank dialog from the last tap on the fans view; showFollowRoomDialog and
     * showMasterInvite2 stay quiet while it is non-null, and the gift dialogs dismiss and drop it.
     */
    private LiveFansRankDialog fansRankDialog;
    private ImageView btnPk;
    private LiveVipWelcomeView liveVipWelcomeView;
    private LiveLuckGiftSuperWinView luckGiftSuperWinView;
    /**
     * Set once the menu button is tapped; stored as live_click_tool and reloaded in initViews.
     */
    public boolean isCLickTool = false;
    /**
     * Records the refresh time that refreshTopUserList throttles against, then redraws the list.
     */
    private Runnable mRefreshTopListRunnable = new Runnable() {
        @Override
        public void run() {
            mTopUserLastRefreshTime = System.currentTimeMillis();
            updateAudience();
        }
    };

    /**
     * Rebuilds the top row from the cached top users: sorted, cut to MAX_USER_LIST_SIZE, the
     * online overflow appended last; the drawer gets the full list. The top bar's count takes the
     * cached online count (the room tops' answer and the chat room's online notice store it).
     */
    private Runnable updateAudienceRunable = new Runnable() {
        @Override
        public void run() {
            updateOnlineNum(RoomInfoCache.getInstance().getOnLineNum());
            List<RoomUserInfo> infos = RoomInfoCache.getInstance().getTopUserInfos();
            mTopUsers.clear();
            if (infos != null) {
                mTopUsers.addAll(infos);
            }
            // Sorting before trimming keeps the strongest users: UserComparator puts larger sort
            // first, then larger score, and null entries last.
            Collections.sort(mTopUsers, new UserComparator());
            // removeMoreUser then cuts the row to MAX_USER_LIST_SIZE entries and addUserNumToLast
            // may append the overflow placeholder.
            removeMoreUser();
            addUserNumToLast();
            if (mRoomUserAdapter != null) {
                mRoomUserAdapter.setNewData(new ArrayList<>(mTopUsers));
            }
            // The drawer gets the unsorted, untrimmed cached list, not the trimmed row.
            if (seatDrawerLayout != null && infos != null) {
                updateDrawerList(infos);
            }
        }
    };

    /**
     * Hides the plain entry banner; showInNickname removes any earlier post before posting it for
     * 3000 ms, so each new entry restarts the 3-second display.
     */
    private Runnable hideInLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mInLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Sizes the message list once the touch layout has a height, then stops listening.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Waits until the touch layout is measured and the host info is cached, because
            // switchMsgLayout reads both; until then it stays registered and runs again on later
            // layout passes.
            if (mTouchLayout == null || mTouchLayout.getMeasuredHeight() <= 0
                    || RoomInfoCache.getInstance().getMasterInfo() == null) {
                return;
            }
            removeGlobalLayoutListener();
            switchMsgLayout(1);
        }
    };

    /**
     * A true posted under this class's name asks to join the party: the apply dialog opens.
     */
    private Observer<Boolean> partyJoinObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean join) {
            if (Boolean.TRUE.equals(join)) {
                showApplyDialog();
            }
        }
    };

    /**
     * Callbacks from the box dialogs: sendGift opens showGiftWindow without using the gift id or
     * count, and getSuccess refreshes the coin balance after a reward.
     */
    private RoomBoxDialog.BoxAwardListener boxSuccessListener = new RoomBoxDialog.BoxAwardListener() {
        @Override
        public void sendGift(String gift_qxlid, int count) {
            showGiftWindow(false, null);
        }

        @Override
        public void getSuccess() {
            getCoinNum();
        }
    };

    /**
     * A long press on the special quick gift opens the special gift dialog instead of sending the
     * gift; returning true keeps the click from firing as well.
     */
    private View.OnLongClickListener longGiftListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showSpiceGiftWindow();
            return true;
        }
    };

    /**
     * Choice 2 is the lucky-number game, which opens the game window.
     */
    private Function1<Integer, Unit> partyGameFunction1 = new Function1<Integer, Unit>() {
        @Override
        public Unit invoke(Integer index) {
            if (index != null && index == 2) {
                GameSdk.getInstance().showSmallGameDialog(getActivity());
            }
            return Unit.INSTANCE;
        }
    };


    /**
     * Binds every view of the layout, attaches listeners, builds helper panels and starts the
     * first requests. It reads mOnProxyListener and the activity reference, so onLazyViewCreated
     * calls it only after both are set, and setLiveUI at its end relies on the bottom buttons
     * found above.
     */
    private void initViews(View view) {
        rootView = view;
        // The listener is put on the root view so the chat list is sized on the first layout pass
        // that has measured mTouchLayout.
        addOnGlobalLayoutListener(view);
        mTopLayout = view.findViewById(R.id.room_top_layout);
        mParentLayout = view.findViewById(R.id.live_master_layout);
        mTouchLayout = view.findViewById(R.id.room_touch_layout);
        gameSmallView = view.findViewById(R.id.game_small_view);
        motionLayout = view.findViewById(R.id.room_motion_layout);

        gift2 = view.findViewById(R.id.room_gift_1);
        gift3 = view.findViewById(R.id.room_gift_2);
        giftOther = view.findViewById(R.id.room_gift_other);
        spiceLayout = view.findViewById(R.id.cl_spice_layout);
        giftTips = view.findViewById(R.id.live_gift_tips);
        mRoomPKLayout = view.findViewById(R.id.room_pk_layout);
        spiceGift = view.findViewById(R.id.live_spice_gift);
        // Any touch on the room area collapses the quick-gift row; returning false lets the touch
        // reach the views below.
        view.findViewById(R.id.room_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideGift();
                return false;
            }
        });
        // A tap on the special gift sends gift1Data at once; gift1Data is still null if the funny
        // gift list has not answered or held nothing usable.
        spiceLayout.setOnClickListener(v -> sendGift(gift1Data));
        spiceLayout.setOnLongClickListener(longGiftListener);
        gift2.setOnClickListener(this);
        gift3.setOnClickListener(this);
        giftOther.setOnClickListener(this);
        giftTips.setOnClickListener(this);

        hostUpView = view.findViewById(R.id.host_up_layout);
        tvHostUpTime = view.findViewById(R.id.tv_host_up_time);
        topFansRankView = view.findViewById(R.id.live_fans_layout);
        // Each tap builds a new fans rank dialog from the cached list; a name tapped inside
        // performs a click on the touch layout and then opens that user's card.
        topFansRankView.setOnClickListener(v->{
            fansRankDialog = new LiveFansRankDialog(RoomInfoCache.getInstance().getFansRankList());
            fansRankDialog.setShowUserCard(openId -> {
                mTouchLayout.performClick();
                showUserInfoDialog(openId);
                return Unit.INSTANCE;
            });
            fansRankDialog.show(getChildFragmentManager(),"dialog");
        });
        tvFansScore = view.findViewById(R.id.fans_number);
        mHostRankView = view.findViewById(R.id.user_rank);
        audioTypeView = view.findViewById(R.id.audio_type_view);
        audioLot = view.findViewById(R.id.audio_lot);

        // Hands the touch layout the proxy and this fragment as its callbacks, so the proxy must
        // already be set here.
        mTouchLayout.setListener(mOnProxyListener, this);

        mMasterPhotoImage = view.findViewById(R.id.live_master_photo);
        mMasterPre = view.findViewById(R.id.webp_pre);
        mNicknameText = view.findViewById(R.id.live_master_nickname);

        mOnlineNumText = view.findViewById(R.id.live_online_num);
        mLiveFollow = view.findViewById(R.id.livefollow);

        // The live status animation repeats without end; onDestroy cancels it if it is still
        // running.
        liveStatusView = view.findViewById(R.id.lottie_live_status);
        liveStatusView.setAnimation(R.raw.parting_lot_oringe);
        liveStatusView.setRepeatCount(LottieDrawable.INFINITE);
        liveStatusView.playAnimation();

        topMore = view.findViewById(R.id.top_more);
        topMore.setOnClickListener(this);

        seatDrawerLayout = view.findViewById(R.id.seat_drawer_end_layout);
        // A touch-down anywhere on the drawer area closes an open drawer, except over the top-more
        // button, whose own click toggles it; closing here as well would undo that toggle.
        // Returning false lets the touch continue.
        seatDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isTouchPointInView(topMore, event.getRawX(), event.getRawY())) {
                        return false;
                    }
                    if (seatDrawerLayout.isDrawerOpen()) {
                        seatDrawerLayout.toggleDrawer();
                    }
                }
                return false;
            }
        });
        seatDrawerLayout.setEventCallBack(this);

        mTopMic = view.findViewById(R.id.master_mic);
        mTopBeanLayout = view.findViewById(R.id.live_jq_layout);
        mBeanText = view.findViewById(R.id.master_jqnumber);

        mMasterPhotoImage.setOnClickListener(this);
        mLiveFollow.setOnClickListener(this);
        mTopBeanLayout.setOnClickListener(this);

        mAuthListView = view.findViewById(R.id.live_top_user_layout);
        linearLayoutManager = new SmoothLinearLayoutManager(activity.get());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The row stacks from its end, so a short list sits against the end side of the top bar.
        linearLayoutManager.setStackFromEnd(true);
        mAuthListView.setLayoutManager(linearLayoutManager);
        mAuthListView.setHasFixedSize(true);
        mRoomUserAdapter = new LiveTopListAdapter(0, null);
        // Clicks are looked up in mTopUsers by position; positions past the current size are
        // ignored.
        mRoomUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mTopUsers.size() > position) {
                    BaseRoomUserInfo userInfo = mTopUsers.get(position);
                    if (userInfo == null) return;
                    showUserInfoDialog(userInfo.getUid());
                }
            }
        });

        mAuthListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {  //parent为父容器RecyclerView
                parent.getChildLayoutPosition(view);
            }
        });
        mAuthListView.setAdapter(mRoomUserAdapter);
        // The PK control gets the root view and the same weak activity reference.
        mPkRoomFragmentControl = new PkRoomFragmentControl(view, activity);
        mGiftProgressLayout = view.findViewById(R.id.gift_conn_progress_layout);
        mGiftSendConProgess = view.findViewById(R.id.gift_send_progress);
        mGiftConImg = view.findViewById(R.id.gift_send_conn_img);
        mGiftConNum = view.findViewById(R.id.gift_conn_num);
        // The drain runnable is built only when the ring layout exists, and it reads the ring's
        // max when constructed, so mGiftSendConProgess must be found before this line.
        if (mGiftProgressLayout != null) {
            mConnGiftProgressRunnable = new ConnGiftProgressRunnable();
        }

        mMsgListView = view.findViewById(R.id.room_msg_list_view);
        // The chat panel survives view recreation; only init runs again with the new list view.
        if (mRoomChatMsgPanel == null) {
            mRoomChatMsgPanel = new RoomChatMsgPanelNew(activity, mMsgListView, this, this);
        }
        mRoomChatMsgPanel.init();

        mInLayout = view.findViewById(R.id.room_in_layout);
        mInRoyalMsgView = view.findViewById(R.id.room_in_royal_msg);
        mInLevelText = view.findViewById(R.id.room_in_level);
        mInNicknameText = view.findViewById(R.id.room_in_nickname);
        // The entry banner starts hidden and is shown only by showInNickname.
        mInLayout.setVisibility(View.INVISIBLE);
        mRoomInLevelLayout = view.findViewById(R.id.room_in_level_layout);

        //商城道具礼物连赠动画
        giftFrameLayout1 = view.findViewById(R.id.im_gift_layout1);
        giftFrameLayout2 = view.findViewById(R.id.im_gift_layout2);
        giftFrameLayout3 = view.findViewById(R.id.im_gift_layout3);
        // GiftControl rotates queued gift banners through the three frame layouts added below.
        giftControl = new com.brivovan.live.love.gift.widget.GiftControl(getActivity());
        //添加到队列中
        giftControl.addGiftLayouts(giftFrameLayout1, giftFrameLayout2, giftFrameLayout3);

        //中奖礼物连赠动画
        giftWinFrameLayout1 = view.findViewById(R.id.im_gift_win_layout1);
        giftWinFrameLayout1.setGiftBg(1);
        giftWinFrameLayout2 = view.findViewById(R.id.im_gift_win_layout2);
        giftWinFrameLayout2.setGiftBg(2);
        giftWinControl = new com.brivovan.live.love.gift.widget.giftwin.GiftWinControl(getActivity());
        //添加到队列中
        giftWinControl.addGiftLayouts(giftWinFrameLayout1, giftWinFrameLayout2);

        mRoomHeartLayout = view.findViewById(R.id.room_heart_layout);

        mBigGiftPanel = view.findViewById(R.id.big_gift_panel);

        luckGiftSuperWinView = view.findViewById(R.id.live_luck_gift_win_view);

        liveVipWelcomeView = view.findViewById(R.id.live_vip_wel_view);
        ViewStub topIconViewStub = view.findViewById(R.id.live_top_icon_banner);
        // Top banner taps: type 1 opens the red bag list and type 3 the wheel; other types are
        // ignored.
        mTopIconPanel = new TopIconPanel(this, new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                RoomTopIcon roomTopIcon = (RoomTopIcon) data;
                switch (roomTopIcon.getType()) {
                    case 1:
                        showRedBagListDialog();
                        break;
                    case 3:
                        showWheelSurfPW();
                        break;
                }
            }
        });
        // The panel inflates its banner from the view stub lazily through init.
        mTopIconPanel.init(topIconViewStub, view);

        //宝箱计时view
        mBoxLayout = view.findViewById(R.id.room_box_layout);
        mBoxCountDownText = view.findViewById(R.id.room_box_time);

        // The box layout is the entry point to getLiveBox.
        mBoxLayout.setOnClickListener(this);

        liveBanner = view.findViewById(R.id.live_guide_banner);


        topInTipsLayout = view.findViewById(R.id.room_in_top_tips_layout);
        topInChibangView = view.findViewById(R.id.room_in_top_tips_chibang);
        topInTipsBgView = view.findViewById(R.id.room_in_top_tips_bg);
        topInTipsView = view.findViewById(R.id.room_in_top_tips_text_view);


        mRoomNoticeView = view.findViewById(R.id.room_notice_view);
        // The notice view is told the user is the master when the room type is 2.
        mRoomNoticeView.setIsMaster(mOnProxyListener.getRoomType() == 2);
        // The close button only posts the close request; the view itself hides on the close
        // notice.
        mRoomNoticeView.setCloseListener(v -> apiCloseRoomNotice());

        mBtmLayout = view.findViewById(R.id.live_bottom_layout);
        mBtmMsgBtn = view.findViewById(R.id.live_btm_msg);
        mBtmGift = view.findViewById(R.id.live_btm_gift);
        mBtmExit = view.findViewById(R.id.live_btm_exit);
        mBtnSmall = view.findViewById(R.id.live_btm_small);
        mBtnMenu = view.findViewById(R.id.live_btm_more);
        hangUpAudio = view.findViewById(R.id.iv_audio);
        mBtmLianmai = view.findViewById(R.id.live_bottom_lianmai);

        ImageView tv6 = view.findViewById(R.id.textView6);
        // The join label image follows the app language: Chinese gets the Chinese image, any other
        // language the English one.
        tv6.setImageResource(LanguageHelper.getInstance().isChinese() ?
                R.drawable.join_cn : R.drawable.join_en);

        applyLot = view.findViewById(R.id.live_join_lot);
        ivSofa = view.findViewById(R.id.iv_sofa);

        mBtmWheelSurf = view.findViewById(R.id.live_btm_wheel_surf);
        mBtmWheelSurfPoint = view.findViewById(R.id.live_btm_wheel_surf_point);
        // The wheel dot starts hidden; onLazyViewCreated then sets it from the stored
        // wheel_surf_tips_point flag.
        mBtmWheelSurfPoint.setVisibility(View.GONE);

        view.findViewById(R.id.btn_luck_game).setOnClickListener(this);
        // The lucky game button shows only if ChatRoomHandler reports active while the view is
        // built; the state is not checked again later.
        boolean isLuckGiftOpen = ChatRoomHandler.getInstance().isActive();
        View btnLuckGame= view.findViewById(R.id.btn_luck_game);
        if (isLuckGiftOpen){
            btnLuckGame.setVisibility(View.VISIBLE);
        }else {
            btnLuckGame.setVisibility(View.GONE);
        }
        btnPk = view.findViewById(R.id.btn_pk);
        btnPk.setOnClickListener(this);

        mBtmMsgBtn.setOnClickListener(this);
        mBtmGift.setOnClickListener(this);
        mBtmExit.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtmLianmai.setOnClickListener(this);
        mBtmWheelSurf.setOnClickListener(this);
        mBtnSmall.setOnClickListener(this);
        hangUpAudio.setOnClickListener(this);
        // setLiveUI needs mTouchLayout, the bottom buttons, applyLot, hangUpAudio, btnPk,
        // mLiveFollow and mRoomChatMsgPanel, all found above.
        setLiveUI();

        //房间负责商城相关的接口
        getCoinNum();
        getFunnyGift();

        seatDrawerLayout.setRoomLayerFragment(this);

        // Both flags come from the stored settings, defaulting to false for a user who never
        // tapped the menu or the hint.
        isCLickTool = UserSession.getInstance().getSettings().getBoolean("live_click_tool", false);
        isGiftTips = UserSession.getInstance().getSettings().getBoolean("live_gift_tips", false);
    }

    /**
     * Drains the repeat-send ring by 30 every 30 ms on the handler, then hides it and clears the
     * selected gift in both dialogs. If the ring's max were 300, the shown values would be 300,
     * 270, ... 30, ten steps, and the next run would hide it.
     */
    class ConnGiftProgressRunnable implements Runnable {
        /**
         * Read when initViews builds the runnable, so every restart goes through setProgress with
         * the ring's current max.
         */
        private int progress = mGiftSendConProgess.getMax();

        @Override
        public void run() {
            // The value is shown first and lowered after, so the last value shown lies between 1
            // and 30; the run after that finds it at or below 0 and hides the ring.
            if (progress > 0) {
                mGiftSendConProgess.setProgress(progress);
                progress -= 30;
                // The loop stops re-posting itself once onDestroy has set the handler to null.
                if (handler != null) {
                    getHandler().postDelayed(mConnGiftProgressRunnable, 30);
                }
            } else {
                hideFastView();
                if (mGiftDialog != null)
                    mGiftDialog.setSelectedGift(null);
                if (mGiftLiveSpiceDialog != null) {
                    mGiftLiveSpiceDialog.setSelectedGift(null);
                }
            }
        }

        /**
         * Restarts the drain from the given value; showConnProgress and the ring's own click both
         * reset it to the ring's max.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


    /**
     * Length of the top row after trimming; addUserNumToLast compares against the same value 15
     * written as a literal.
     */
    private static final int MAX_USER_LIST_SIZE = 15;

    /**
     * Minimum gap in ms between top-row redraws requested through refreshTopUserList.
     */
    private static final long TOP_LIST_UPDATE_DURATION = 500;
    /**
     * Time in the room before the follow prompt, 180000 ms or three minutes.
     */
    private static final long FOLLOW_MASTER_ACTION_DURATION = 180 * 1000;
    /**
     * After a follow prompt in a room, startFollowMasterTimer schedules none for that room for
     * 86400000 ms, one day.
     */
    private static final long FOLLOW_MASTER_ACTION_INTERVAL = 86400 * 1000;
    /**
     * Running time of the share timer, 300000 ms or five minutes.
     */
    private static final long SHARE_MASTER_ACTION_DURATION = 300 * 1000;
    /**
     * Manager list dialog, built once by showManageListDialog and checked by canShowGuid.
     */
    ManagerListDialog mManagerListDialog;
    /**
     * When the top row was last redrawn through mRefreshTopListRunnable or refreshed by
     * setAudienceList; refreshTopUserList measures from it.
     */
    private long mTopUserLastRefreshTime = 0;
    private UserTipsDialog mAuthInfoDialog;

    /**
     * Ride animations waiting to play; readNextRide takes from the front and clearRoom empties it.
     */
    private Deque<CarInfo> mRideQueue = new LinkedList<>();
    private WheelSurfPopupWindow mWheelSurfPopupWindow;

    /**
     * Builds the wheel popup once and reuses it for every later open.
     */
    private void initWheelSurfPopupWindow() {
        if (mWheelSurfPopupWindow == null) {
            mWheelSurfPopupWindow = new WheelSurfPopupWindow(activity.get(), "room");
        }
    }

    /**
     * Tests raw screen coordinates against the view's on-screen box, edges included: a 100x40 view
     * at (20, 300) contains (120, 340) but not (121, 340). A null view contains nothing.
     */
    private boolean isTouchPointInView(View v, float x, float y) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    private void playRide(String svg) {
    }

    /**
     * Takes the oldest ride and shows it; an empty queue does nothing.
     */
    private void readNextRide() {
        if (mRideQueue.size() == 0) {
            return;
        }

        CarInfo carInfo = mRideQueue.pollFirst();
        showRide(carInfo.getId(), carInfo.getCar_svg());
    }

    /**
     * Writes the user's own formatted score onto their top-row entry, or onto the cached self info
     * when they are not in the row, stores that as the self info and posts a redraw. Nothing
     * happens while the row is empty or the adapter is missing.
     */
    private void refreshSelfGiftCoin(String score) {
        if (mTopUsers == null || mTopUsers.size() <= 0 || mRoomUserAdapter == null) {
            return;
        }

        RoomUserInfo userInfo = RoomInfoCache.getInstance().getTopUserInfoById("" + UserLoginInfo.getInstance().getUid());
        if (userInfo == null) {
            userInfo = RoomInfoCache.getInstance().getMeInfo();
        }
        if (userInfo == null) {
            return;
        }

        userInfo.setUser_score_format(score);

        RoomInfoCache.getInstance().setMeInfo(userInfo);

        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateAudience();
                }
            });
        }
    }

    /**
     * Throttles redraws: a pending refresh is dropped, then one runs at once if 500 ms have passed
     * since the last, otherwise after a full 500 ms. A call 200 ms after the last redraw therefore
     * waits 500 ms, not 300.
     */
    private void refreshTopUserList() {
        long elapse = System.currentTimeMillis() - mTopUserLastRefreshTime;
        getHandler().removeCallbacks(mRefreshTopListRunnable);

        if (elapse >= TOP_LIST_UPDATE_DURATION) {
            getHandler().post(mRefreshTopListRunnable);
        } else {
            getHandler().postDelayed(mRefreshTopListRunnable, TOP_LIST_UPDATE_DURATION);
        }
    }

    /**
     * Takes the one-shot layout listener off the root view once it has sized the chat list.
     */
    private void removeGlobalLayoutListener() {
        rootView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Drops every entry from index 15 on, walking from the end, except null entries and the
     * placeholder with uid -10001 added by addUserNumToLast. Any exception is logged and leaves
     * the list as it was, since removeAll then never runs.
     */
    private void removeMoreUser() {
        try {
            List<RoomUserInfo> users = new ArrayList<>();
            int index = mTopUsers.size();
            if (index > MAX_USER_LIST_SIZE) {
                for (int i = index - 1; i >= MAX_USER_LIST_SIZE; i--) {
                    if (mTopUsers.get(i) != null
                            && !mTopUsers.get(i).getUid().equals("-10001")) {
                        users.add(mTopUsers.get(i));
                    }
                }
                mTopUsers.removeAll(users);
            }
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Sends one of the given gift to the current room with the cached coin and score, then starts
     * the repeat-send ring so the user can send again with a tap.
     */
    private void sendGift(Gift gift) {
        GiftSender.getInstance().sendGift(RoomInfoCache.getInstance().getChatRoomid(),
                RoomInfoCache.getInstance().getRoomid(),
                gift,
                1, false,
                RoomInfoCache.getInstance().getMyCoin(),
                RoomInfoCache.getInstance().getMyScore());
        showConnProgress(gift, 1);
    }

    /**
     * Fits the bottom bar and the touch layout to the user's role: host or seated broadcaster, or
     * audience, with live house rooms as a separate case for the seat and PK buttons. refreshView
     * runs it again after seat changes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setLiveUI() {
        boolean isBroadCast = RoomInfoCache.getInstance()
                .isBroadCast(UserLoginInfo.getInstance().getUid() + "");
        boolean isMaster = RoomInfoCache.getInstance().isMaster();

        // Host or broadcaster: the menu replaces the small-window button, the box is hidden and
        // the wheel shown; a guest outside live house rooms keeps the seat button with the hang-up
        // icon.
        if (isMaster || isBroadCast) {
            mBtnSmall.setVisibility(View.INVISIBLE);
            mBtnMenu.setVisibility(View.VISIBLE);
            mTouchLayout.setCanMove(false);
            mRoomChatMsgPanel.switchUI(false);
            mBtmLianmai.setVisibility(View.GONE);
            mBoxLayout.setVisibility(View.GONE);
            mBtmWheelSurf.setVisibility(View.VISIBLE);
            if (RoomInfoCache.getInstance().isSelfGuest("" + UserLoginInfo.getInstance().getUid())
                    && !RoomInfoCache.getInstance().isLiveHouse()) {
                mBtmLianmai.setVisibility(View.VISIBLE);
                hangUpAudio.setVisibility(View.VISIBLE);
                applyLot.setVisibility(View.GONE);
                hangUpAudio.setImageResource(R.drawable.icon_party_over);
            }
        } else {
            // Audience: box and small-window button shown, seat button in its idle look, hang-up
            // hidden; the seat button is shown outside live house rooms.
            mBoxLayout.setVisibility(View.VISIBLE);
            toggleLianmaiBtnStatus(true);
            mBtnMenu.setVisibility(View.INVISIBLE);
            mBtnSmall.setVisibility(View.VISIBLE);
            mTouchLayout.setCanMove(true);
            applyLot.setVisibility(View.VISIBLE);
            hangUpAudio.setVisibility(View.GONE);
            if (!RoomInfoCache.getInstance().isLiveHouse()) {
                mBtmLianmai.setVisibility(View.VISIBLE);
            }
        }

        // Only the host's touch layout is fixed; a broadcaster who is not the host can still move
        // it.
        if (!isMaster) {
            mTouchLayout.setCanMove(true);
        }

        // The follow button is shown here for broadcasters who are not the host; for others
        // hideTopFollowBtn decides.
        if (!isMaster && isBroadCast) {
            mLiveFollow.setVisibility(View.VISIBLE);
        }

        // Live house rooms show PK only to the host and never the seat button; other rooms never
        // show PK.
        if (RoomInfoCache.getInstance().isLiveHouse()) {
            if (RoomInfoCache.getInstance().isMaster()) {
                btnPk.setVisibility(View.VISIBLE);
            } else {
                btnPk.setVisibility(View.GONE);
            }
            mBtmLianmai.setVisibility(View.GONE);
        } else {
            btnPk.setVisibility(View.GONE);
        }
    }

    /**
     * Starts or restarts the repeat-send ring for a gift of type 0 and a positive count: image,
     * "x" count label, full ring and the drain runnable. Any other gift or count only clears the
     * selection and hides the layout, and only if the ring has already drained to 0.
     */
    private void showConnProgress(final Gift gift, int connGiftTimes) {
        if (gift != null && gift.getType() == 0 && connGiftTimes > 0) {
            ImageLoader.loadImage(mGiftConImg, gift.getGiftUrl());
            mGiftConNum.setText("x" + connGiftTimes);
            mGiftProgressLayout.setVisibility(View.VISIBLE);

            // Removing before posting keeps a single drain loop; a second post would run two loops
            // at once and empty the ring twice as fast.
            getHandler().removeCallbacks(mConnGiftProgressRunnable);
            mConnGiftProgressRunnable.setProgress(mGiftSendConProgess.getMax());
            mGiftSendConProgess.setProgress(mGiftSendConProgess.getMax());
            getHandler().post(mConnGiftProgressRunnable);

            // A tap refills the ring. With the gift dialog present and nothing selected in it, the
            // gift is sent again; with a selection, users no longer on seat are dropped from it.
            // With only the special dialog, its users not on seat are dropped. With neither
            // dialog, the gift is sent again.
            mGiftProgressLayout.setOnClickListener(v -> {
                mConnGiftProgressRunnable.setProgress(mGiftSendConProgess.getMax());
                mGiftSendConProgess.setProgress(mGiftSendConProgess.getMax());
                if (mGiftDialog != null) {
                    if (mGiftDialog.getSelectedGift() == null) {
                        sendGift(gift);
                    } else {
                        mGiftDialog.removeOfflineUsers(RoomInfoCache
                                .getInstance().getRoomBoradCastUser());
                    }
                } else if (mGiftLiveSpiceDialog != null) {
                    mGiftLiveSpiceDialog.removeUsersNotIn(RoomInfoCache
                            .getInstance().getRoomBoradCastUser());
                } else {
                    sendGift(gift);
                }
            });
        } else if (mGiftSendConProgess.getProgress() == 0) {
            if (handler != null) {
                getHandler().removeCallbacks(mConnGiftProgressRunnable);
            }
            mGiftProgressLayout.setVisibility(View.INVISIBLE);
            if (mGiftDialog != null) {
                mGiftDialog.setSelectedGift(null);
            }
            if (mGiftLiveSpiceDialog != null) {
                mGiftLiveSpiceDialog.setSelectedGift(null);
            }
        }
    }

    /**
     * Shows the follow prompt unless a fans rank dialog exists, a game is showing, the fragment is
     * detached or a guide-blocking window is open. Showing it clears the start time and stores now
     * under room_follow_uid_pre_ plus the room id, which startFollowMasterTimer checks for its
     * one-day gap.
     */
    private void showFollowRoomDialog() {
        if (fansRankDialog != null
                || GameSdk.getInstance().isGameShowing() || !isAdded() || !canShowGuid()) {
            return;
        }
        AttentionTipsDialog tipsDialog = new AttentionTipsDialog(activity.get(),
                RoomInfoCache.getInstance().getAppface(),
                RoomInfoCache.getInstance().getNickname(),
                (view -> addFollowRoom()));
        tipsDialog.show();

        RoomInfoCache.getInstance().setFollowRoomDialogStartTime(0L);
        UserLoginInfo.getInstance().getSpUtils()
                .put("room_follow_uid_pre_" + RoomInfoCache.getInstance().getRoomid(),
                        TimeUtil.currentTimeMillis());
    }

    /**
     * Types 1, 2 and 3 pick the tip background and whether the wing shows; any other type keeps
     * the previous background and wing state. The remark is the tip text.
     */
    private void showInTopUI(int type, String remark) {
        topInTipsLayout.setVisibility(View.VISIBLE);
        if (type == 1) {
            topInChibangView.setVisibility(View.GONE);
            topInTipsBgView.setImageResource(R.drawable.room_in_energy_bg);
        } else if (type == 2) {
            topInChibangView.setVisibility(View.GONE);
            topInTipsBgView.setImageResource(R.drawable.room_in_zuanshi_bg);
        } else if (type == 3) {
            topInChibangView.setVisibility(View.VISIBLE);
            topInTipsBgView.setImageResource(R.drawable.room_in_zhizun_bg);
        }
        topInTipsView.setText(remark);

        // Removing the earlier post restarts the 3-second display for each new tip.
        getHandler().removeCallbacks(hideInTopLayoutRunnable);
        getHandler().postDelayed(hideInTopLayoutRunnable, 3000);
    }

    private void showLianMaiListDialog() {

    }

    /**
     * Builds the manager list once; a showing dialog is left alone, otherwise it is pointed at the
     * current room and shown at the bottom, closable by back or outside touch.
     */
    private void showManageListDialog() {
        if (mManagerListDialog == null) {
            mManagerListDialog = new ManagerListDialog(activity.get(), false,
                    RoomInfoCache.getInstance().isLiveHouse());
        }

        if (mManagerListDialog.isShowing()) {
            return;
        }

        mManagerListDialog.setRoomid(RoomInfoCache.getInstance().getRoomid());
        mManagerListDialog.getWindow().setGravity(Gravity.BOTTOM);
        mManagerListDialog.setCancelable(true);
        mManagerListDialog.setCanceledOnTouchOutside(true);
        mManagerListDialog.show();
    }

    /**
     * A new PK window is built for each open and shown at the bottom of the parent layout.
     */
    private void showPKPW() {
        new RoomPKWindow(activity.get(), this).showAtLocation(
                mParentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the span's mystery tag as an int, falling back to 0 when the tag is missing or not an
     * Integer, and opens the card with the cached nickname or an empty one.
     */
    private void showPersonInfoDialog(TextView view, String uid) {
        int currentTarget = 0;
        try {
            currentTarget = (int) view.getTag(R.id.span_tag_mystery);
        } catch (Exception e) {
        }

        BaseRoomUserInfo userInfo = getUserInfoById(uid);
        showUserInfoDialog(false, uid,
                userInfo!=null ? userInfo.getNickname() : "", currentTarget);
    }

    private void showRedBagListDialog() {

    }

    private void showRide(int type, String rideSvg) {
    }

    /**
     * Builds a new card dialog for each open; the first argument is 1 when the user has an honor
     * card image and 0 otherwise, and snapshot requests from it go to takeSnap.
     */
    private void showUserTipsDialog(String uid, UserTipsResponse.UserTipsInfo userTipsInfo, boolean isHost) {
        boolean hasHonor = false;
        if (userTipsInfo.getHonor() != null
                && userTipsInfo.getHonor().getCard() != null
                && !TextUtils.isEmpty(userTipsInfo.getHonor().getCard().getWebp())) {
            hasHonor = true;
        }

        mAuthInfoDialog = new UserTipsDialog(activity.get(),
                hasHonor ? 1 : 0, this::takeSnap, isHost);

        mAuthInfoDialog.setCancelable(true);
        mAuthInfoDialog.setCanceledOnTouchOutside(true);
        mAuthInfoDialog.setProxyListener(mOnProxyListener);
        mAuthInfoDialog.setUpdateRoomInfoListener(this);
        mAuthInfoDialog.updateData(uid, userTipsInfo);
        mAuthInfoDialog.show();
    }

    /**
     * Slides the view in with push_down_in, making it visible at start and at end; a missing
     * animation resource is logged and the view is left as it was.
     */
    private void showView(View view) {
        try {
            Animation viewAnimation = AnimationUtils.loadAnimation(activity.get(), R.anim.push_down_in);

            viewAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(viewAnimation);
        } catch (Resources.NotFoundException e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Schedules the follow prompt after three minutes of total time in the room, keeping the start
     * time in RoomInfoCache across re-entry. Entering at t and re-entering at t+120 s gives a 60 s
     * timer; re-entering at t+200 s shows the prompt at once.
     */
    private void startFollowMasterTimer() {
        long curTime = TimeUtil.currentTimeMillis();
        String roomIdKey = "room_follow_uid_pre_" + RoomInfoCache.getInstance().getRoomid();
        long preTime = (long) UserLoginInfo.getInstance()
                .getSpUtils()
                .get(roomIdKey, 0L);
        long duration = FOLLOW_MASTER_ACTION_DURATION;

        // A prompt shown for this room within the last day ends the call with nothing scheduled.
        if ((curTime - preTime) <= FOLLOW_MASTER_ACTION_INTERVAL) {
            return;
        }

        long startTime = RoomInfoCache.getInstance().getFollowRoomDialogStartTime();
        if (startTime > 0) {
            long elapse = curTime - startTime;

            if (elapse >= FOLLOW_MASTER_ACTION_DURATION) {
                showFollowRoomDialog();
                return;
            }

            // Only the time still missing from the three minutes is waited.
            duration = FOLLOW_MASTER_ACTION_DURATION - elapse;
        } else {
            RoomInfoCache.getInstance().setFollowRoomDialogStartTime(curTime);
        }

        // A running timer is replaced, so at most one follow countdown exists.
        if (mFollowMasterTimer != null) {
            mFollowMasterTimer.cancel();
            mFollowMasterTimer = null;
        }

        mFollowMasterTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showFollowRoomDialog();
            }
        };

        mFollowMasterTimer.start();
    }

    /**
     * Reuses the timer while it exists; when it finishes it stores room_share_show as false, so
     * onLazyViewCreated starts it no more.
     */
    private void startShareMasterTimer() {
        if (mShareTipsTimer == null) {
            mShareTipsTimer = new CountDownTimer(SHARE_MASTER_ACTION_DURATION, 1000) {
                @Override
                public void onTick(long millis) {

                }

                @Override
                public void onFinish() {
                    UserLoginInfo.getInstance().getSpUtils().put("room_share_show", Boolean.FALSE);
                }
            };
        }

        mShareTipsTimer.start();
    }

    /**
     * Sets the chat list height from the seat count: up to 1 seat, ScreenAdapter.toPx(220) if the
     * host's video is muted, else 56% of the touch layout; 2 seats, 45% in live house rooms or
     * 50%; 3-4 seats, 32%; 5-6 seats, 40%; more seats leave it unchanged. A 1600 px touch layout
     * with 2 seats outside live house gives 800 px.
     */
    private void switchMsgLayout(int chooseLevel) {
        RelativeLayout.LayoutParams layoutParams;
        if (chooseLevel <= 1) {
            if (RoomInfoCache.getInstance().getMasterInfo()
                    .getVideoMuted() > 0) {
                layoutParams = (RelativeLayout.LayoutParams)
                        mMsgListView.getLayoutParams();
                layoutParams.height = ScreenAdapter.toPx(220.0F);
                mMsgListView.setLayoutParams(layoutParams);
            } else {
                layoutParams = (RelativeLayout.LayoutParams)
                        mMsgListView.getLayoutParams();
                layoutParams.height = (int) (mTouchLayout
                        .getMeasuredHeight() * 0.56);
                mMsgListView.setLayoutParams(layoutParams);
            }
        } else if (chooseLevel <= 2) {
            layoutParams = (RelativeLayout.LayoutParams)
                    mMsgListView.getLayoutParams();
            if (RoomInfoCache.getInstance().isLiveHouse()) {
                layoutParams.height = (int) (mTouchLayout
                        .getMeasuredHeight() * 0.45);
            } else {
                layoutParams.height = (int) (mTouchLayout
                        .getMeasuredHeight() * 0.5);
            }
            mMsgListView.setLayoutParams(layoutParams);
        } else if (chooseLevel <= 4) {
            layoutParams = (RelativeLayout.LayoutParams)
                    mMsgListView.getLayoutParams();
            layoutParams.height = (int) (mTouchLayout
                    .getHeight() * 0.32);
            mMsgListView.setLayoutParams(layoutParams);
        } else if (chooseLevel <= 6) {
            layoutParams = (RelativeLayout.LayoutParams)
                    mMsgListView.getLayoutParams();
            layoutParams.height = (int) (mTouchLayout
                    .getHeight() * 0.4);
            mMsgListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Posted to the main thread: offers the open-drawer guide anchored at topMore, whose event
     * toggles the drawer, then gives the list to the drawer.
     */
    private void updateDrawerList(List<RoomUserInfo> userList) {
        getHandler().post(()-> {
            GuidController.showOpenDrawer(activity.get(), topMore,
                    guidType -> seatDrawerLayout.toggleDrawer());
            seatDrawerLayout.onUserListChanged(userList);
        });

    }

    /**
     * Wraps a single event in a list for the list form.
     */
    private void updateNormalEvent(Event event) {
        List<Event> eventList = new ArrayList<>();
        eventList.add(event);
        updateNormalEvent(eventList);
    }

    private void updateNormalEvent(List<Event> events) {
    }

    /**
     * Posts a RedHitEvent with status 0, which onRedHitEvent turns into a counter decrement, then
     * passes the room id and the applicant's id to the proxy's showLiveCounter.
     */
    @Override
    public void acceptApply(String mid) {
        EventBus.getDefault().post(new EventBusEntity.RedHitEvent(0));

        mOnProxyListener.showLiveCounter(RoomInfoCache.getInstance().getRoomid(), mid, true, true);
    }

    /**
     * Id of the gift that extends the host boost; set by startGiftUpTime with showView true, 0
     * before that and after clearRoom. addAGiftMsg adds boost time only for gifts with this id.
     */
    private int giftUpId = 0;
    private RoomBoxDialog mBoxAwardDialog;
    /**
     * Remaining box time; getLiveBox opens the countdown dialog while it is above 0 and claims the
     * box at 0.
     */
    private long mBoxLeftTime;
    /**
     * Blocks new seat requests from the button, from applyParty and from the user invite popup;
     * set by applyPartyConnect and onUserDownOrUp, cleared on failures and when the user leaves a
     * seat.
     */
    private boolean mLianMaiClick = false;//是否点击连麦

    /**
     * Accepts a seat invite using the user's own mute states; on success the user is marked
     * BROADCASTER and the drawer redraws, and a failure changes nothing.
     */
    public void acceptInvite(final RoomUserInfo userInfo) {
        RoomHelper.doAcceptInvite(RoomInfoCache.getInstance().getRoomid(), userInfo.getAudioMuted(), userInfo.getVideoMuted(), new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onSucess(HttpBaseResponse response) {
                userInfo.setStatus(RoomConstants.UserState.BROADCASTER.ordinal());
                seatDrawerLayout.notifyDataChanged();
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Handles one gift event: updates the sender's own score, PK scores, chat lines, the win line
     * and banner, the grand prize banner, queued gift banners, the big gift panel and boost time.
     * Each repeat entry stands for one recipient, so data without repeat entries is dropped at
     * once.
     */
    @Override
    public void addAGiftMsg(RoomMsgType type, final ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data) {
        if(data == null || (data.getRepeatNum() == null || data.getRepeatNum().size() <= 0)){
            return;
        }

        // Only the local user's own gifts update their shown score, and only when the server sent
        // a formatted one.
        if(data.getUid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            if(!TextUtils.isEmpty(data.getUser_score_format())){
                refreshSelfGiftCoin(data.getUser_score_format());
            }
        }

        // PK scores move only for gifts tagged with the cached PK id; clearRoom sets that id to
        // -1.
        if(data.getPk_id() == RoomInfoCache.getInstance().getPkId()){
            updatePKScore((int) data.getRoom_score(), (int) data.getRoom2_score());
        }

        // Fallback text built once for the win chat line: send text, gift name, " ×" and the gift
        // count.
        String tmp = data.getMsg();
        if(TextUtils.isEmpty(tmp)){
            tmp = CommonUtils.getString(R.string.send) + data.getGiftName() + " ×" + data.getGiftNum();
        }
        String msg = tmp;
        // 添加消息
        if(data.getShow() == 1) {
            for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                String showMsg = data.getMsg();
                if(TextUtils.isEmpty(showMsg)){
                    showMsg = CommonUtils.getString(R.string.live_send_gift) + bean.getNickname() + " " + data.getGiftName() + " ×" + data.getGiftNum();
                }

                RoomMsgBean roomMsgBean = new RoomMsgBean();
                roomMsgBean.setType(type);
                roomMsgBean.setUid(data.getUid());
                roomMsgBean.setNickname(data.getNickname());
                roomMsgBean.setAppface(data.getAppface());
                roomMsgBean.setMsg(showMsg);
                roomMsgBean.setLevel(data.getLevel());
                roomMsgBean.setCostlevel(data.getCostlevel());
                roomMsgBean.setRcostlevel(data.getRcostlevel());
                roomMsgBean.setSex(data.getSex());
                roomMsgBean.setGiftId(data.getGiftId());
                roomMsgBean.setBaoGiftId(data.getMagic_ball_gift_id());
                roomMsgBean.setMystery(data.getMystery());
                if(data.getHonor() != null) {
                    if(data.getHonor().getU() != null) {
                        roomMsgBean.setHonor(data.getHonor().getU());
                    }
                    if(data.getHonor() != null && data.getHonor().getParty_bubble() != null){
                        roomMsgBean.setProductsBean(data.getHonor().getParty_bubble());
                    }
                    roomMsgBean.setNicknameColor(data.getHonor().getColor());
                    roomMsgBean.setRoom(data.getHonor().getRoom());
                }

                mRoomChatMsgPanel.addMsgToList(roomMsgBean);
            }
        }

        // 如果中奖了显示
        if(data.getWinCoin() > 0) {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(RoomMsgType.Win);
            roomMsgBean.setUid(data.getUid());
            roomMsgBean.setNickname(data.getNickname());
            roomMsgBean.setAppface(data.getAppface());
            roomMsgBean.setWinCoin(data.getWinCoin());
            roomMsgBean.setWinCoin_format(data.getWinCoin_format());
            roomMsgBean.setMsg(msg);
            roomMsgBean.setLevel(data.getLevel());
            roomMsgBean.setCostlevel(data.getCostlevel());
            roomMsgBean.setRcostlevel(data.getRcostlevel());
            roomMsgBean.setSex(data.getSex());
            roomMsgBean.setGiftId(data.getGiftId());
            roomMsgBean.setMystery(data.getMystery());
            if(data.getHonor() != null) {
                if(data.getHonor().getU() != null) {
                    roomMsgBean.setHonor(data.getHonor().getU());
                }
                roomMsgBean.setNicknameColor(data.getHonor().getColor());
            }

            mRoomChatMsgPanel.addMsgToList(roomMsgBean);

            List<RichMessage> richMessages =
                    new ArrayList<>();
            RichMessage m1 = new RichMessage();
            m1.setType("text");
            m1.setContent(data.getNickname());
            m1.setColor("#f2ff1f");
            richMessages.add(m1);

            RichMessage m2 = new RichMessage();
            m2.setType("text");
            m2.setContent(CommonUtils.getString(R.string.gift_send_push));
            m2.setColor("#ffffff");
            richMessages.add(m2);

            RichMessage m3 = new RichMessage();
            m3.setType("text");
            m3.setContent("\"" + data.getGiftName() + "\"x" + data.getGiftNum() * data.getRepeatNum().size());
            m3.setColor("#ffffff");
            richMessages.add(m3);

            RichMessage m4 = new RichMessage();
            m4.setType("text");
            m4.setContent(CommonUtils.getString(R.string.live_send_gift_won) + CommonUtils.formatCoin(data.getWinCoin()) + CommonUtils.getString(R.string.live_send_gift_won_coins));
            m4.setColor("#FFD986");
            richMessages.add(m4);

            showGiftWinAnim(1, richMessages, data.getAppface(), data.getGiftId() + "", data.getUid(), null);

            // The open gift dialog shows the win only when the local user is the sender.
            if(mGiftDialog != null && mGiftDialog.isShowing()){
                if(data.getUid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))){
                    mGiftDialog.showLuckWin(data.getWinCoin());
                }
            }
        }

        // The grand prize style gets the sender's uid before it is queued.
        if(data.getGrand_prize_style() != null){
            data.getGrand_prize_style().setUid(data.getUid());
            showSuperGiftWinAnim(data.getGrand_prize_style());
        }

        // Banner items are built on the main thread, one per recipient with that recipient's
        // repeat count and the win data.
        if(handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                        GiftQueueItem item = new GiftQueueItem(data.getGiftId() + "",
                                CommonUtils.getString(R.string.live_send_gift) + bean.getNickname() + " " + data.getGiftNum() + CommonUtils.getString(R.string.live_send_gift_num) + data.getGiftName(),
                                data.getGiftNum(), bean.getNum(),
                                ApiUrls.getGiftIconUrl(data.getGiftId()), data.getUid(), data.getNickname(),
                                data.getAppface(), System.currentTimeMillis(),
                                bean.getTuid(), bean.getNickname());
                        item.setWinCoin(data.getWinCoin());
                        item.setSmallLuckWin(data.getSmall_luck_win());
                        giftControl.addGift(item);
                    }
                }
            });
        }

        // A funny gift plays full screen and returns here, so no boost time is added for it; other
        // gifts go to the big gift panel once per recipient.
        if(mBigGiftPanel != null) {
            if (data.getFunny() == 1) {
                //整屏动画
                mBigGiftPanel.playFunnyGift(data);
                return;
            }else{
                for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                    mBigGiftPanel.addBigGift(data,RoomInfoCache.getInstance().getAppface());
                }
            }
        }

        // Boost seconds add once per recipient: a boost gift worth 60 s sent to 3 users gives 180
        // s, which restarts the boost countdown.
        long total = 0;
        for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
            if (data.getGiftId() == giftUpId && data.getGift_up_time() > 0) {//礼物加时
                total += data.getGift_up_time();
            }
        }
        if (data.getGiftId() == giftUpId && total > 0) {
            startGiftUpTime(false, giftUpId, total);
        }
    }

    @Override
    public void addASystemMsg(RoomMsgType type, String uid, String nickname, String msg) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        roomMsgBean.setMsg(msg);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addASystemNobleMsg(RoomMsgType type, String uid, String nickname, String msg,RoomHonor honor) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        if(honor == null || honor.getColor() == null || honor.getRoom() == null || honor.getRoom().getTitle() == null){
            return;
        }
        roomMsgBean.setNicknameColor(honor.getColor());
        roomMsgBean.setRoom(honor.getRoom());
        roomMsgBean.setMsg(msg);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addATextMsg(RoomMsgType type, String uid, String nickname, String appface, int level,
                            int costlevel,int rcostlevel,int sex,String msg,RoomHonor honor,int mystery,int myNo,String giftName,int giftId) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        if(honor != null && honor.getParty_bubble() != null){
            roomMsgBean.setProductsBean(honor.getParty_bubble());
        }
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        roomMsgBean.setAppface(appface);
        roomMsgBean.setMsg(msg);
        roomMsgBean.setLevel(level);
        roomMsgBean.setCostlevel(costlevel);
        roomMsgBean.setRcostlevel(rcostlevel);
        roomMsgBean.setMystery(mystery);
        if(honor != null) {
            if(honor.getU() != null) {
                roomMsgBean.setHonor(honor.getU());
            }
            roomMsgBean.setNicknameColor(honor.getColor());
            roomMsgBean.setRoom(honor.getRoom());
        }
        roomMsgBean.setSex(sex);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addAuthList(RoomUserInfo authU, boolean refresh) {
        RoomInfoCache.getInstance().addTopUser(authU);
        if(refresh)
            updateAudience();
    }

    @Override
    public void addBoxLayout(int boxLeftTime, boolean firstEnter) {
        if (mBoxCountDownTimer != null) {
            mBoxCountDownTimer.cancel();
            mBoxCountDownTimer = null;
        }
        // The box is hidden for the host and shown for everyone else.
        mBoxLayout.setVisibility(!RoomInfoCache.getInstance().isMaster()? View.VISIBLE: View.GONE);
        if (boxLeftTime <= 0) {
            if (firstEnter) {
                mBoxLeftTime = 0;
                mBoxCountDownText.setText(CommonUtils.getString(R.string.live_get_box));
            } else {
                mBoxCountDownText.setText(TimeUtil.formatTime((long) (boxLeftTime * 1000)));
            }
            return;
        }
        mBoxCountDownText.setText(TimeUtil.formatTime((long) (boxLeftTime * 1000)));
        mBoxLeftTime = boxLeftTime;
        mBoxCountDownTimer = new CountDownTimer((long) (boxLeftTime * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBoxLeftTime = millisUntilFinished;
                mBoxCountDownText.setText(TimeUtil.formatTime(millisUntilFinished + 1000));
                if (mBoxAwardDialog != null && mBoxAwardDialog.isShowing()) {
                    mBoxAwardDialog.updateCountdown(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // At the end the box becomes claimable: left time 0, ready text, and an open box
                // dialog told 0.
                mBoxLeftTime = 0;
                if (mBoxAwardDialog != null && mBoxAwardDialog.isShowing()) {
                    mBoxAwardDialog.updateCountdown(0);
                }
                mBoxCountDownText.setText(CommonUtils.getString(R.string.live_get_box));
            }

        }.start();
    }
    @Override
    public void addFollow(RoomUserInfo uinfo) {
        // Following a user from a card follows the room through the same path as the follow
        // button.
        addFollowRoom();
    }

    /**
     * A room already followed only runs the follow bookkeeping; otherwise a follow is posted for
     * the room id, and result 1 runs onFollowed, which sets the flag, hides the button and updates
     * follow lines in the chat.
     */
    public void addFollowRoom() {
        if(RoomInfoCache.getInstance().getFollowed() > 0){
            CommonUtils.showToast(CommonUtils.getString(R.string.follow_success));
            onFollowed();
            return;
        }
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put(IntentKeys.TARGET_ID, RoomInfoCache.getInstance().getRoomid());
        map.put("roomid", RoomInfoCache.getInstance().getRoomid());

        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW_ROOM), new RequestParams(map), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if(response.getResult() == 1){
                    //关注成功
                    onFollowed();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void addHeart() {
        // Adds one floating heart to the heart layout.
        mRoomHeartLayout.addHeart();
    }

    @Override
    public void addHistoryMsg(List<RoomHistoryTextMsg> msg) {
        List<RoomMsgBean> roomMsgBeans = new ArrayList<>();
        for(RoomHistoryTextMsg m : msg) {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(RoomMsgType.Normal);
            roomMsgBean.setUid(m.getUid());
            roomMsgBean.setNickname(m.getNickname());
            roomMsgBean.setAppface(m.getAppface());
            roomMsgBean.setMsg(m.getMsg());
            roomMsgBean.setLevel(m.getLevel());
            roomMsgBean.setCostlevel(m.getCostlevel());
            roomMsgBean.setRcostlevel(m.getRcostlevel());
            roomMsgBean.setMystery(m.getMystery());
            RoomHonor honor = m.getHonor();
            if(honor != null) {
                if(honor.getU() != null) {
                    roomMsgBean.setHonor(honor.getU());
                }
                if(honor.getParty_bubble() != null){
                    roomMsgBean.setProductsBean(honor.getParty_bubble());
                }
                roomMsgBean.setNicknameColor(honor.getColor());
                roomMsgBean.setRoom(honor.getRoom());
            }
            roomMsgBean.setSex(m.getSex());
            roomMsgBeans.add(roomMsgBean);
        }

        mRoomChatMsgPanel.getHistoryMsgList().addAll(roomMsgBeans);
        mRoomChatMsgPanel.refreshList();
    }

    /**
     * Builds a join line from a system message, with the honor's badge and bubble when present.
     */
    public void addHostJoinMsg(RoomMsgType type,CustomSysRoomMessage roomMsgObj){
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(roomMsgObj.getUid());
        roomMsgBean.setNickname(roomMsgObj.getNickname());
        roomMsgBean.setMsg(roomMsgObj.getMsg());
        roomMsgBean.setCostlevel(roomMsgObj.getCostlevel());
        roomMsgBean.setRcostlevel(roomMsgObj.getRcostlevel());
        roomMsgBean.setSex(roomMsgObj.getSex());
        roomMsgBean.setLevel(roomMsgObj.getLever());
        if(roomMsgObj.getHonor() != null){
            roomMsgBean.setHonor(roomMsgObj.getHonor().getU());
            if(roomMsgObj.getHonor().getParty_bubble() != null){
                roomMsgBean.setProductsBean(roomMsgObj.getHonor().getParty_bubble());
            }
        }
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);

    }


    @Override
    public void addRocketCountDown(int countDown) {
        mTopIconPanel.addToTop(countDown);
    }

    /**
     * Adds a line about a user; a null user throws inside and the line is skipped.
     */
    public void addRoomMsg(RoomMsgType type, RoomUserInfo uinfo, String msg) {
        try {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(type);
            roomMsgBean.setUid(uinfo.getUid());
            roomMsgBean.setNickname(uinfo.getNickname());
            roomMsgBean.setMsg(msg);
            roomMsgBean.setAppface(uinfo.getAppface());
            mRoomChatMsgPanel.addMsgToList(roomMsgBean);
        }catch (Exception e){
            g.n.a.a.a(e.fillInStackTrace());
        }

    }

    /**
     * Sends the seat request to the host of the current room with the chosen audio and video flags
     * through the default callback.
     */
    public void apply(boolean audioEnabled,boolean videoEnabled) {
        applyPartyConnect(RoomInfoCache.getInstance().getRoomid(), RoomInfoCache.getInstance().getMasterInfo().getUid() + "",
                audioEnabled,videoEnabled);
        g.n.a.a.a("InviteLive");
    }

    @Override
    public void applyParty(final String touid) {
        if(mLianMaiClick){
            return;
        }
        if((UserLoginInfo.getInstance().getUid() + "").equalsIgnoreCase(touid)){
            return;
        }
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {

                showApplyDialog();

            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // A denied permission clears the click flag so the user can try again after
                // granting it.
                mLianMaiClick = false;
                com.yanzhenjie.permission.a.a(activity.get(), requestCode).f();
            }
        }).checkPermission(activity.get() , 100, Manifest.permission.RECORD_AUDIO);
    }

    boolean canExit(){
        return true;
    }


    @Override
    public void clearAuthList() {
        mTopUsers.clear();
        RoomInfoCache.getInstance().setOnLineNum(0);
        RoomInfoCache.getInstance().setTopUserInfos(null);
        RoomInfoCache.getInstance().setUserInfos(null);
        refreshTopUserList();
    }

    /**
     * Follow button in the top bar, and the seat button in the bottom bar.
     */
    private View mLiveFollow, mBtmLianmai;

    private RoomMenuPopupWindow mBottomMenuPW;

    /**
     * Current invite dialog from showPartyInviteDialog; canShowGuid blocks guides while it shows.
     */
    ILianmai mInviteLianmai;

    private RoomInputPopupWindow mRoomInputPopupWindow;
    //申请上麦动画
    private LottieAnimationView liveStatusView, applyLot;
    private InviteDialog mInviteDialog;
    /**
     * Seconds of host boost last started; clearRoom and the countdown's end set it to 0.
     */
    private long hostUpDownTime = 0L;

    @Override
    public void loadGift() {
        initGiftDialog();
    }

    @Override
    public View getAdjustView() {
        return mTopLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio:
            case R.id.live_btm_exit:
                mOnProxyListener.exitRoom(false);
                break;
            case R.id.top_more:
                seatDrawerLayout.toggleDrawer();
                break;

            case R.id.live_btm_msg:
                showInputLayout(null);
                break;
            case R.id.live_btm_gift:
                showGiftPopWindow(true, null, 0);
                break;
            case R.id.live_btm_small:
                showSmallFlatView();
                break;
            case R.id.live_btm_more:
                // A menu already showing is left alone; opening it records and stores that the
                // tool was clicked.
                if (mBottomMenuPW != null && mBottomMenuPW.isShowing()) return;
                isCLickTool = true;
                UserSession.getInstance().getSettings().putBoolean("live_click_tool", true);
                showTool(v);
                break;

            case R.id.live_master_photo:
                // The host avatar opens the card for the room id with the host's nickname.
                if (!TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid())) {
                    showUserInfoDialog(false, RoomInfoCache.getInstance().getRoomid(), RoomInfoCache.getInstance().getNickname(), 0);
                }
                break;
            case R.id.livefollow:
                addFollowRoom();
                break;
            case R.id.room_box_layout:
                getLiveBox();
                break;
            case R.id.live_bottom_lianmai:
                // The seat button does nothing while a request is out or the user is seated.
                if (mLianMaiClick) return;
                applyParty(RoomInfoCache.getInstance().getRoomid());
                break;
            case R.id.btn_pk:
                showPKPW();
                break;
            case R.id.btn_luck_game:
                mOnProxyListener.showGame(GameManager.GameType.LuckNum);
                break;
            // room_gift_1 sends gift2Data and room_gift_2 sends gift3Data; a button without data
            // does nothing.
            case R.id.room_gift_1:
                if (null == this.gift2Data) return;
                this.sendGift(this.gift2Data);
                break;
            case R.id.room_gift_2:
                if (null == this.gift3Data) return;
                this.sendGift(this.gift3Data);
                break;
            case R.id.room_gift_other:
                // The other-gift button collapses the row and opens the full gift dialog with type
                // 1.
                motionLayout.transitionToStart();
                showGiftPopWindow(true, null, 1);
                break;
            case R.id.live_btm_wheel_surf:
                showLiveGamePop();
                break;
            case R.id.live_gift_tips:
                // Dismissing the hint stores the flag so the hint stays hidden in later rooms.
                UserSession.getInstance().getSettings().putBoolean("live_gift_tips", true);
                this.giftTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public RoomUserInfo getUserInfoById(String muid) {

        return RoomInfoCache.getInstance().getTopUserInfoById(muid);
    }

    @Override
    public void getRoomNotice() {
        apiGetRoomNotice();
    }

    /**
     * When loadOnlineUser last asked for room infos; onRefreshDrawerEvent keeps these requests at
     * least 5 s apart.
     */
    long getTopUserLastRefreshTime = 0;

    /**
     * Asks the host screen to refresh room infos, but only after onNewEnter set isEnterRoom and
     * while a proxy exists.
     */
    public void loadOnlineUser(int online) {
        if (!isEnterRoom) return;
        if (mOnProxyListener != null) {
            getTopUserLastRefreshTime = System.currentTimeMillis();
            mOnProxyListener.refreshRoomInfos(online);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LiveEventStore.getInstance().getLiveData(RoomLayerFragment.class.getName(), boolean.class).observe(this, partyJoinObserver);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public void inviteRefused(SystemTipsAttachment systemTipsAttachment) {
        if (!TextUtils.isEmpty(systemTipsAttachment.getMsg()))
            ToastManage.s(getContext(), systemTipsAttachment.getMsg());
        if (!RoomInfoCache.getInstance().isLiveHouse()) {
            toggleLianmaiBtnStatus(false);
        }
    }

    @Override
    public void inviteLive(RoomUserInfo userInfo, SimpleCallBack<HttpBaseResponse> back) {
        if (userInfo == null) return;
        applyPartyConnect(RoomInfoCache.getInstance().getRoomid(), userInfo.getUid() + "",
                true, true, back);
        KLog.debugObject("InviteLive");
    }

    @Override
    public boolean isWheelSurfPWShowing() {
        return mWheelSurfPopupWindow != null && mWheelSurfPopupWindow.isShowing();
    }

    @Override
    public void onAudience(RoomPKStartResponse.RoomUserJoinInfo roomUserJoinInfo) {
        setChatBigMode(false);
        if (!TextUtils.isEmpty(roomUserJoinInfo.getMsg()) && roomUserJoinInfo.getAdduid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            CommonUtils.showToast(roomUserJoinInfo.getMsg());
        }

        if(mRoomChatMsgPanel != null) mRoomChatMsgPanel.switchPK(true);
        if (mTopMic.getVisibility() == View.VISIBLE) mTopMic.setVisibility(View.GONE);
        refreshView();
    }

    @Override
    public void endPK() {
        this.mRoomPKLayout.onPkstop();
        if (null == mOnProxyListener  || RoomInfoCache.getInstance().isMaster()) {
            this.mBtmLianmai.setVisibility(View.VISIBLE);
            this.mBtmLianmai.setAlpha(1f);
            this.ivSofa.setImageResource(R.drawable.icon_party_sofa_nor);
            if (!this.applyLot.isAnimating()) {
                this.applyLot.playAnimation();
            }
        }
        if(RoomInfoCache.getInstance().isLiveHouse()){
            this.mBtmLianmai.setVisibility(View.GONE);
        }
        if(mRoomChatMsgPanel != null) mRoomChatMsgPanel.switchPK(false);
    }

    @Override
    public void clearPkUI() {
        this.mRoomPKLayout.onPkstop();
        if (this.liveStatusView != null) {
            this.liveStatusView.clearAnimation();
            this.liveStatusView.clearAnimation();
        }

        if (this.applyLot != null) {
            this.applyLot.clearAnimation();
            this.applyLot.clearAnimation();
        }
    }

    @Override
    public void onBroadCasterJoinTip(CustomSysRoomMessage info) {
        addHostJoinMsg(RoomMsgType.PKStart, info);
    }

    /**
     * Set once the user sends a chat message in the current room; showUserInvite1 shows its popup
     * only after that.
     */
    boolean sendRoomMsg = false;
    /**
     * Set by onNewEnter and cleared by clearRoom; loadOnlineUser does nothing while it is false.
     */
    boolean isEnterRoom = false;

    @Override
    public void clearRoom() {
        if(mHostRankView!=null) {
            mHostRankView.clearViewFlipper();
        }

        if (mMasterPhotoImage == null) return;

        sendRoomMsg = false;
        isEnterRoom = false;
        mMasterPhotoImage.setImageResource(R.drawable.default_circle_bg);
        mNicknameText.setText(CommonUtils.getString(R.string.loading));
        RoomInfoCache.getInstance().setOnLineNum(0);
        RoomInfoCache.getInstance().setTopUserInfos(null);
        RoomInfoCache.getInstance().setUserInfos(null);
        mLiveFollow.setVisibility(View.GONE);
        mBoxLayout.setVisibility(View.GONE);
        // Boost gift id and time reset so gifts in the next room add no boost until a new id is
        // set.
        giftUpId = 0;
        hostUpDownTime = 0;

        endTimer();
        updateOnlineNum(0);
        // Null user info with "0" texts resets the bean and fans score labels.
        updateUserInfo(null, "0", "0");
        showMasterRankInfo(null);
        addRocketCountDown(0);
        showEventLayout(null);
        showWeekStarInfo(null);
        RoomIdStore.getInstance().clearRoomId();

        if (mRoomInputPopupWindow != null) mRoomInputPopupWindow.reset();
        mRoomNoticeView.setVisibility(View.GONE);
        hideFastView();
        clearAuthList();
        if (mBigGiftPanel != null) mBigGiftPanel.clearAll();
        mRideQueue.clear();
        topInTipsLayout.setVisibility(View.GONE);
        mRoomChatMsgPanel.clearHistoryMsg();
        updateRedBagInfo(null);
        updateWheelSurfBaoInfo(null);
        // endPK restores the seat button for the host and leaves chat PK mode.
        endPK();
        RoomInfoCache.getInstance().setRoomState(RoomConstants.RoomState.NORMAL);

        // A PK id of -1 keeps gift events from moving PK scores until a new id is cached.
        RoomInfoCache.getInstance().setPkId(-1);
    }

    @Override
    public void cancelLianMai(String roomId) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", roomId);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CANCEL_LIANMAI),
                new RequestParams(params),
                new JSONHttpResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable Error) {
                        CommonUtils.showToast(getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse object) {
                        if (object.getResult() == 1) {
                        } else {
                            CommonUtils.showToast(object.getMsg());
                        }
                    }
                });
    }

    /**
     * While box time remains, opens the countdown dialog, which the box timer keeps updated; at 0
     * it claims the box and shows the reward dialog for a result-1 answer with data, or shows the
     * server message.
     */
    public void getLiveBox() {
        if (mBoxLeftTime > 0) {
            mBoxAwardDialog = new RoomBoxDialog(activity.get(), mBoxLeftTime);
            mBoxAwardDialog.setListener(boxSuccessListener);
            mBoxAwardDialog.show();
            return;
        }

        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.ROOM_BOX_GET),
                new RequestParams(params),
                new JSONHttpResponseHandler(RoomBoxGetResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse object) {
                        RoomBoxGetResponse response = (RoomBoxGetResponse) object;
                        if (response.getResult() == 1 && response.getData() != null) {
                            BoxRewardDialog dialog = new BoxRewardDialog(activity.get());
                            dialog.setData(response.getData(), boxSuccessListener);
                            dialog.show();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * State 1 hides the top mic icon and sends the change. Any other state is refused with a toast
     * while at most one broadcaster is cached, otherwise sent.
     */
    void changeMicState(int state) {
        if (state == 1) {
            mTopMic.setVisibility(View.GONE);
        } else {
            if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 1) {
                CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_disable_mic));
                return;
            }
        }
        mOnProxyListener.setMemu(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, state);
    }

    /**
     * Updates follow and join lines in the chat history off the main thread, then refreshes the
     * list on the UI thread. Follow lines read followed with button status 1 once the room is
     * followed, else click-follow with 0; join lines read applied with 1 once isApply is set, else
     * join with 0.
     */
    void changeMsgStatus() {
        if(mRoomChatMsgPanel==null){
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<RoomMsgBean> list = mRoomChatMsgPanel.getHistoryMsgList();
                if (list == null) {
                    return;
                }
                List<RoomMsgBean> tmp = new ArrayList<>();
                if (list.size() > 50) {
                    tmp.addAll(list.subList(0, 50));
                } else {
                    tmp.addAll(list);
                }
                // Lines are edited in place in the panel's own history list, so the refresh shows
                // them without replacing the list.
                for (RoomMsgBean bn : list) {
                    if (bn.getType() == RoomMsgType.FollowMaster) {
                        if (RoomInfoCache.getInstance().getFollowed() > 0) {
                            bn.setBtnStatus(1);
                            bn.setMsg(CommonUtils.getString(R.string.followed));
                        } else {
                            bn.setBtnStatus(0);
                            bn.setMsg(CommonUtils.getString(R.string.click_follow));
                        }
                    } else if (bn.getType() == RoomMsgType.APPLY) {
                        if (isApply) {
                            bn.setBtnStatus(1);
                            bn.setMsg(CommonUtils.getString(R.string.apply_joined));
                        } else {
                            bn.setBtnStatus(0);
                            bn.setMsg(CommonUtils.getString(R.string.join));
                        }
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRoomChatMsgPanel.refreshList();
                    }
                });
            }
        });

    }

    // Guides are only shown while no dialog, popup or drawer is open.
    boolean canShowGuid() {
        if (mGiftDialog != null && mGiftDialog.isShowing()) return false;
        if (mWheelSurfPopupWindow != null && mWheelSurfPopupWindow.isShowing()) return false;
        if (seatDrawerLayout.isDrawerOpen()) return false;
        if (mRoomInputPopupWindow != null && mRoomInputPopupWindow.isInputShowing()) return false;
        if (mManagerListDialog != null && mManagerListDialog.isShowing()) return false;
        if (mLianMaiApplyDialog != null && mLianMaiApplyDialog.isShowing()) return false;
        if (mInviteDialog != null && mInviteDialog.isShowing()) return false;
        if (mInviteLianmai != null && mInviteLianmai.isShowing()) return false;
        return true;
    }

    /**
     * Separate handler for the delayed guide prompts, so showGuid can drop all pending prompts
     * with removeCallbacksAndMessages without touching other posts.
     */
    Handler mUsageHandler = new Handler(Looper.getMainLooper());
    /**
     * The one placeholder entry reused for the overflow count on every rebuild.
     */
    RoomUserInfo mLastUserInfo = null;

    Handler getGuidUsageHandler() {
        if (mUsageHandler == null) {
            mUsageHandler = new Handler(Looper.getMainLooper());
        }
        return mUsageHandler;
    }

    /**
     * Rebuilds the main handler when onDestroy has set it to null; callers that must stop after
     * destruction check the field first.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // Lazily creates a placeholder user with a sentinel uid and sort value.
    RoomUserInfo getLastUserInfo() {
        if (mLastUserInfo == null) {
            mLastUserInfo = new RoomUserInfo();
            // removeMoreUser keeps entries with this uid, and sort -1 places the placeholder after
            // users with a higher sort.
            mLastUserInfo.setUid("-10001");
            mLastUserInfo.setSort(-1L);
        }
        return mLastUserInfo;
    }

    // A status of 1 hides the follow button; any other value shows it in rooms of type 1.
    @Override
    public void hideTopFollowBtn(int status) {
        // Status 1 also cancels the pending follow prompt, since the room is followed.
        if (status == 1) {
            if (mFollowMasterTimer != null) {
                mFollowMasterTimer.cancel();
                mFollowMasterTimer = null;
            }
            if (mLiveFollow.getVisibility() == View.GONE) return;
            mLiveFollow.setVisibility(View.GONE);
        } else {
            // Other statuses act only in room type 1 while attached; the follow timer starts once,
            // as the flag in RoomInfoCache blocks later starts.
            if (mOnProxyListener.getRoomType() != 1 || !isAdded()) return;
            if (!RoomInfoCache.getInstance().isHideTopFollowBtn()) {
                startFollowMasterTimer();
                RoomInfoCache.getInstance().setHideTopFollowBtn(true);
            }
            mLiveFollow.setVisibility(View.VISIBLE);
        }
    }

    private UserComparator mUserComparator;
    private SmallGameView smallGameView;
    /**
     * Reloads online users with 0; onRefreshDrawerEvent posts or delays it.
     */
    Runnable loadOnlineUserRunable = new Runnable() {
        @Override
        public void run() {
            loadOnlineUser(0);
        }
    };
    /**
     * Set when more than one broadcaster is cached; showMasterInvite2 skips its popup once set,
     * and onNewEnter clears it.
     */
    boolean isAddBroadCaster = false;

    /**
     * Orders users by sort descending, then score descending, with nulls last: sort 2 comes before
     * sort 1, and for equal sorts a score of 80 comes before 50.
     */
    public static class UserComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo user1, RoomUserInfo user2) {
            if (user1 == null) {
                return 1;
            }

            if (user2 == null) {
                return -1;
            }

            long sort1 = user1.getSort();
            long sort2 = user2.getSort();
            if (sort1 < sort2) {
                return 1;
            } else if (sort1 > sort2) {
                return -1;
            }

            long score1 = user1.getScore();
            long score2 = user2.getScore();
            if (score1 < score2) {
                return 1;
            } else if (score1 > score2) {
                return -1;
            }

            return 0;
        }
    }

    public void onClickNew(TextView tvMsg) {
        String nickname = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_uid);
        if (TextUtils.isEmpty(nickname)) return;
    }

    @Override
    public void onClick(TextView widget, String text) {

    }

    @Override
    public void onLongClick(TextView tvMsg, cn.iwgang.simplifyspan.customspan.a info) {
        if (info.a() != null) {
            String type = info.a().toString();
            if (!TextUtils.isEmpty(type) && type.equals("span_task_sign"))
                return;
        }

        // The nickname comes from the line's tag; without one no input opens.
        String nickname = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_nickname);
        if (TextUtils.isEmpty(nickname)) return;
        showInputLayout(nickname);
    }

    // 点击一些特殊信息
    @Override
    public void onItemClick(TextView tvMsg) {
        String url = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_uid);
        if (TextUtils.isEmpty(url)) return;

       // The uid tag is used as an action key here: the wheel award key opens the wheel, the luck
       // game key opens the lucky number game, the pk intro key opens the PK intro dialog, and
       // other keys do nothing.
       switch (url){

           case "unit_wheel_surf_award":
               showWheelSurfPW();
               break;

           case "unit_luck_game_award":  // show brameren
               mOnProxyListener.showGame(GameManager.GameType.LuckNum);
               break;
           case "unit_pk_intro":
               new RoomPKIntroDialog(activity.get()).show();
               break;
       }

    }

    @Override
    public void onClickWithSpan(TextView view, cn.iwgang.simplifyspan.customspan.a info) {
        // Routes chat span taps by the uid tag: keys made of an enum ordinal plus "_guid" handle
        // apply, invite and follow guides; named keys open features; any other key is treated as a
        // user id and opens that user's card.
        String key = (String) view.getTag(com.brivovan.live.R.id.span_tag_uid);

        if (!TextUtils.isEmpty(key)) {
            if (key.equalsIgnoreCase(RoomMsgType.APPLY.ordinal() + "_guid")) {
                // A user who already applied gets no second request from the guide line.
                if (isApply) {
                    return;
                }
                applyParty(RoomInfoCache.getInstance().getRoomid());
            } else if (key.equalsIgnoreCase(RoomMsgType.INVITE.ordinal() + "_guid")) {
                // Six or more cached broadcasters gives the room-full toast; below that the drawer
                // toggles so the host can pick users.
                if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() >= 6) {
                    CommonUtils.showToast(getString(com.brivovan.live.R.string.live_room_full));
                    return;
                } else {
                    seatDrawerLayout.toggleDrawer();
                }

            } else if (key.equalsIgnoreCase(RoomMsgType.FollowMaster.ordinal() + "_guid")) {
                // An already followed room ignores the follow line.
                if (RoomInfoCache.getInstance().getFollowed()>0) {
                    return;
                }
                addFollowRoom();

            } else {

               switch (key){
                   case "unit_luck_game_award":  // show brameren
                       mOnProxyListener.showGame(GameManager.GameType.LuckNum);
                       return;

                   case "unit_wheel_surf_bao":
                   case "unit_wheel_surf_award":
                       showWheelSurfPW();
                       return;

                   case "unit_red_bag_get":
                       showRedBagListDialog();
                       return;

                   // Share and pk intro keys end here without further action.
                   case "unit_share":
                       return;

                   case "unit_pk_intro":
                       return;
               }


                if (info.a()  != null) {
                    String type = info.a().toString();
                    if (!TextUtils.isEmpty(type) && type.equals("span_task_sign")) {
                        showTaskDialog();
                        return;
                    }
                }
                // Any remaining key is a user id.
                showPersonInfoDialog(view, key);
            }
        }
    }

    @Override
    public void onCloseSmallGameWindow() {
        gameSmallView.removeAllViews();
        gameSmallView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiUtils.releaseImage(gift2);
        UiUtils.releaseImage(gift3);
        UiUtils.releaseImage(spiceGift);
        if (giftControl != null)
            giftControl.release();
        if (giftWinControl != null)
            giftWinControl.release();
        if (mRoomChatMsgPanel != null)
            mRoomChatMsgPanel.onDestroy();
        if (mBigGiftPanel != null)
            mBigGiftPanel.release();
        if (liveStatusView != null && liveStatusView.isAnimating())
            liveStatusView.cancelAnimation();
        smallGameView = null;
        if (audioLot != null) {
            audioLot.cancelAnimation();
            audioLot.clearAnimation();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (mUsageHandler != null)
            mUsageHandler.removeCallbacksAndMessages(null);
        if (mPkRoomFragmentControl != null)
            mPkRoomFragmentControl.onDestroy();
        try {
            if (mLivePartGameDialog != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(mLivePartGameDialog);
                transaction.commitAllowingStateLoss();
                mLivePartGameDialog = null;
            }
            if (fansRankDialog != null) {
                fansRankDialog.setShowUserCard(null);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fansRankDialog);
                transaction.commitAllowingStateLoss();
                fansRankDialog = null;
            }
            getChildFragmentManager().getFragments().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimer();
        handler = null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        LiveEventStore.getInstance().getLiveData(RoomLayerFragment.class.getName(), boolean.class).removeObserver(partyJoinObserver);
        LiveEventStore.getInstance().remove(RoomLayerFragment.class.getName());
        super.onDestroyView();
    }

    /**
     * Marks the room followed, shows the success toast, hides the follow button and cancels its
     * timer, and updates follow lines in the chat.
     */
    void onFollowed() {
        RoomInfoCache.getInstance().setFollowed(1);
        CommonUtils.showToast(getString(com.brivovan.live.R.string.follow_success));
        hideTopFollowBtn(1);
        changeMsgStatus();
    }

    @Override
    protected View onLazyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brivovan.live.R.layout.fragment_room_layer, container, false);
    }

    @Override
    protected void onLazyViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        activity = new WeakReference<>(getActivity());
        if (mOnProxyListener == null) {
            activity.get().finish();
            return;
        }
        mUserComparator = new UserComparator();
        // the comparator is not guaranteed to satisfy TimSort's contract
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        initViews(view);
        mBtmGift.setVisibility(View.VISIBLE);
        mOnProxyListener.fragmentIsReady(this);
        // The share timer starts only while room_share_show is stored true, which is the default.
        if ((Boolean) UserLoginInfo.getInstance().getSpUtils().get("room_share_show", Boolean.TRUE)) {
            startShareMasterTimer();
        }
        boolean showWheelSurfPoint = (Boolean) UserLoginInfo.getInstance().getSpUtils().get("wheel_surf_tips_point", Boolean.FALSE);
        mBtmWheelSurfPoint.setVisibility(showWheelSurfPoint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLianMaiListUpdate(LianMaiListResponse.LianMaiListData data) {
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            setChatBigMode(false);
        }
    }

    @Override
    public void onNewEnter() {
        if (RoomInfoCache.getInstance().isMaster()) {
            toggleLianmaiBtnStatus(false);
        }
        sendRoomMsg = false;
        isAddBroadCaster = false;
        isEnterRoom = true;
        mGiftDialog = null;
        isApply = false;
        if (!RoomInfoCache.getInstance().isLiveHouse()) {
            showGuid();
        }
        loadOnlineUser(1);
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedHitEvent(EventBusEntity.RedHitEvent event) {
        // status 0 decreases the counter, 1 increases it, anything else clears it
        if ((event.getStatus() == 0 ? RoomInfoCache.getInstance().reduceRedHitCounter()
                : event.getStatus() == 1 ? RoomInfoCache.getInstance().addRedHitCounter()
                : RoomInfoCache.getInstance().clearHitCounter()) <= 0) {
            mBtmWheelSurfPoint.setVisibility(View.GONE);
        } else {
            mBtmWheelSurfPoint.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDrawerEvent(EventBusEntity.RefreshDrawer drawer) {
        GuidController.showOpenTool(activity.get(), mBtnMenu, new GuidListener() {
            @Override
            public void onGuidEvent(GuidController.GuidType type) {
                showTool(mBtnMenu);
            }
        });
        if (!TimeUtil.checkIsTimeOut(getTopUserLastRefreshTime, 5000L)) {
            if (seatDrawerLayout.isDrawerOpen()) {
                getHandler().removeCallbacks(loadOnlineUserRunable);
                getHandler().postDelayed(loadOnlineUserRunable, 5000L - (System.currentTimeMillis() - getTopUserLastRefreshTime));
            }
            return;
        }
        if (seatDrawerLayout.isDrawerOpen()) {
            getHandler().removeCallbacks(loadOnlineUserRunable);
            getHandler().post(loadOnlineUserRunable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSeatEvent(EventBusEntity.RefreshSeatInfos infos) {
        if (infos == null) return;
        switchMsgLayout(infos.getSeatNum());
    }

    @Override
    public void onClickUser(RoomUserInfo userInfo) {
        if (userInfo == null) return;
        showUserInfoDialog(userInfo.getUid());
    }

    @Override
    public void onShowSmallGameWindow() {
        if (UiUtils.isActivityInvalid(getActivity())) return;
        if (smallGameView == null) {
            smallGameView = new SmallGameView(getActivity(), new SmallWindowListener() {
                @Override
                public void onDismissSmallWindow() {
                    onCloseSmallGameWindow();
                }

                @Override
                public void onShowGameWindow() {
                    GameSdk.getInstance().showSmallGameDialog(getActivity());
                }
            });
        }
        ViewGroup parent = (ViewGroup) smallGameView.getParent();
        if (parent != null) {
            parent.removeView(smallGameView);
        }
        gameSmallView.addView(smallGameView);
        gameSmallView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateChatConfChange(ChatConfig config) {
        RoomInfoCache.getInstance().setChatConfig(config);
    }

    @Override
    public void onUserDownOrUp(String uid, boolean isDown) {
        mTopMic.setVisibility(View.GONE);
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() < 2 && RoomInfoCache.getInstance().getMasterInfo().getAudioMuted() <= 0) {
            mTopMic.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(uid)) { return; }
        if (!uid.equalsIgnoreCase(UserLoginInfo.getInstance().getUid() + "")) { return; }
        if (isDown) {
            mLianMaiClick = false;
        } else {
            mLianMaiClick = true;
        }
    }

    @Override
    public void openAudienceMenu(boolean open) {
        if (open) {
            seatDrawerLayout.toggleDrawer();
        } else {
            if (seatDrawerLayout.isDrawerOpen()) seatDrawerLayout.toggleDrawer();
        }
    }

    @Override
    public void pkFirstIntro(RoomPKBao bao) {
        if (mRoomPKLayout == null || bao == null)
            return;
        mRoomPKLayout.pkFirstIntro(bao);
        if (!TextUtils.isEmpty(bao.getContent()))
            addASystemMsg(RoomMsgType.PKMsg,"","",bao.getContent());
    }

    @Override
    public void pkIntroMatch(RoomPKInfo info) {
        if (mRoomPKLayout == null || info == null)
            return;
        mRoomPKLayout.pkIntroMatch(info);
    }

    @Override
    public void pkPlayerFirstFrame() {
        if (mRoomPKLayout != null)
            mRoomPKLayout.pkPlayerFirstFrame();
    }

    @Override
    public void pkInviteRefused(SystemTipsAttachment attachment) {


        if (!TextUtils.isEmpty(attachment.getMsg())) {
            ToastManage.s(getContext(), attachment.getMsg());
        }

        if (RoomInfoCache.getInstance().isLiveHouse()
                && RoomInfoCache.getInstance().getRoomState() == RoomConstants.RoomState.PK) {
            if (mRoomPKLayout != null && mRoomPKLayout.getVisibility() == View.VISIBLE) {
                mRoomPKLayout.pkAgainState(true);
            }
        }
    }

    @Override
    public void pkFirstMsg(RoomPKBao bao) {
        if (mRoomPKLayout == null || bao == null)
            return;
        mRoomPKLayout.pkFirstMsg(bao);
        if (!TextUtils.isEmpty(bao.getContent()))
            addASystemMsg(RoomMsgType.PKMsg,"","",bao.getContent());
    }

    @Override
    public void onRoomState(RoomConstants.RoomState roomState) {
        RoomInfoCache.getInstance().setRoomState(roomState);
        switch (roomState) {
            case PK:
                if (mRoomChatMsgPanel != null)
                    mRoomChatMsgPanel.switchPK(true);
                break;
            default:
        }

    }

    @Override
    public void onStop() {
        if (mRoomChatMsgPanel!= null){
            mRoomChatMsgPanel.onStop();
        }
        super.onStop();

    }


    @Override
    public void onResume() {

        if (mRoomChatMsgPanel != null)
            mRoomChatMsgPanel.onResume();
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;

    /**
     * Seat invites waiting for the invite dialog; postShowAccept shows them one at a time.
     */
    Queue<SystemTipsAttachment> mTipsAttachments = new LinkedBlockingQueue<>();

    @Override
    public void pkRankList(List<LiveUserPkBean> pkUserList,List<LiveUserPkBean> pkSelfList) {
        if (mRoomPKLayout != null) {
            mRoomPKLayout.setUserConList(pkUserList,pkSelfList);
        }
    }

    @Override
    public void pkResult(RoomPKResult pkResult) {
        if (mRoomPKLayout != null) {
            if (pkResult != null){
                mRoomPKLayout.pkResult(pkResult);
                if (!TextUtils.isEmpty(pkResult.getContent())){
                    addASystemMsg(RoomMsgType.PKMsg, "", "", pkResult.getContent());
                }
            }
        }

    }

    /**
     * Shows the next queued invite when the activity is alive and no invite dialog is up; each
     * dismissal schedules the next after 1000 ms, so three invites arriving together are shown in
     * turn about a second apart.
     */
    void postShowAccept(){
        if (activity.get() == null || activity.get().isFinishing() || activity.get().isDestroyed()){
            return;
        }
        if (mInviteDialog != null && mInviteDialog.isShowing()) {
            return;
        }
        SystemTipsAttachment messageAttachment = mTipsAttachments.poll();
        if (messageAttachment == null) {
            return;
        }
        // Built on the current top activity from ActivityStack rather than the weak reference.
        mInviteDialog = new InviteDialog(ActivityStack.getCurrentActivity(), this);
        mInviteDialog.setTipsAttachment(messageAttachment);
        mInviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postShowAccept();
                    }
                }, 1000);
            }
        });
        mInviteDialog.show();
    }

    @Override
    public void randomPKCancel(String toID,String roomID) {

    }
    @Override
    public void refreshOnlineList(RoomOnlineListResponse.RoomOnlineInfo onlineList) {
        if (onlineList == null || onlineList.getTops() == null){
            return;
        }
        List<RoomUserInfo> tops = onlineList.getTops();
        if (tops.size() <= 0 && RoomInfoCache.getInstance().getMeInfo() != null && !RoomInfoCache.getInstance().isMaster()){
            tops.add(RoomInfoCache.getInstance().getMeInfo());
        }
        updateAudience();
    }

    /**
     * Posted to the main thread: hides the bean layout when more than one broadcaster is cached
     * and shows it otherwise, refreshes the host score texts and reapplies the role UI. Skipped
     * after onDestroy.
     */
    void refreshView(){
        if (handler == null){
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<RoomUserInfo> list = RoomInfoCache.getInstance().getRoomBoradCastUser();
                if (list != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
                    if (mTopBeanLayout.getVisibility() == View.VISIBLE) {
                        mTopBeanLayout.setVisibility(View.GONE);
                    }
                } else if (mTopBeanLayout.getVisibility() == View.GONE) {
                    mTopBeanLayout.setVisibility(View.VISIBLE);
                }
                if (RoomInfoCache.getInstance().getMasterInfo() != null) {
                    updateUserInfo(null,
                            RoomInfoCache.getInstance().getMasterInfo().getScore_format(),
                            RoomInfoCache.getInstance().getMasterInfo().getFans_rank_score_format()
                    );
                }
                setLiveUI();
            }
        });
    }


    @Override
    public void refuseInvite(String toUid) {
        HashMap<String, String> maps = CommonUtils.getBaseParams();
        maps.put("tuid", toUid);
        maps.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl("/live/pk/refuse"), new RequestParams(maps), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse bean) {
                GuidController.showOpenDrawerForWait(activity.get(), topMore, new GuidListener() {
                    @Override
                    public void onGuidEvent(GuidController.GuidType type) {
                        seatDrawerLayout.toggleDrawer();
                    }
                });

            }
        });
    }

    @Override
    public void removeAuthList(RoomUserInfo partBean, boolean changeIdent) {
        RoomInfoCache.getInstance().removeTopUser(partBean);
        if (changeIdent) {
            updateAudience();
        }
    }

    @Override
    public void removeHonor(RoomUserInfo info) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.get());
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setMessage(CommonUtils.getString(R.string.live_audicence_remove_user));
        confirmDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> {
                    confirmDialog.dismiss();
                }
        );
        confirmDialog.setPositiveButton(CommonUtils.getString(R.string.confirm), v -> {
                    if (mIRoomDialogAction != null){
                        mIRoomDialogAction.removeHonor(info);
                    }
                    confirmDialog.dismiss();
                }
        );
        confirmDialog.show();
    }

    @Override
    public void removeLianMaiWaitDialog() {
        if (mLianMaiApplyDialog != null && mLianMaiApplyDialog.isShowing()) {
            mLianMaiApplyDialog.dismiss();
        }
    }


    @Override
    public void sendRoomMsg(RoomPKStartResponse.RoomUserJoinInfo bean) {
        setChatBigMode(false);
        if (!TextUtils.isEmpty(bean.getContent())){
            addASystemMsg(RoomMsgType.PKStart, "", "", bean.getContent());
        }
    }

    @Override
    public void sendRoomMsg(String text, int type) {
        sendRoomMsg = true;
    }

    @Override
    public synchronized void setAudienceList(List<RoomUserInfo> audiences, boolean fromShare, int nobleNum) {
        if (audiences == null) {
            return;
        }
        RoomInfoCache.getInstance().setTopUserInfos(audiences);
        updateAudience();
        mTopUserLastRefreshTime = System.currentTimeMillis();
        updateNobleZuoNum(nobleNum, false);
    }

    @Override
    public void setChatBigMode(boolean isBigMode) {
        if (isBigMode) {
            if (mRoomChatMsgPanel != null) {
                mRoomChatMsgPanel.switchTextSizeMode(true);
            }
            mBtmLayout.setVisibility(View.GONE);
        } else {
            if (mRoomChatMsgPanel != null) {
                mRoomChatMsgPanel.switchTextSizeMode(false);
            }
            mBtmLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFirstPayVisible(boolean isShow) {
        initGiftDialog();
    }

    @Override
    public void setMasterId(String sendUid) {

    }

    /**
     * Must run before the view is created; onLazyViewCreated finishes the activity when this is
     * still null.
     */
    public void setOnProxyListener(OnProxyListener onProxyListener) {
        mOnProxyListener = onProxyListener;
    }

    @Override
    public void setPartNetInfo(ChatRoomUserInfoResponse.PartNetInfo partNetInfo) {
        // Kept for showLiveGamePop, which preselects the daily point index from it.
        this.partNetInfo = partNetInfo;
    }

    @Override
    public void setRoomNoticeUI(RoomNotice roomNotice) {
        if (mRoomNoticeView != null) {
            mRoomNoticeView.setVisibility(View.VISIBLE);
            mRoomNoticeView.setViewInfo(roomNotice.getBg(), roomNotice.getWord(), roomNotice.getColor());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRoomNoticeView.getLayoutParams();
            layoutParams.leftMargin = (int) (ScreenUtils.density * roomNotice.getLocation_x());
            layoutParams.topMargin = (int) (ScreenUtils.density * roomNotice.getLocation_y());
            mRoomNoticeView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Chooses the seat dialog by chat config: a non-zero apply type gives the new video or audio
     * dialog, chosen by isVideoPart, otherwise the classic apply dialog. A dialog already showing
     * or a finishing activity ends the call.
     */
    void showApplyDialog() {
        if (mLianMaiApplyDialog != null && mLianMaiApplyDialog.isShowing()) {
            return;
        }
        if (activity.get() == null || activity.get().isFinishing()){
            return;
        }
        ChatConfig chatConfig = RoomInfoCache.getInstance().getChatConfig();
        if (chatConfig != null && chatConfig.getChat_apply_type() != 0){
            mLianMaiApplyDialog = RoomInfoCache.getInstance().isVideoPart() ?
                    new LianMaiNewDialog(activity.get(), LianMaiState.Apply,null, UserLoginInfo.getInstance().getSex()) :
                    new LianMaiNewAudioDialog(activity.get(), LianMaiState.Apply,null, UserLoginInfo.getInstance().getSex());

            mLianMaiApplyDialog.setIRoomDialogAction(mIRoomDialogAction);
        }else{
            mLianMaiApplyDialog = new LianMaiApplyDialog(activity.get(),LianMaiState.Apply);
            mLianMaiApplyDialog.setIRoomDialogAction(mIRoomDialogAction);
            mLianMaiApplyDialog.show();
        }
        mLianMaiApplyDialog.show();
    }


    @Override
    public void showBannerLayout(List<ActivityGuide> activityGuides) {
        if (activityGuides != null && activityGuides.size() > 0) {
            liveBanner.setVisibility(View.VISIBLE);
            if (liveBanner.getAdapter() == null) {
                liveBanner.J(5000)
                        .D(true)
                        .M(800)
                        .C(new ChatBannerAdapter(new ChatBannerAdapter.BannerEventCallBack() {
                            // Banner events open the wheel or, while the chat room handler is
                            // active, the lucky number game.
                            @Override
                            public void onEvent() {
                                showWheelSurfPW();
                            }

                            @Override
                            public void showLuckNumGame() {
                                if (ChatRoomHandler.getInstance().isActive()) {
                                    mOnProxyListener.showGame(GameManager.GameType.LuckNum);
                                }
                            }
                        }))
                        .E(0)
                        .F(CommonUtils.getColor(getActivity(), R.color.white_alpha_50), CommonUtils.getColor(getActivity(), R.color.white))
                        .G(ScreenUtil.dip2px(3))
                        .H(ScreenUtil.dip2px(2))
                        .N(true)
                        .m(activityGuides);
                liveBanner.K(getLifecycle());
            } else {
                liveBanner.A(activityGuides);
            }
        } else {
            liveBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEventLayout(EventNewResponse.EventData eventData) {
    }

    /**
     * After 30 s, adds a follow line for audience who have not followed the room.
     */
    void showFollowMasterGuid() {
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RoomInfoCache.getInstance().isMaster()) {
                    return;
                }
                boolean isfollow = (RoomInfoCache.getInstance().getFollowed() > 0);
                if (isfollow) {
                    AppLogger.getInstance().debug("showInvite", "followed :" + isfollow);
                    return;
                }
                addRoomMsg(RoomMsgType.FollowMaster, RoomInfoCache.getInstance().getMasterInfo(), CommonUtils.getString(R.string.click_follow));
            }
        }, 30 * 1000);
    }

    @Override
    public void showGiftPopWindow(boolean isCoupleMode, RoomUserInfo roomUserInfo, int type) {
        if(fansRankDialog!=null){
            fansRankDialog.dismiss();
            fansRankDialog.setShowUserCard(null);
            fansRankDialog = null;
        }
        initGiftDialog();
        if (mOnProxyListener.chatRoomConnectSuccess()) {
        } else {
            CommonUtils.showToast(CommonUtils.getString(R.string.chat_connect_try));
            return;
        }
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null
                && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 0) {
            // Live house rooms: the given user, or the host when none is given, becomes the sole
            // preselected target.
            if (RoomInfoCache.getInstance().isLiveHouse()) {
                mIntegerSelectedUserMap.clear();
                List<RoomUserInfo> roomUserInfos = new ArrayList<>();
                if(roomUserInfo==null){
                    // The host opening it without a user gets an empty target list.
                    if (!RoomInfoCache.getInstance().isMaster()) {
                        roomUserInfo = RoomInfoCache.getInstance().getMasterInfo();
                        roomUserInfo.setSelecte(true);
                        roomUserInfos.add(roomUserInfo);
                    }
                }else {
                    roomUserInfo.setSelecte(true);
                    roomUserInfos.add(roomUserInfo);
                }
                mGiftDialog.setOwnerUsers(roomUserInfos);
                if (type == 1) {
                    mGiftDialog.setDialogType(1);
                } else {
                    mGiftDialog.setDialogType(0);
                }
                mGiftDialog.show();
                hideFastView();
            } else {
                // Other rooms: recipients come from buildSelectedUserList with the remembered
                // ticks, and select-all is on when every returned user is selected.
                int slectedCount = 0;
                List<RoomUserInfo> selectedUserList = GiftSender.getInstance().buildSelectedUserList(RoomInfoCache.getInstance().getRoomBoradCastUser(),
                        mIntegerSelectedUserMap, roomUserInfo);
                for (RoomUserInfo userInfo : selectedUserList) {
                    if (userInfo.isSelecte()) {
                        slectedCount++;
                    }
                }
                if (selectedUserList.size() == slectedCount) {
                    mGiftDialog.setSelectAll(true);
                } else {
                    mGiftDialog.setSelectAll(false);
                }
                mGiftDialog.setOwnerUsers(selectedUserList);
                mIntegerSelectedUserMap.clear();
                if (type == 1) {
                    mGiftDialog.setDialogType(1);
                } else {
                    mGiftDialog.setDialogType(0);
                }
                mGiftDialog.show();
                hideFastView();
            }
        }
    }

    @Override
    public void showGiftWinAnim(int type, List<RichMessage> textList, String url, String giftid, String senduid, ChatRoomSendGiftResponse.RepeatNumBean repeatNumBean) {
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    GiftWinMessage message = new GiftWinMessage(
                            type,
                            giftid + "",
                            "",
                            ApiUrls.getGiftIconUrl(TextUtils.isEmpty(giftid) ? 0 : Integer.parseInt(giftid)),
                            url,
                            System.currentTimeMillis(),
                            senduid,
                            textList);
                    giftWinControl.addMessage(message);
                }
            });
        }
    }

    @Override
    public void showGiftWinAnim(MarqueeMessage.MarqueeContent content) {
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Marquee gifts always use type 2. Here giftid has no empty fallback, so it
                    // must parse as an integer.
                    // The marquee's localized text is shown as one piece in the default colour.
                    RichMessage line = new RichMessage();
                    line.setContent(BaseRoomMsg.localizationMsg(content.getText(), content.getText_list()));
                    giftWinControl.addMessage(new GiftWinMessage(2,
                            content.getGiftid(),
                            "",
                            ApiUrls.getGiftIconUrl(Integer.parseInt(content.getGiftid())),
                            content.getAppface(),
                            System.currentTimeMillis(),
                            content.getSenduid(), Collections.singletonList(line)));
                }
            });
        }
    }

    @Override
    public void showGiftWindow(boolean isCoupleMode, RoomUserInfo roomUserInfo) {

    }

    /**
     * Drops pending guides and schedules all five: follow line at 30 s, host invite line at 60 s,
     * host invite popup at 300 s, user join line at 60 s and user invite popup at 120 s. Each
     * decides itself whether it applies to the user.
     */
    void showGuid() {
        getGuidUsageHandler().removeCallbacksAndMessages(null);
        showFollowMasterGuid();
        showMasterInvite1();
        showMasterInvite2();
        showUserInvite();
        showUserInvite1();
    }

    private RoomPKSelectWindow mPKSelectWindow;
    SmartPopupWindow mSmartPopupWindow;
    private boolean mManageFlag = false;

    @Override
    public void showSharePopupWindow() {
        if (null != mShareTipsTimer) {
            mShareTipsTimer.cancel();
            mShareTipsTimer = null;
        }
    }

    @Override
    public void showPKInviteList() {
        if (RoomInfoCache.getInstance().getRoomState() != RoomConstants.RoomState.PK) {
            if (mPKSelectWindow == null) {
                mPKSelectWindow = new RoomPKSelectWindow(activity.get());
            }
            mPKSelectWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.pk_in_pk_can_not_initate));
        }
    }

    @Override
    public void showRecommendDialog() {

    }

    @Override
    public void showMasterIcon() {

    }


    @Override
    public void showParentLayout() {
        mParentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPKRandomDialog() {


    }

    @Override
    public void showPKStartTimer(RoomPKStartResponse.RoomPKStartData message, IRoomPanelLife panelLife) {
        onRoomState(RoomConstants.RoomState.PK);
        mPkRoomFragmentControl.showPKStartTimer(message, panelLife);
    }

    @Override
    public void showOrHideManageImage(boolean flag) {
        if (mBottomMenuPW != null && mBottomMenuPW.isShowing()) {
            mBottomMenuPW.updateManageMenu(flag);
        }
        mManageFlag = flag;
    }

    // After five minutes, prompts the room master to invite audience members onto the seats
    void showMasterInvite2() {
        // Runs only for the host, with the activity alive, no fans rank dialog, no game showing,
        // fewer than six broadcasters, no broadcaster added yet, nothing blocking guides and at
        // least one online user.
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RoomInfoCache.getInstance().isMaster()) {
                    if (activity.get() == null || activity.get().isFinishing() || activity.get().isDestroyed()) {
                        return;
                    }
                    if (fansRankDialog != null) {
                        return;
                    }
                    if (GameSdk.getInstance().isGameShowing()) {
                        return;
                    }
                    if (isAddBroadCaster) {
                        AppLogger.getInstance().debug("showInvite", "boradcast added :" + mOnlineNum);
                        return;
                    }
                    if (!canShowGuid()) {
                        AppLogger.getInstance().debug("showInvite", "canShowGuid block");
                        return;
                    }

                    if (mOnlineNum < 1) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() >= 6) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    // Counts cached users in APPLYED state to choose the popup text.
                    List<RoomUserInfo> infos = RoomInfoCache.getInstance().getTopUserInfos();
                    List<BaseRoomUserInfo> newinfos = new ArrayList<>();
                    if (infos != null) {
                        for (BaseRoomUserInfo info : infos) {
                            if (RoomConstants.UserState.getState(info.getStatus()) == RoomConstants.UserState.APPLYED) {
                                newinfos.add(info);
                            }
                        }
                    }
                    AppLogger.getInstance().debug("showInvite", "apply num :" + newinfos.size());
                    View view = LayoutInflater.from(activity.get()).inflate(R.layout.live_guid_invite_1, null, false);
                    if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() < 6) {
                        // Avatars come from the first five entries of the cached top list; a fifth
                        // entry also shows the more marker.
                        List<RoomUserInfo> broadcastInfos = RoomInfoCache.getInstance().getTopUserInfos();
                        int size = 0;
                        if (broadcastInfos != null) {
                            size = broadcastInfos.size();
                        }
                        if (size > 0) {
                            ImageView users = view.findViewById(R.id.first);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(0).getAppface());
                        }
                        if (size > 1) {
                            ImageView users = view.findViewById(R.id.second);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(1).getAppface());
                        }
                        if (size > 2) {
                            ImageView users = view.findViewById(R.id.three);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(2).getAppface());
                        }
                        if (size > 3) {
                            ImageView users = view.findViewById(R.id.four);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(3).getAppface());
                        }
                        if (size > 4) {
                            ImageView users = view.findViewById(R.id.five);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(4).getAppface());
                            view.findViewById(R.id.more).setVisibility(View.VISIBLE);
                        }
                        TextView btn = (TextView) view.findViewById(R.id.btn_action);
                        TextView def = (TextView) view.findViewById(R.id.tv_tips);
                        // Free seats are 6, or 7 in audio parties, minus the current broadcasters:
                        // with 3 on, an audio party offers 4.
                        int max = 6;
                        if (RoomInfoCache.getInstance().isAudioParty()) {
                            max = 7;
                        }
                        // Two or more applicants switch to the text and button that name them.
                        if (newinfos.size() >= 2) {
                            def.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_4), newinfos.size(), max - RoomInfoCache.getInstance().getRoomBoradCastUser().size()));
                            btn.setText(CommonUtils.getString(R.string.top_msg_btn_tips));
                        } else {
                            def.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_2), max - RoomInfoCache.getInstance().getRoomBoradCastUser().size()));
                            btn.setText(CommonUtils.getString(R.string.invite));
                        }

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seatDrawerLayout.toggleDrawer();
                                if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                    mSmartPopupWindow.dismiss();
                                }
                            }
                        });
                        SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(activity.get(), view);
                        // A previous guide popup is closed before the new one is built.
                        if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                            mSmartPopupWindow.dismiss();
                        }
                        if (builder != null) {
                            builder.setSize(com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()), com.scwang.smartrefresh.layout.g.a.b(AppContextHolder.getContext(), 120.0F));
                            mSmartPopupWindow = builder.build();
                        }
                        if (mSmartPopupWindow != null && (!mSmartPopupWindow.isShowing())) {
                            mSmartPopupWindow.showAtAnchorView(mBtmLayout, 4, 0);
                        }
                        // The popup closes itself after 15 s.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                    mSmartPopupWindow.dismiss();
                                }
                            }
                        }, 15000);
                    } else {
                        AppLogger.getInstance().debug("showInvite", "申请人少");
                    }

                } else {
                    AppLogger.getInstance().debug("showInvite", "not master :" + mOnlineNum);
                }
            }
        }, 300000);

    }

    // After one minute, adds a system message asking the room master to invite guests
    void showMasterInvite1() {
        // Runs only for the host with at least one online user.
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RoomInfoCache.getInstance().isMaster()) {
                    return;
                }

                if (mOnlineNum < 1) {
                    AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                    return;
                }
                // Only while at most the host is on a seat; then the INVITE line links to the
                // drawer through onClickWithSpan.
                if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null
                        && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 1) {
                    addASystemMsg(RoomMsgType.INVITE, "0", null, CommonUtils.getString(R.string.invite_user_to_party));
                } else {
                    AppLogger.getInstance().debug("showInvite", "已经有嘉宾");
                }
            }
        }, 60000);
    }

    @Override
    public void showMasterRankInfo(List<String> infoList) {

    }

    @Override
    public void showInTop(final int type, final String id) {
        if (type > 0 && !TextUtils.isEmpty(id) && topInTipsLayout.getVisibility() != View.VISIBLE) {
            showInTopUI(type, id);
        }
    }

    @Override
    public void showLiveGamePop() {
        boolean isChatRoomConnect = mOnProxyListener.chatRoomConnectSuccess();
        if (isChatRoomConnect) {
            initLivePartGamePop();
            if (partNetInfo != null) {
                mLivePartGameDialog.setSelectedIndex(partNetInfo.getIs_daily_point());
            }

            mLivePartGameDialog.setSelectCallBack(partyGameFunction1);
            mLivePartGameDialog.show(getChildFragmentManager(), "mLivePartGameDialog");
        } else {
            CommonUtils.showToast(getString(R.string.luck_connect_try));
        }
    }

    @Override
    public void showLiveVipWelcomeAnim(DriverRoom driverRoom) {
        WelcomeDataInfo dataInfo = new WelcomeDataInfo(String.valueOf(driverRoom.getId()), driverRoom.getWebp(), driverRoom.getAnim_type() == 0 ? AnimType.SVG : AnimType.MP4);
        liveVipWelcomeView.showWelcomeAnim(dataInfo);
    }

    @Override
    public void showInNickname(String accountId, ChatRoomUserInfoResponse.ChatBaseRoomInfo baseRoomInfo) {
        if (baseRoomInfo == null) return;

        if (accountId.equals(RoomInfoCache.getInstance().getRoomid())) {
            return;
        }

        if (TextUtils.isEmpty(baseRoomInfo.getLevelBgColor()) && (baseRoomInfo.getUser_honor() == null || baseRoomInfo.getUser_honor().getName_plade() == null)) {
            if (mRoomInLevelLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            mRoomInLevelLayout.setVisibility(View.INVISIBLE);
            mInLevelText.setVisibility(View.GONE);
            mInLayout.setVisibility(View.VISIBLE);

            mInNicknameText.setText(baseRoomInfo.getNickname());
            mInRoyalMsgView.setText(!TextUtils.isEmpty(baseRoomInfo.getFrom_msg()) ? baseRoomInfo.getFrom_msg() : CommonUtils.getString(R.string.live_new_user_enter_room));

            mInLayout.removeCallbacks(hideInLayoutRunnable);
            mInLayout.postDelayed(hideInLayoutRunnable, 3000);
        } else {
            mRoomInLevelLayout.showNewUser(baseRoomInfo);

            mInLayout.removeCallbacks(hideInLayoutRunnable);
            mInLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInputLayout(String atName) {
        if (mRoomInputPopupWindow == null) {
            mRoomInputPopupWindow = new RoomInputPopupWindow(activity.get(), mOnProxyListener);
        }
        if (!mRoomInputPopupWindow.isShowing()) {
            mRoomInputPopupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0, atName);
        }
    }

    @Override
    public void showInviteDialog(SystemTipsAttachment attachment) {

        Log.e("RoomLayoutfragment", "showInviteDialog: ---" + attachment.toString());
        if (RoomInfoCache.getInstance().getMasterInfo() != null && attachment.getUid().equalsIgnoreCase(RoomInfoCache.getInstance().getMasterInfo().getUid())) {
            if (attachment.getTipsType() == 32) {
                showPartyInviteDialog(attachment);
            } else if (attachment.getTipsType() == 40) {
                mPkRoomFragmentControl.handP2PMsg(attachment);
            }
        } else {
            if (attachment.getTipsType() == 32) {
                mTipsAttachments.add(attachment);
                postShowAccept();
            } else if (attachment.getTipsType() == 40) {
                mPkRoomFragmentControl.handP2PMsg(attachment);
            }
        }
    }

    @Override
    public void showLevelUpTips(RoomLevelUpTips data) {
        if (mBigGiftPanel != null) {
            mBigGiftPanel.showLevelUpTips(data);
        }
    }

    /**
     * One invite dialog at a time; a non-zero apply type picks the new video or audio dialog in
     * accept state, otherwise the classic invite dialog.
     */
    void showPartyInviteDialog(SystemTipsAttachment attachment) {
        if (mInviteLianmai != null && mInviteLianmai.isShowing()) {
            return;
        }
        ChatConfig chatConfig = RoomInfoCache.getInstance().getChatConfig();
        if (chatConfig != null && chatConfig.getChat_apply_type() != 0) {
            if (RoomInfoCache.getInstance().isVideoPart()) {
                mInviteLianmai = new LianMaiNewDialog(activity.get(), LianMaiState.Accept, attachment, UserLoginInfo.getInstance().getSex());
            } else {
                mInviteLianmai = new LianMaiNewAudioDialog(activity.get(), LianMaiState.Accept, attachment, UserLoginInfo.getInstance().getSex());
            }
            mInviteLianmai.setIRoomDialogAction(mIRoomDialogAction);
        } else {
            mInviteLianmai = new InviteLianmai(activity.get(), LianMaiState.Apply, attachment);
            mInviteLianmai.setIRoomDialogAction(mIRoomDialogAction);
        }
        mInviteLianmai.show();
    }


    /**
     * Toggled from the menu and passed back each time the menu opens.
     */
    private boolean mBarrageOpenFlag = true;

    /**
     * Time of the last user card request; both showUserInfoDialog forms drop a request within 1500
     * ms of it.
     */
    private long clickUserInfoTime = 0;

    /**
     * Refused while linked. With overlay permission, copies the chat history and box state into
     * RoomInfoCache before asking for the floating window; without it, shows a settings prompt.
     */
    void showSmallFlatView() {
        if (mOnProxyListener.isLianMaiIng()) {
            CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_floatview));
            return;
        }
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, List<String> permissions) {
                m request = com.yanzhenjie.permission.a.b(activity.get());
                request.e(CommonUtils.getString(R.string.friendly_reminder));
                request.b(CommonUtils.getString(R.string.float_window_permission));
                request.d(CommonUtils.getString(R.string.go_to_setting));
                request.f();
            }

            @Override
            public void onSucceed(int requestCode, List<String> permissions) {
                RoomInfoCache.getInstance().clearHistoryMsgs();
                RoomInfoCache.getInstance().setBoxLeftTime(mBoxLayout.getVisibility() == View.VISIBLE, mBoxLeftTime);
                RoomInfoCache.getInstance().getHistoryMsgs().addAll(mRoomChatMsgPanel.getHistoryMsgList());
                mOnProxyListener.createFloatingWindow();
            }
        }).checkSystemAlertWindowPermission(activity.get(), 100);
    }

    @Override
    public void showSpiceGiftWindow() {
        if (fansRankDialog != null) {
            fansRankDialog.dismiss();
            fansRankDialog = null;
        }
        if (mGiftLiveSpiceDialog == null) {
            mGiftLiveSpiceDialog = new GiftLiveSpiceDialog();
            mGiftLiveSpiceDialog.setSelectAll(false);
            mGiftLiveSpiceDialog.setListener(selectCallBack);
        }
        if (mOnProxyListener.chatRoomConnectSuccess()) {
            if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 0) {
                List<RoomUserInfo> roomUserInfoList = GiftSender.getInstance().buildSelectedUserList(RoomInfoCache.getInstance().getRoomBoradCastUser(), mIntegerSelectedUserMap, null);
                int isSelectedCount = 0;
                for (RoomUserInfo roomUserInfo : roomUserInfoList) {
                    if (roomUserInfo.isSelecte()) {
                        isSelectedCount++;
                    }
                }
                if (roomUserInfoList.size() == isSelectedCount) {
                    mGiftLiveSpiceDialog.setSelectAll(true);
                } else {
                    mGiftLiveSpiceDialog.setSelectAll(false);
                }
                mGiftLiveSpiceDialog.setUserInfos(roomUserInfoList);
                mIntegerSelectedUserMap.clear();
                mGiftLiveSpiceDialog.show(getChildFragmentManager(), "mGiftLiveSpiceDialog");
                hideFastView();
            }
        } else {
            CommonUtils.showToast(CommonUtils.getString(R.string.chat_connect_try));
        }
    }


    @Override
    public void showSuperGiftWinAnim(MarqueeMessage.SuperMarqueeContent msgData) {
        if (luckGiftSuperWinView != null) {
            luckGiftSuperWinView.enqueueSuperWin(msgData);
        }
    }

    @Override
    public void showTGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        if (mRoomPKLayout != null) {
            mRoomPKLayout.showTGift(giftData);
        }
    }

    public void showTaskDialog() {
    }

    /**
     * Builds a new menu for each open; a chosen item closes it and either handles itself and
     * returns, or falls through to setMemu with boolValue. Only video and accept-invite fall
     * through.
     */
    void showTool(View v) {
        mBottomMenuPW = new RoomMenuPopupWindow(activity.get(), RoomInfoCache.getInstance().isMaster(), (adapter, view, position) -> {
            mBottomMenuPW.dismiss();
            RoomMenu roomMenu = (RoomMenu) adapter.getItem(position);
            int boolValue;
            switch (roomMenu.getType()) {
                case TYPE_AUDIO:
                    // Audio passes 0 when the user is muted and 1 when not.
                    changeMicState(RoomInfoCache.getInstance().getMeInfo().getAudioMuted() > 0 ? 0 : 1);
                    return;
                case TYPE_CAMERA:
                    mOnProxyListener.switchCamera();
                    return;
                case TYPE_VIDEO:
                    // Video asks for 1 when muted and 0 when on; turning it on is refused, with
                    // the config message if any, when the config's video limit is false.
                    boolValue = RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0 ? 0 : 1;
                    if (boolValue == 1 && RoomInfoCache.getInstance().getChatConfig() != null && !RoomInfoCache.getInstance().getChatConfig().getVideo_limit()) {
                        if (!TextUtils.isEmpty(RoomInfoCache.getInstance().getChatConfig().getChat_msg())) {
                            CommonUtils.showToast(RoomInfoCache.getInstance().getChatConfig().getChat_msg());
                        }
                        return;
                    }
                    break;
                case TYPE_LEAVE_AUDIECE:
                    mOnProxyListener.exitRoom(false);
                    return;
                case TYPE_MANAGE:
                    if (mOnProxyListener.chatRoomConnectSuccess()) {
                        showManageListDialog();
                    }
                    return;
                case TYPE_LIANMAI:
                    if (mOnProxyListener.chatRoomConnectSuccess()) {
                        showLianMaiListDialog();
                    } else {
                        CommonUtils.showToast(CommonUtils.getString(R.string.lost_connect_wait_reconnect));
                    }

                    return;
                case TYPE_BARRAGE:
                    mBarrageOpenFlag = !mBarrageOpenFlag;
                    return;
                case TYPE_EARS_BACK:
                    // Ear-back sends the opposite of the cached state.
                    int earback = !RoomInfoCache.getInstance().isEarback() ? 1 : 0;
                    mOnProxyListener.setMemu(roomMenu.getType(), earback);
                    return;
                case TYPE_BEAUTI:
                    mOnProxyListener.showBeautiful(v);
                    return;
                case TYPE_SHARE:
                    showSharePopupWindow();
                    return;
                case TYPE_WINDOW:
                    showSmallFlatView();
                    return;
                case TYPE_ACCEPT_INVITE:
                    // Accept-invite flips the realtime mute: muted (above 0) sends 0, otherwise 1.
                    boolValue = RoomInfoCache.getInstance().getMeInfo().getRealtimeMuted() > 0 ? 1 : 0;
                    if (boolValue == 1) {
                        boolValue = 0;
                    } else {
                        boolValue = 1;

                    }
                    break;
                default:
                    return;

            }
            mOnProxyListener.setMemu(roomMenu.getType(), boolValue);
        });
        mBottomMenuPW.showAtBottom(mParentLayout, mBarrageOpenFlag, mOnProxyListener.getEarsBack(), mManageFlag);
    }

    @Override
    public void showWeekStarInfo(WeekStar weekStar) {
    }

    @Override
    public void showUserInfoDialog(String uid) {
        if (!TimeUtil.checkIsTimeOut(clickUserInfoTime, 1500)) {
            return;
        }
        clickUserInfoTime = System.currentTimeMillis();
        if (mAuthInfoDialog != null) {
            if (mAuthInfoDialog.isShowing()) {
                mAuthInfoDialog.dismiss();
            }
            mAuthInfoDialog = null;
        }

        boolean isShowSelf = false;
        if (RoomInfoCache.getInstance().getUserInfos() != null) {
            for (int i = 0; i < RoomInfoCache.getInstance().getUserInfos().size(); i++) {
                BaseRoomUserInfo info = RoomInfoCache.getInstance().getUserInfos().get(i);
                if (info != null && info.getUid().equals(uid)) {
                    RoomUserInfo roomUserInfo =  RoomInfoCache.getInstance().getUserInfos().get(i);
                    UserTipsResponse.UserTipsInfo tipsInfo = new UserTipsResponse.UserTipsInfo();
                    try {
                        BeanPropertiesUtil.copyProperties(roomUserInfo, tipsInfo);
                        tipsInfo.setUid(info.getUid());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    showUserTipsDialog(uid, tipsInfo, RoomInfoCache.getInstance().isPking());
                    isShowSelf = true;
                    break;
                }
            }
        }
        if (!isShowSelf) {
            getUserTipsInfo(uid, false);
        }
    }


    @Override
    public void showUserInfoDialog(boolean isPKing, String uid, String uname, int hNums) {
        if (!TimeUtil.checkIsTimeOut(clickUserInfoTime, 1500)) {
            return;
        }
        clickUserInfoTime = System.currentTimeMillis();
        if (mAuthInfoDialog != null) {
            if (mAuthInfoDialog.isShowing()) {
                mAuthInfoDialog.dismiss();
            }
            mAuthInfoDialog = null;
        }
        boolean isShowSelf = false;
        if (RoomInfoCache.getInstance().getUserInfos() != null) {
            for (int i = 0; i < RoomInfoCache.getInstance().getUserInfos().size(); i++) {
                BaseRoomUserInfo info = RoomInfoCache.getInstance().getUserInfos().get(i);
                if (info != null && info.getUid().equals(uid)) {
                    RoomUserInfo roomUserInfo =  RoomInfoCache.getInstance().getUserInfos().get(i);
                    UserTipsResponse.UserTipsInfo tipsInfo = new UserTipsResponse.UserTipsInfo();
                    try {
                        BeanPropertiesUtil.copyProperties(roomUserInfo, tipsInfo);
                        tipsInfo.setUid(info.getUid());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    showUserTipsDialog(uid, tipsInfo, isPKing);
                    isShowSelf = true;
                    break;
                }
            }
        }
        if (!isShowSelf) {
            getUserTipsInfo(uid, isPKing);
        }
    }


    /**
     * Audience only, scheduled when no fans rank dialog or game shows. After two minutes it needs
     * at least one online user, a sent chat message, nothing blocking guides, no seat and no
     * request out; then a popup with the host's face applies for a seat when tapped.
     */
    void showUserInvite1() {
        if (RoomInfoCache.getInstance().isMaster()) {
            return;
        }
        if (fansRankDialog == null && !GameSdk.getInstance().isGameShowing()) {
            getGuidUsageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnlineNum < 1) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    if (!sendRoomMsg) {
                        AppLogger.getInstance().debug("showInvite", "sendRoomMsg :" + sendRoomMsg);
                        return;
                    }
                    if (!canShowGuid()) {
                        AppLogger.getInstance().debug("showInvite", "user invite canShowGuid block");
                        return;
                    }
                    if (RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid())) {
                        return;
                    }
                    if (mLianMaiClick) {
                        AppLogger.getInstance().debug("showInvite", "isApplyed :" + mOnlineNum);
                    } else {
                        final View inviteView = LayoutInflater.from(activity.get()).inflate(R.layout.live_guid_invite_2, null, false);
                        SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(activity.get(), inviteView);

                        if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                            mSmartPopupWindow.dismiss();
                        }
                        ImageView img_head_black = inviteView.findViewById(R.id.dialog_user_upgrade_top_img);
                        if (RoomInfoCache.getInstance().getMasterInfo() != null) {
                            ImageLoader.loadImage(img_head_black, RoomInfoCache.getInstance().getMasterInfo().getAppface());
                        }
                        TextView nickname = inviteView.findViewById(R.id.nick_name);
                        nickname.setText(RoomInfoCache.getInstance().getMasterInfo().getNickname());
                        if (builder != null) {
                            builder.setSize(com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()), com.scwang.smartrefresh.layout.g.a.b(AppContextHolder.getContext(), 250));
                            mSmartPopupWindow = builder.build();
                        }
                        // The popup shows only while at most six broadcasters are cached, and
                        // closes after 15 s.
                        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 6) {
                            inviteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applyParty(RoomInfoCache.getInstance().getRoomid());
                                    if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                        mSmartPopupWindow.dismiss();
                                    }
                                }
                            });
                            if (mSmartPopupWindow != null && !mSmartPopupWindow.isShowing()) {
                                mSmartPopupWindow.showAtAnchorView(mBtmLayout, 4, 0);
                            }
                            getGuidUsageHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                        mSmartPopupWindow.dismiss();
                                    }
                                }
                            }, 15 * 1000);
                        } else {
                            AppLogger.getInstance().debug("showInvite", "已经有嘉宾");
                        }
                    }
                }
            }, 2 * 60 * 1000);
        }
    }

    /**
     * After one minute, adds a join line for audience with at least one online user, not
     * broadcasting and not applied.
     */
    void showUserInvite() {
        if (RoomInfoCache.getInstance().isMaster()) {
            return;
        }
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnlineNum < 1) {
                    AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                    return;
                }
                if (RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid())) {
                    AppLogger.getInstance().debug("showInvite", "isBroadCast :" + mOnlineNum);
                    return;
                }
                if (isApply) {
                    AppLogger.getInstance().debug("showInvite", "isApplyed :" + mOnlineNum);
                    return;
                }
                addASystemMsg(RoomMsgType.APPLY, "0", null, CommonUtils.getString(R.string.join));
            }
        }, 60 * 1000);
    }

    @Override
    public void showWheelSurfPW() {
        if (mOnProxyListener.chatRoomConnectSuccess()) {
            if (mBtmWheelSurfPoint.getVisibility() == View.VISIBLE) {
                mBtmWheelSurfPoint.setVisibility(View.GONE);
                UserLoginInfo.getInstance().getSpUtils().put("wheel_surf_tips_point", Boolean.FALSE);
            }
            initWheelSurfPopupWindow();
            mWheelSurfPopupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
        } else {
            CommonUtils.showToast(getString(R.string.luck_connect_try));
        }
    }

    @Override
    public void showWinTips(String userName, int multiple, long amount, int origin) {
        if (luckGiftSuperWinView != null) {
            luckGiftSuperWinView.showGiftWin(userName, multiple, amount, origin);
        }
    }


    private TextView tvFansScore;// 主播送礼热度

    private TextView tvHostUpTime;// 主播上热度持续时间
    private View hostUpView;// 主播上热度
    List<ChatRoomUserInfoResponse.TagBanner> mTagBanners = new ArrayList<>();

    private ImageView ivSofa, hangUpAudio;

    /**
     * With showView true it records the boost gift id and, for positive seconds, restarts through
     * the false branch. With false it acts only for the recorded id: any running countdown is
     * replaced by one for the given seconds and the boost view shows until it finishes.
     */
    @Override
    public void startGiftUpTime(boolean showView, int giftUpId, long seconds) {
        if (showView) {
            this.giftUpId = giftUpId;
            if (seconds > 0) {
                startGiftUpTime(false, giftUpId, seconds);
            }
        } else if (giftUpId == this.giftUpId && seconds > 0) {
            hostUpDownTime = seconds;
            if (giftUpDownTimer != null) {
                giftUpDownTimer.cancel();
                giftUpDownTimer = null;
            }
            giftUpDownTimer = new CountDownTimer(hostUpDownTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    StringBuilder builder = new StringBuilder();
                    tvHostUpTime.setText(TimeUtil.getRankCountDown(millisUntilFinished, builder));
                }

                @Override
                public void onFinish() {
                    if (giftUpDownTimer != null) {
                        giftUpDownTimer.cancel();
                        giftUpDownTimer = null;
                    }
                    hostUpView.setVisibility(View.GONE);
                    hostUpDownTime = 0;
                }
            };
            giftUpDownTimer.start();
            hostUpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startPK(RoomPKStartResponse.RoomPKStartData data) {
        if (null != mRoomPKLayout) {
            mRoomPKLayout.startPK(data, mOnProxyListener, this);
            if (!TextUtils.isEmpty(data.getContent())) {
                addASystemMsg(RoomMsgType.PKStart, "", "", data.getContent());
            }
        }
    }

    @Override
    public void startPKBao(RoomPKBao bao) {
        if (null != mRoomPKLayout && null != bao) {
            mRoomPKLayout.startBaoTime(bao);
            if (!TextUtils.isEmpty(bao.getContent())) {
                addASystemMsg(RoomMsgType.PKMsg, "", "", bao.getContent());
            }
        }
    }

    @Override
    public void startPKCountDown(RoomPKBao bao) {
        if (null != mRoomPKLayout && null != bao) {
            mRoomPKLayout.startCountDown(bao);
        }
    }

    @Override
    public void switchUI() {
        if (null != mRoomChatMsgPanel) {
            mRoomChatMsgPanel.switchUI(false);
        }
    }

    @Override
    public void takeSnap(String path, com.brivovan.live.agora.avchat.helper.SnapshotCallback shapshotCallback) {
        if (null == shapshotCallback) {
            return;
        }
        mOnProxyListener.takeSnap(path, new com.brivovan.live.agora.avchat.helper.SnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(Bitmap bitmap) {
                if (null != bitmap) {
                    Bitmap currView = ImageLoader.captureView(mParentLayout, 0, 0);
                    Bitmap destBitmap = null;
                    if (currView != null) {
                        destBitmap = ImageLoader.blendBitmap(bitmap, currView, currView.getWidth(), currView.getHeight());
                    }
                    bitmap = null != destBitmap ? destBitmap : bitmap;
                }
                shapshotCallback.onTakeSnapshotResult(bitmap);
            }
        });
    }

    /**
     * 设置连麦状态
     *
     * @param status true:空闲 false:非空闲
     */
    void toggleLianmaiBtnStatus(boolean status) {
        // The idle look needs status true and no pending click; otherwise the button greys for
        // audience and, for the user's own guest seat, becomes the full-alpha hang-up button.
        if (status && !mLianMaiClick) {
            mBtmLianmai.setVisibility(View.VISIBLE);
            mBtmLianmai.setAlpha(1f);
            ivSofa.setImageResource(R.drawable.icon_party_sofa_nor);
            if (!applyLot.isAnimating()) {
                applyLot.playAnimation();
            }
        } else {
            mBtmLianmai.setVisibility(View.GONE);
            hangUpAudio.setVisibility(View.GONE);
            applyLot.setVisibility(View.VISIBLE);
            applyLot.cancelAnimation();
            applyLot.setProgress(0f);
            if (!RoomInfoCache.getInstance().isMaster()) {
                mBtmLianmai.setVisibility(View.VISIBLE);
                mBtmLianmai.setAlpha(0.5f);
                ivSofa.setImageResource(R.drawable.icon_party_sofa_dis);
            }
            if (RoomInfoCache.getInstance().isSelfGuest(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
                mBtmLianmai.setVisibility(View.VISIBLE);
                mBtmLianmai.setAlpha(1f);
                hangUpAudio.setVisibility(View.VISIBLE);
                applyLot.setVisibility(View.GONE);
                hangUpAudio.setImageResource(R.drawable.icon_party_over);
            }
        }

        // Room type decides the final visibility: live house rooms hide the button and others show
        // it, overriding the branches above.
        if (RoomInfoCache.getInstance().isLiveHouse()) {
            mBtmLianmai.setVisibility(View.GONE);
        } else {
            mBtmLianmai.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void tryEndPK() {
        mRoomPKLayout.askToEndPk();
    }

    @Override
    public synchronized void updateAudience() {
        getHandler().post(updateAudienceRunable);
    }

    @Override
    public void updateBroadCast() {
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
            isAddBroadCaster = true;
        }

        if (mTopMic.getVisibility() == View.VISIBLE) {
            if (RoomInfoCache.getInstance().getMasterInfo().getAudioMuted() == 1) {
                mTopMic.setVisibility(View.GONE);
            }
        }

        refreshView();
    }

    @Override
    public void updateEventLayout(Event event) {
        if (event != null && event.getPosition() == 1) {
            updateNormalEvent(event);
        }
    }

    @Override
    public void updateGiftPopupWindowCoinAndGold(long coin, long score, int type, int position, boolean full) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.setCoin(coin);
            mGiftDialog.setScore(score);
            if (full) {
                mGiftDialog.scrollToGiftPosition(position, type);
            }
        }
    }

    @Override
    public void updateMasterAppface(String appface, String nickname, RoomHonor honor, List<ChatRoomUserInfoResponse.TagBanner> tagBanners) {
        if (RoomInfoCache.getInstance().isAudioParty()) {
            audioTypeView.setVisibility(View.VISIBLE);
            audioLot.playAnimation();//这里需要动画
        } else {
            audioTypeView.setVisibility(View.GONE);
        }
        if (null != tagBanners && tagBanners.size() > 0) {
            mTagBanners = tagBanners;
            List<String> data = new ArrayList<>();
            for (ChatRoomUserInfoResponse.TagBanner banner : tagBanners) {
                data.add(banner.getTitle());
            }
            mHostRankView.setData(data, new MarqueeTextView.OnTextClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (null != tagBanners) {
                        ChatRoomUserInfoResponse.TagBanner banner = tagBanners.get(position);
                        if (null != banner) {
                            Navigator.openPage(new WeakReference<>(activity.get()), banner.getUri_type(), banner.getUri_param());
                        }
                    }
                }
            });
            mHostRankView.setVisibility(View.VISIBLE);
        } else {
            mHostRankView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(appface)) {
            ImageLoader.loadImage(mMasterPhotoImage, appface);
        }
        if (null != honor && null != honor.getHead() && !TextUtils.isEmpty(honor.getHead().getWebp())) {
            ImageLoader.loadImage(mMasterPre, honor.getHead().getWebp(), R.drawable.transparent_img);
        }
        if (!TextUtils.isEmpty(nickname)) {
            mNicknameText.setText(nickname);
        }

        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
            if (mTopBeanLayout.getVisibility() == View.VISIBLE) {
                mTopBeanLayout.setVisibility(View.GONE);
            }
        } else {
            if (mTopBeanLayout.getVisibility() == View.GONE) {
                mTopBeanLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateNobleZuoNum(int priorityId, boolean Noble) {
    }

    @Override
    public void updateOnlineNum(int onlineNum) {
        mOnlineNum = onlineNum;
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mOnlineNumText.setText(CommonUtils.formatCount(mOnlineNum, false));
                }
            });
        }
    }

    @Override
    public void updatePKRankUserScore(boolean clearScore, String openId, String name, long score) {
    }

    @Override
    public void updatePKScore(int aScore, int bScore) {
        handler.post(() -> {
            if (mRoomPKLayout.getVisibility() == View.VISIBLE) {
                mRoomPKLayout.updatePKScore(aScore, bScore);
            }
        });
    }

    @Override
    public void updateRedBagInfo(RedBagMsg redBagMsg) {
        if (null != redBagMsg) {
            if (!TextUtils.isEmpty(redBagMsg.getMsg())) {
                addASystemMsg(RoomMsgType.RedBagSended, "0", null, redBagMsg.getMsg());
            }
            redBagMsg.getRedbaginfo();
        }

    }

    @Override
    public void updateRoomNotice(RoomNotice roomNotice) {
        if (null == roomNotice) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            String type = roomNotice.getBulletin_type();
            switch (type) {
                case "move":
                case "set":
                    setRoomNoticeUI(roomNotice);
                    break;
                case "close":
                    mRoomNoticeView.setVisibility(View.GONE);
                    break;
            }
        });
    }

    @Override
    public void updateUserInfo(BaseRoomUserInfo roomUserInfo, String beanNum, String score) {
        if (null != roomUserInfo && roomUserInfo.getSort() > 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<RoomUserInfo> userInfoList = RoomInfoCache.getInstance().getTopUserInfos();
                    List<RoomUserInfo> tempElems = new ArrayList<>();
                    if (null != userInfoList) {
                        tempElems.addAll(userInfoList);
                    }
                    if (null == roomUserInfo) {
                        return;
                    }
                    Iterator<RoomUserInfo> iterator = tempElems.iterator();
                    while (iterator.hasNext()) {
                        RoomUserInfo temp = iterator.next();
                        if (null != temp && temp.getUid().equalsIgnoreCase(roomUserInfo.getUid())) {
                            temp.setSort(roomUserInfo.getSort());
                            break;
                        }
                    }
                    updateAudience();
                }

            });
        }
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(beanNum)) {
                        mBeanText.setText(beanNum);
                    }
                    if (!TextUtils.isEmpty(score)) {
                        tvFansScore.setText(score);
                    }
                }
            });
        }
    }

    @Override
    public void updateWheelSurfBaoInfo(ChatRoomUserInfoResponse.WheelSurfBao wheelSurfBao) {
        if (null != wheelSurfBao) {
            if (null != mWheelSurfPopupWindow && mWheelSurfPopupWindow.isShowing()) {
                mWheelSurfPopupWindow.reset();
            }
            if (!TextUtils.isEmpty(wheelSurfBao.getMsg())) {
                addASystemMsg(RoomMsgType.WheelSurfBao, "0", null, wheelSurfBao.getMsg());
            }
            final String giftUrl = ApiUrls.getGiftIconUrl(wheelSurfBao.getGiftid());
            mTopIconPanel.addWheelSurf(wheelSurfBao.getCountdown(), giftUrl);
        }
    }

    /**
     * 转盘定时器结束回调
     */
    @Override
    public void wheelSurfTimerEnd() {
        if (null != mWheelSurfPopupWindow && mWheelSurfPopupWindow.isShowing()) {
            mWheelSurfPopupWindow.onTimerEnd();
        }
    }
}
