package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.MoveFrameLayout;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.brivovan.live.common.callback.RoomEventCallback;
import com.brivovan.live.common.util.locale.LanguageManager;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.live.RoomTopIcon;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.chatroom.helper.game.ChatRoomHandler;
import com.brivovan.live.love.gift.widget.GiftFrameLayout;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinFrameLayout;
import com.brivovan.live.love.live.view.RoundProgressBar;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.vlive.room.view.RoomHeartLayout;
import com.brivovan.live.vlive.room.view.RoomNoticeView;
import com.brivovan.live.vlive.room.view.RoomTouchView;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.adapter.top.LiveTopListAdapter;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;
import com.brivovan.live.vlive.seat.view.LiveLuckGiftSuperWinView;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import span.text.core.listener.OnSpanItemClickListener;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.PkRoomFragmentControl;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.live.view.LiveVipWelcomeView;
import io.agora.vlive.ui.live.view.RoomInLevelLayout;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.ui.panel.TopIconPanel;
import io.agora.vlive.ui.views.MarqueeTextView;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class RoomLayerFragment extends BaseFragment implements View.OnClickListener,
    OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomEventCallback, IRoomStateChange {

    ImageView mTopMic;
    private TextView mBeanText;
    RoomPKLayout mRoomPKLayout;
    private ImageView spiceGift;
    private ConstraintLayout spiceLayout;
    private TextView mInLevelText;
    private TextView mInNicknameText;
    /**
     * Backs the top-user row; item clicks index into this list.
     */
    private Vector<RoomUserInfo> mTopUsers = new Vector<>();
    private TextView mBoxCountDownText;
    private TextView mInRoyalMsgView;
    private LinearLayout mInLayout;
    private ViewGroup topInTipsLayout;
    private View topInChibangView;
    private ImageView topInTipsBgView;
    private TextView topInTipsView;
    private RoomInLevelLayout mRoomInLevelLayout;
    private SmoothLinearLayoutManager linearLayoutManager;
    ImageView topMore;
    private WeakReference<Activity> activity;
    private OnProxyListener mOnProxyListener;

    private LiveTopListAdapter mRoomUserAdapter;
    private RoomNoticeView mRoomNoticeView;//房间公告
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private RecyclerView mMsgListView;

    private LinearLayout mTopBeanLayout;
    private RecyclerView mAuthListView;
    private View mLiveFollow;
    private ImageView mMasterPhotoImage;
    private SimpleDraweeView mMasterPre;
    private RoomTouchView mTouchLayout;
    private TextView mNicknameText;
    private TextView mOnlineNumText;
    private TextView tvFansScore;
    private LottieAnimationView liveStatusView;

    private RelativeLayout mParentLayout;
    private AudienceDrawerLayout seatDrawerLayout;
    private View mBoxLayout;
    private View topFansRankView;
    private MoveFrameLayout gameSmallView;

    private View mTopLayout;
    private View mBtmLayout;
    PkRoomFragmentControl mPkRoomFragmentControl;

    private ImageView gift2;
    private ImageView gift3;
    private ImageView giftOther;
    MarqueeTextView mHostRankView;
    private View hostUpView;
    private TextView tvHostUpTime;

    private View rootView;
    private FrameLayout audioTypeView;
    private LottieAnimationView audioLot;

    private RelativeLayout mGiftProgressLayout;//连赠动画
    private RoundProgressBar mGiftSendConProgess;
    private SimpleDraweeView mGiftConImg;
    private TextView mGiftConNum;

    private RoomHeartLayout mRoomHeartLayout;//送礼物爱心的背景
    private BigGiftPanel mBigGiftPanel;//超级大礼物（礼物公告）

    private GiftFrameLayout giftFrameLayout1;
    private GiftFrameLayout giftFrameLayout2;
    private GiftFrameLayout giftFrameLayout3;
    private GiftWinFrameLayout giftWinFrameLayout1;
    private GiftWinFrameLayout giftWinFrameLayout2;

    private com.brivovan.live.love.gift.widget.GiftControl giftControl;
    private com.brivovan.live.love.gift.widget.giftwin.GiftWinControl giftWinControl;
    private TopIconPanel mTopIconPanel;
    private BannerViewPager liveBanner;
    private View mBtmExit;
    private View mBtmGift;
    private View mBtmMsgBtn;
    private View mBtnSmall;
    private View mBtnMenu;
    private ImageView hangUpAudio;
    private View mBtmLianmai;
    //申请上麦动画
    private LottieAnimationView applyLot;
    private View mBtmWheelSurf;
    private View mBtmWheelSurfPoint;
    private LiveFansRankDialog fansRankDialog;
    private ImageView btnPk;
    private Gift gift1Data;
    private TextView giftTips;
    private ImageView ivSofa;
    private LiveVipWelcomeView liveVipWelcomeView;
    private LiveLuckGiftSuperWinView luckGiftSuperWinView;
    private MotionLayout motionLayout;
    /**
     * Public flags, read from user settings at the end of initViews.
     */
    public boolean isCLickTool = false;
    public boolean isGiftTips = false;


    /**
     * Binds every view and wires listeners. activity and mOnProxyListener must already be set,
     * since both are dereferenced here. setLiveUI, the shop calls and the stored settings run
     * last, after all views are found.
     */
    private void initViews(View view) {
        rootView = view;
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
        // Any touch on this overlay hides the gift panel; returning false lets the event reach the
        // views underneath.
        view.findViewById(R.id.room_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideGift();
                return false;
            }
        });
        // Tapping the spice area sends whatever gift1Data holds at click time; a long press is
        // handled by longGiftListener.
        spiceLayout.setOnClickListener(v -> sendGift(gift1Data));
        spiceLayout.setOnLongClickListener(longGiftListener);
        gift2.setOnClickListener(this);
        gift3.setOnClickListener(this);
        giftOther.setOnClickListener(this);
        giftTips.setOnClickListener(this);

        hostUpView = view.findViewById(R.id.host_up_layout);
        tvHostUpTime = view.findViewById(R.id.tv_host_up_time);
        topFansRankView = view.findViewById(R.id.live_fans_layout);
        // A new dialog is built on each click from the current cached fans ranking. Choosing a
        // user first performs a click on the touch layout, then opens that user's card.
        topFansRankView.setOnClickListener(v->{
            fansRankDialog = new LiveFansRankDialog(RoomInfoCache.getInstance().getFansRankList());
            fansRankDialog.setShowUserCard((position, uid) -> {
                mTouchLayout.performClick();
                showUserInfoDialog(uid);
            });
            fansRankDialog.show(getChildFragmentManager(),"dialog");
        });
        tvFansScore = view.findViewById(R.id.fans_number);
        mHostRankView = view.findViewById(R.id.user_rank);
        audioTypeView = view.findViewById(R.id.audio_type_view);
        audioLot = view.findViewById(R.id.audio_lot);

        mTouchLayout.setListener(mOnProxyListener, this);

        mMasterPhotoImage = view.findViewById(R.id.live_master_photo);
        mMasterPre = view.findViewById(R.id.webp_pre);
        mNicknameText = view.findViewById(R.id.live_master_nickname);

        mOnlineNumText = view.findViewById(R.id.live_online_num);
        mLiveFollow = view.findViewById(R.id.livefollow);

        liveStatusView = view.findViewById(R.id.lottie_live_status);
        // The live-status animation loops indefinitely from creation.
        liveStatusView.setAnimation(R.raw.parting_lot_oringe);
        liveStatusView.setRepeatCount(LottieDrawable.INFINITE);
        liveStatusView.playAnimation();

        topMore = view.findViewById(R.id.top_more);
        topMore.setOnClickListener(this);

        seatDrawerLayout = view.findViewById(R.id.seat_drawer_end_layout);
        seatDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is inspected. A press on topMore is left alone so its own click
                // decides the drawer state instead of the drawer closing first. Any other press
                // closes an open drawer, and the event is never consumed.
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
        // activity is a WeakReference; get() returns null if the activity is gone, so this must
        // run while it is alive.
        linearLayoutManager = new SmoothLinearLayoutManager(activity.get());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Stacking from the end makes the horizontal avatar row fill from its trailing edge.
        linearLayoutManager.setStackFromEnd(true);
        mAuthListView.setLayoutManager(linearLayoutManager);
        mAuthListView.setHasFixedSize(true);
        mRoomUserAdapter = new LiveTopListAdapter(0, null);
        mRoomUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions are checked against mTopUsers, not the adapter's data; clicks past its
                // end or on a null entry do nothing.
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
        mPkRoomFragmentControl = new PkRoomFragmentControl(view, activity);
        mGiftProgressLayout = view.findViewById(R.id.gift_conn_progress_layout);
        mGiftSendConProgess = view.findViewById(R.id.gift_send_progress);
        mGiftConImg = view.findViewById(R.id.gift_send_conn_img);
        mGiftConNum = view.findViewById(R.id.gift_conn_num);
        // The runnable exists only when the combo progress layout is in this layout; otherwise the
        // field stays null.
        if (mGiftProgressLayout != null) {
            mConnGiftProgressRunnable = new ConnGiftProgressRunnable();
        }

        mMsgListView = view.findViewById(R.id.room_msg_list_view);
        // The chat panel is created once and reused if initViews runs again, but init() is called
        // every time.
        if (mRoomChatMsgPanel == null) {
            mRoomChatMsgPanel = new RoomChatMsgPanelNew(activity, mMsgListView, this, this);
        }
        mRoomChatMsgPanel.init();

        mInLayout = view.findViewById(R.id.room_in_layout);
        mInRoyalMsgView = view.findViewById(R.id.room_in_royal_msg);
        mInLevelText = view.findViewById(R.id.room_in_level);
        mInNicknameText = view.findViewById(R.id.room_in_nickname);
        // INVISIBLE rather than GONE keeps the entry banner's space reserved in the layout.
        mInLayout.setVisibility(View.INVISIBLE);
        mRoomInLevelLayout = view.findViewById(R.id.room_in_level_layout);

        //商城道具礼物连赠动画
        giftFrameLayout1 = view.findViewById(R.id.im_gift_layout1);
        giftFrameLayout2 = view.findViewById(R.id.im_gift_layout2);
        giftFrameLayout3 = view.findViewById(R.id.im_gift_layout3);
        giftControl = new com.brivovan.live.love.gift.widget.GiftControl(getActivity());
        //添加到队列中
        giftControl.addGiftLayouts(giftFrameLayout1, giftFrameLayout2, giftFrameLayout3);

        //中奖礼物连赠动画
        giftWinFrameLayout1 = view.findViewById(R.id.im_gift_win_layout1);
        // Each win slot gets its own background index, 1 and 2, matching its queue position.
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
        mTopIconPanel = new TopIconPanel(this, new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                RoomTopIcon roomTopIcon = (RoomTopIcon) data;
                // Only banner types 1 (red-bag list) and 3 (wheel) react; other types are ignored.
                // data is cast to RoomTopIcon, so the banner must only carry that type.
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
        mTopIconPanel.init(topIconViewStub, view);

        //宝箱计时view
        mBoxLayout = view.findViewById(R.id.room_box_layout);
        mBoxCountDownText = view.findViewById(R.id.room_box_time);

        mBoxLayout.setOnClickListener(this);

        liveBanner = view.findViewById(R.id.live_guide_banner);


        topInTipsLayout = view.findViewById(R.id.room_in_top_tips_layout);
        topInChibangView = view.findViewById(R.id.room_in_top_tips_chibang);
        topInTipsBgView = view.findViewById(R.id.room_in_top_tips_bg);
        topInTipsView = view.findViewById(R.id.room_in_top_tips_text_view);


        mRoomNoticeView = view.findViewById(R.id.room_notice_view);
        // Room type 2 is treated as the master view for the notice, which controls whether it
        // shows the master's options.
        mRoomNoticeView.setIsMaster(mOnProxyListener.getRoomType() == 2);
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
        // The join image is picked by UI language: the Chinese asset when the language is Chinese,
        // the English one otherwise.
        tv6.setImageResource(LanguageManager.getInstance().isChinese() ?
                R.drawable.join_cn : R.drawable.join_en);

        applyLot = view.findViewById(R.id.live_join_lot);
        ivSofa = view.findViewById(R.id.iv_sofa);

        mBtmWheelSurf = view.findViewById(R.id.live_btm_wheel_surf);
        mBtmWheelSurfPoint = view.findViewById(R.id.live_btm_wheel_surf_point);
        // The wheel badge starts hidden regardless of state.
        mBtmWheelSurfPoint.setVisibility(View.GONE);

        view.findViewById(R.id.btn_luck_game).setOnClickListener(this);
        // Visibility reflects ChatRoomHandler's state only at the time views are built; it is not
        // re-evaluated later.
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
        setLiveUI();

        //房间负责商城相关的接口
        getCoinNum();
        getFunnyGift();

        seatDrawerLayout.setRoomLayerFragment(this);

        // Both flags default to false when the settings have no stored value.
        isCLickTool = UserSession.getInstance().getSettings().getBoolean("live_click_tool", false);
        isGiftTips = UserSession.getInstance().getSettings().getBoolean("live_gift_tips", false);
    }

    private ConnGiftProgressRunnable mConnGiftProgressRunnable;

    /**
     * Counts the combo-send progress bar down from its maximum in steps of 30 every 30 ms. If the
     * max were 3000, that is 100 ticks, about 3 s. When it reaches zero or below, the quick-send
     * view is hidden and any selected gift in both gift dialogs is cleared. The field initializer
     * reads mGiftSendConProgess, so an instance can only be built after that bar is bound.
     */
    class ConnGiftProgressRunnable implements Runnable {
        private int progress = mGiftSendConProgess.getMax();

        @Override
        public void run() {
            if (progress > 0) {
                mGiftSendConProgess.setProgress(progress);
                progress -= 30;
                // Rescheduling stops once handler is null, so the countdown simply halts without
                // hiding the view. It reposts the shared mConnGiftProgressRunnable field, so a
                // progress reset on that instance takes effect on the next tick.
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
         * Restarts or extends the countdown; any value above zero keeps the loop running on its
         * next tick, zero or below ends it on the next tick.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }
    }


}
