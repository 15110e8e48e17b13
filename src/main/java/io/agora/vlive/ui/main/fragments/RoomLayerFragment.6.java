package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import span.text.core.listener.OnSpanItemClickListener;
import com.airbnb.lottie.LottieAnimationView;
import com.luck.picture.lib.tools.ToastManage;
import com.brameren.GameSdk;
import com.mz.brameren.view.SmallGameView;
import com.mz.brameren.view.listener.SmallWindowListener;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.base.ui.view.MoveFrameLayout;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.common.callback.RoomActionCallback;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.guid.GuidListener;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.http.LianMaiListResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.events.LiveEventStore;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.gift.view.LivePartGameDialog;
import com.brivovan.live.love.gift.widget.GiftControl;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinControl;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.UiUtils;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.PkRoomFragmentControl;
import io.agora.vlive.pk.view.RoomPKIntroDialog;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;

import java.lang.ref.WeakReference;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 直播间布局Fragment，主要用来处理相关UI交互与页面数据更新
* */
public class RoomLayerFragment extends BaseFragment implements
        View.OnClickListener, OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener,
        RoomActionCallback, IRoomStateChange {

    /**
     * Held weakly so this fragment does not keep the activity alive, which means get() can return
     * null after the activity is collected.
     */
    private WeakReference<Activity> activity;
    private LottieAnimationView audioLot;
    private LiveFansRankDialog fansRankDialog;
    private MoveFrameLayout gameSmallView;
    private ImageView gift2;
    private ImageView gift3;
    private GiftControl giftControl;
    private GiftWinControl giftWinControl;
    private LottieAnimationView liveStatusView;
    private BigGiftPanel mBigGiftPanel;
    private View mBtmGift;
    private View mBtmWheelSurfPoint;
    private View mBtnMenu;
    private GiftDialog mGiftDialog;
    private LivePartGameDialog mLivePartGameDialog;
    private OnProxyListener mOnProxyListener;
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private UserComparator mUserComparator;
    private AudienceDrawerLayout seatDrawerLayout;
    private SmallGameView smallGameView;
    private ImageView spiceGift;
    /**
     * Both handlers post to the main looper, so queued runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean mLianMaiClick = false;
    private boolean isApply = false;
    Runnable loadOnlineUserRunable = new Runnable() {
        @Override
        public void run() {
            loadOnlineUser(0);
        }
    };
    long getTopUserLastRefreshTime = 0L;
    Handler mUsageHandler = new Handler(Looper.getMainLooper());
    boolean isEnterRoom = false;
    boolean sendRoomMsg = false;
    boolean isAddBroadCaster = false;

    /**
     * Orders users by sort descending, then score descending, so larger values come first. A null
     * user is placed after any non-null one, and two users tied on both fields compare equal.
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

    @Override
    public void onClickNew(TextView tvMsg) {
        String nickname = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_uid);
        if (TextUtils.isEmpty(nickname)) return;
    }

    @Override
    public void onClick(TextView widget, String text) {

    }

    @Override
    public void onLongClick(TextView tvMsg, cn.iwgang.simplifyspan.customspan.a info) {
        // Long-pressing a task-sign span does nothing. Otherwise the sender's nickname tag
        // prefills the input box.
        if (info.a() != null) {
            String type = info.a().toString();
            if (!TextUtils.isEmpty(type) && type.equals("span_task_sign"))
                return;
        }

        String nickname = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_nickname);
        if (TextUtils.isEmpty(nickname)) return;
        showInputLayout(nickname);
    }

    // 点击一些特殊信息
    @Override
    public void onItemClick(TextView tvMsg) {
        String url = (String) tvMsg.getTag(com.brivovan.live.R.id.span_tag_uid);
        if (TextUtils.isEmpty(url)) return;

       // Keys not listed here are ignored.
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
        String key = (String) view.getTag(com.brivovan.live.R.id.span_tag_uid);

        if (!TextUtils.isEmpty(key)) {
            // Keys are built from the enum ordinal plus "_guid", so an ordinal of 3 gives
            // "3_guid". Reordering RoomMsgType constants changes every key this matches.
            if (key.equalsIgnoreCase(RoomMsgType.APPLY.ordinal() + "_guid")) {
                if (isApply) {
                    return;
                }
                applyParty(RoomInfoCache.getInstance().getRoomid());
            } else if (key.equalsIgnoreCase(RoomMsgType.INVITE.ordinal() + "_guid")) {
                // Six broadcasters means every seat is taken, so the drawer is not opened.
                if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() >= 6) {
                    CommonUtils.showToast(getString(com.brivovan.live.R.string.live_room_full));
                    return;
                } else {
                    seatDrawerLayout.toggleDrawer();
                }

            } else if (key.equalsIgnoreCase(RoomMsgType.FollowMaster.ordinal() + "_guid")) {
                // A value above zero means the room is already followed, so the follow request is
                // skipped.
                if (RoomInfoCache.getInstance().getFollowed()>0) {
                    return;
                }
                addFollowRoom();

            } else {

               // Each matched key returns, so the person-info dialog below only opens for keys not
               // listed here. unit_share and unit_pk_intro return with no action, which keeps them
               // from opening that dialog.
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

                   case "unit_share":
                       return;

                   case "unit_pk_intro":
                       return;
               }


                // Spans tagged span_task_sign open the task dialog instead of a user profile.
                if (info.a()  != null) {
                    String type = info.a().toString();
                    if (!TextUtils.isEmpty(type) && type.equals("span_task_sign")) {
                        showTaskDialog();
                        return;
                    }
                }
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
        // Pending callbacks on both handlers are removed before handler is set to null, so no
        // queued runnable fires into a destroyed fragment.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (mUsageHandler != null)
            mUsageHandler.removeCallbacksAndMessages(null);
        if (mPkRoomFragmentControl != null)
            mPkRoomFragmentControl.onDestroy();
        // commitAllowingStateLoss is used because onDestroy can run after state has been saved,
        // when a plain commit would throw.
        try {
            if (mLivePartGameDialog != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fansRankDialog);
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
        // Unregisters from the bus registered in onLazyViewCreated. The observer is removed before
        // its key is dropped from the store.
        EventBus.getDefault().unregister(this);
        LiveEventStore.get().with(RoomLayerFragment.class.getName(), boolean.class).removeObserver(partyJoinObserver);
        LiveEventStore.get().removeKey(RoomLayerFragment.class.getName());
        super.onDestroyView();
    }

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
        // Registration happens before the proxy check, so the early return below still leaves this
        // fragment registered until onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        activity = new WeakReference<>(getActivity());
        // Without a proxy listener nothing here can work, so the host activity is finished and the
        // view is left uninitialised.
        if (mOnProxyListener == null) {
            activity.get().finish();
            return;
        }
        mUserComparator = new UserComparator();
        // the comparator is not guaranteed to satisfy TimSort's contract
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        initViews(view);
        // initViews must run first because it sets mBtmGift and the other views used below.
        mBtmGift.setVisibility(View.VISIBLE);
        // The proxy is told the fragment is ready only after the views exist, since its callbacks
        // touch them.
        mOnProxyListener.fragmentIsReady(this);
        // The share timer starts unless the room_share_show preference has been set to false. The
        // wheel point stays hidden unless wheel_surf_tips_point is true.
        if ((Boolean) UserLoginInfo.getInstance().getSpUtils().get("room_share_show", Boolean.TRUE)) {
            startShareMasterTimer();
        }
        boolean showWheelSurfPoint = (Boolean) UserLoginInfo.getInstance().getSpUtils().get("wheel_surf_tips_point", Boolean.FALSE);
        mBtmWheelSurfPoint.setVisibility(showWheelSurfPoint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLianMaiListUpdate(LianMaiListResponse.LianMaiListData data) {
        // A non-empty mic-link list takes the chat panel out of big mode. A null or empty list
        // leaves it unchanged.
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            setChatBigMode(false);
        }
    }

    /**
     * Entering a new room resets per-room flags and drops the cached gift dialog so it is rebuilt
     * for this room. The guide is skipped in a live-house room.
     */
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
            // The red dot is shown only while the updated counter is positive, and a cleared
            // counter hides it.
            mBtmWheelSurfPoint.setVisibility(View.GONE);
        } else {
            mBtmWheelSurfPoint.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDrawerEvent(EventBusEntity.RefreshDrawer drawer) {
        GuidController.show(activity.get(), mBtnMenu, new GuidListener() {
            @Override
            public void onGuidEvent(GuidController.GuidType type) {
                showTool(mBtnMenu);
            }
        });
        // Refreshes that arrive within 5000 ms of the last one are not run at once. While the
        // drawer is open, the reload is re-posted instead, after removing any pending post so only
        // one reload stays queued.
        if (!TimeUtil.checkIsTimeOut(getTopUserLastRefreshTime, 5000L)) {
            if (seatDrawerLayout.isDrawerOpen()) {
                getHandler().removeCallbacks(loadOnlineUserRunable);
                getHandler().postDelayed(loadOnlineUserRunable, System.currentTimeMillis() - getTopUserLastRefreshTime);
            }
            return;
        }
        // Outside the 5000 ms window the reload runs on the next loop pass, and only while the
        // drawer is open.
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
        // A view can have only one parent, and addView throws if smallGameView is still attached
        // elsewhere. It is detached first so the same instance can be reused.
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
        // The mic icon is hidden first, then shown only when fewer than two broadcasters are
        // present and the master's audioMuted is zero or below.
        mTopMic.setVisibility(View.GONE);
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() < 2 && RoomInfoCache.getInstance().getMasterInfo().getAudioMuted() <= 0) {
            mTopMic.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(uid)) { return; }
        // Only the current user's own seat change updates the mic-link flag, which becomes true on
        // going up and false on going down.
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
            seatDrawerLayout.closeDrawer();
        }
    }

    PkRoomFragmentControl mPkRoomFragmentControl;

    RoomPKLayout mRoomPKLayout;

    ImageView mTopMic;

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

        // The PK-again state is offered only in a live-house room that is in PK and only while the
        // PK layout is on screen.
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
        // The state is cached before the switch, so every state is stored even though only PK
        // changes the chat panel.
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
        // The chat panel is paused before the fragment's own stop runs, and resumed before
        // super.onResume.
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

}
