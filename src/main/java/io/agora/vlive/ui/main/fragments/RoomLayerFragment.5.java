package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.ToastManage;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.callback.room.RoomActionCallback;
import com.brivovan.live.keep.bean.CarInfo;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomBoxGetResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.chatroom.helper.RoomIdStore;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.events.LiveEventStore;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.dialog.InviteDialog;
import com.brivovan.live.vlive.room.view.BoxRewardDialog;
import com.brivovan.live.vlive.room.view.RoomBoxDialog;
import com.brivovan.live.vlive.room.view.RoomInputPopupWindow;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.RoomNoticeView;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.wheelsurf.WheelSurfPopupWindow;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import app.log.KLog;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.lianmai.ILianmai;
import io.agora.vlive.ui.manage.ManagerListDialog;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.ui.views.MarqueeTextView;
import span.text.core.listener.OnSpanItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class RoomLayerFragment extends BaseFragment implements View.OnClickListener, OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomActionCallback, IRoomStateChange {

    /**
     * Clears the top-user list both locally and in RoomInfoCache, then redraws it. The cached
     * lists are reset to null, not to empty lists.
     */
    @Override
    public void clearAuthList() {
        mTopUsers.clear();
        RoomInfoCache.getInstance().setOnLineNum(0);
        RoomInfoCache.getInstance().setTopUserInfos(null);
        RoomInfoCache.getInstance().setUserInfos(null);
        refreshTopUserList();
    }

    private View mTopLayout;

    private View mLiveFollow, mBtmLianmai;

    private ImageView mMasterPhotoImage;

    private TextView mNicknameText;

    MarqueeTextView mHostRankView;

    private RoomNoticeView mRoomNoticeView;

    private GiftDialog mGiftDialog;

    private BigGiftPanel mBigGiftPanel;

    private RoomMenuPopupWindow mBottomMenuPW;

    /**
     * Work posted here always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Vector methods are synchronized, so a single add or clear from another thread cannot corrupt
     * the list.
     */
    private Vector<RoomUserInfo> mTopUsers = new Vector<>();

    /**
     * Pending ride entries. clearRoom empties it so entries never carry over into the next room.
     */
    private Deque<CarInfo> mRideQueue = new LinkedList<>();

    ILianmai mInviteLianmai;
    private ILianmai mLianMaiApplyDialog;

    private RoomInputPopupWindow mRoomInputPopupWindow;

    private RoomChatMsgPanelNew mRoomChatMsgPanel;

    private boolean mLianMaiClick = false;

    private WeakReference<Activity> activity;

    private Gift gift2Data, gift3Data;
    private View mBoxLayout;
    private CountDownTimer mFollowMasterTimer;
    private AudienceDrawerLayout seatDrawerLayout;
    private WheelSurfPopupWindow mWheelSurfPopupWindow;
    private LottieAnimationView liveStatusView, applyLot;
    private RoomBoxDialog mBoxAwardDialog;
    private boolean isApply = false;
    private MotionLayout motionLayout;
    public boolean isCLickTool = false;
    private TextView giftTips;
    private ImageView ivSofa;
    private InviteDialog mInviteDialog;
    ManagerListDialog mManagerListDialog;
    private OnProxyListener mOnProxyListener;
    RoomPKLayout mRoomPKLayout;
    private long hostUpDownTime = 0L;
    private int giftUpId = 0;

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
                // Tapping while the menu is already open does nothing. Otherwise the tool-click
                // flag is stored in settings before the menu is shown.
                if (mBottomMenuPW != null && mBottomMenuPW.isShowing()) return;
                isCLickTool = true;
                UserSession.getInstance().getSettings().putBoolean("live_click_tool", true);
                showTool(v);
                break;

            case R.id.live_master_photo:
                // The user dialog is keyed by the room id, so nothing opens until a room id is
                // known.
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
                // Taps are ignored while mLianMaiClick is set.
                if (mLianMaiClick) return;
                applyParty(RoomInfoCache.getInstance().getRoomid());
                break;
            case R.id.btn_pk:
                showPKPW();
                break;
            case R.id.btn_luck_game:
                mOnProxyListener.showGame(GameManager.GameType.LuckNum);
                break;
            case R.id.room_gift_1:
                // A quick-gift slot does nothing until its gift data has been assigned.
                if (null == this.gift2Data) return;
                this.sendGift(this.gift2Data);
                break;
            case R.id.room_gift_2:
                if (null == this.gift3Data) return;
                this.sendGift(this.gift3Data);
                break;
            case R.id.room_gift_other:
                motionLayout.S();
                showGiftPopWindow(true, null, 1);
                break;
            case R.id.live_btm_wheel_surf:
                showLiveGamePop();
                break;
            case R.id.live_gift_tips:
                // Dismissing the tip is stored in settings, so the flag outlives this fragment.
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

    long getTopUserLastRefreshTime = 0;

    public void loadOnlineUser(int online) {
        // Online counts that arrive before the room is entered are dropped.
        if (!isEnterRoom) return;
        if (mOnProxyListener != null) {
            // The timestamp is recorded only when a request is actually passed to the proxy
            // listener.
            getTopUserLastRefreshTime = System.currentTimeMillis();
            mOnProxyListener.refreshRoomInfos(online);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is passed as owner, so the observation is bound to the fragment's
        // lifecycle.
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
        // In live-house rooms the lianmai button is left as it was after a refusal.
        if (!RoomInfoCache.getInstance().isLiveHouse()) {
            toggleLianmaiBtnStatus(false);
        }
    }

    @Override
    public void inviteLive(RoomUserInfo userInfo, SimpleCallBack<HttpBaseResponse> back) {
        if (userInfo == null) return;
        // Both flags are passed as true for an invitation, and the uid is sent as a string.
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
        // The toast is shown only when the user who was added is the logged-in user.
        if (!TextUtils.isEmpty(roomUserJoinInfo.getMsg()) && roomUserJoinInfo.getAdduid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            CommonUtils.showToast(roomUserJoinInfo.getMsg());
        }

        if(mRoomChatMsgPanel != null) mRoomChatMsgPanel.switchPK(true);
        // The top mic indicator is hidden once the user becomes a PK audience member.
        if (mTopMic.getVisibility() == View.VISIBLE) mTopMic.setVisibility(View.GONE);
        refreshView();
    }

    @Override
    public void endPK() {
        this.mRoomPKLayout.onPkstop();
        // The lianmai button comes back only when there is no proxy listener or the current user
        // is the master. The live-house check below runs last, so in those rooms the button always
        // ends up hidden.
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

    boolean sendRoomMsg = false;
    boolean isEnterRoom = false;

    @Override
    public void clearRoom() {
        if(mHostRankView!=null) {
            mHostRankView.clearViewFlipper();
        }

        // If the views are not inflated yet, only the host rank flipper is cleared. sendRoomMsg,
        // isEnterRoom and the cached room data then keep their old values.
        if (mMasterPhotoImage == null) return;

        sendRoomMsg = false;
        // With isEnterRoom false, loadOnlineUser ignores refresh requests until the next room is
        // entered.
        isEnterRoom = false;
        mMasterPhotoImage.setImageResource(R.drawable.default_circle_bg);
        mNicknameText.setText(CommonUtils.getString(R.string.loading));
        RoomInfoCache.getInstance().setOnLineNum(0);
        RoomInfoCache.getInstance().setTopUserInfos(null);
        RoomInfoCache.getInstance().setUserInfos(null);
        mLiveFollow.setVisibility(View.GONE);
        mBoxLayout.setVisibility(View.GONE);
        giftUpId = 0;
        hostUpDownTime = 0;

        endTimer();
        updateOnlineNum(0);
        updateUserInfo(null, "0", "0");
        showMasterRankInfo(null);
        addRocketCountDown(0);
        showEventLayout(null);
        showWeekStarInfo(null);
        RoomIdStore.getInstance().clear();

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
        // endPK runs late in the reset so the lianmai button state is rebuilt after the other
        // panels are cleared. The room state is set to NORMAL only after it returns.
        endPK();
        RoomInfoCache.getInstance().setRoomState(RoomConstants.RoomState.NORMAL);

        // The PK id goes back to -1 whenever the room is cleared.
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
                        // Result 1 counts as success and shows nothing. Any other result shows the
                        // server's message.
                        if (object.getResult() == 1) {
                        } else {
                            CommonUtils.showToast(object.getMsg());
                        }
                    }
                });
    }

    public void getLiveBox() {
        // While the box countdown is still running, a dialog with the remaining time is shown and
        // no request is made.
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
                        // The reward dialog needs both result 1 and non-null data. Anything else
                        // shows the server's message.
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

    ImageView mTopMic;
    private long mBoxLeftTime;
    private ViewGroup topInTipsLayout;

    void changeMicState(int state) {
        // State 1 hides the top mic. Any other state is refused when the broadcaster list holds
        // one user or none, and then setMemu is never called. A null broadcaster list lets it
        // through.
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

    void changeMsgStatus() {
        if(mRoomChatMsgPanel==null){
            return;
        }
        // The history list is updated off the main thread. refreshList is posted back to the UI
        // thread because views must only be touched there.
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
                for (RoomMsgBean bn : list) {
                    // FollowMaster rows follow the cached follow count: above 0 gives button
                    // status 1, otherwise 0. APPLY rows follow isApply in the same way.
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

    Handler mUsageHandler = new Handler(Looper.getMainLooper());
    RoomUserInfo mLastUserInfo = null;

    Handler getGuidUsageHandler() {
        // If the handler has been set to null, a new one on the main looper takes its place.
        if (mUsageHandler == null) {
            mUsageHandler = new Handler(Looper.getMainLooper());
        }
        return mUsageHandler;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // Lazily creates a placeholder user with a sentinel uid and sort value.
    RoomUserInfo getLastUserInfo() {
        // The same placeholder instance is returned on every later call.
        if (mLastUserInfo == null) {
            mLastUserInfo = new RoomUserInfo();
            mLastUserInfo.setUid("-10001");
            mLastUserInfo.setSort(-1L);
        }
        return mLastUserInfo;
    }

    // A status of 1 hides the follow button; any other value shows it in rooms of type 1.
    @Override
    public void hideTopFollowBtn(int status) {
        if (status == 1) {
            // The timer is nulled as well as cancelled. The early return below then only skips
            // redundant visibility changes.
            if (mFollowMasterTimer != null) {
                mFollowMasterTimer.cancel();
                mFollowMasterTimer = null;
            }
            if (mLiveFollow.getVisibility() == View.GONE) return;
            mLiveFollow.setVisibility(View.GONE);
        } else {
            // A non-1 status does nothing outside room type 1 or while the fragment is detached.
            if (mOnProxyListener.getRoomType() != 1 || !isAdded()) return;
            // The cache flag is set as soon as the timer starts, so later calls show the button
            // without starting another timer.
            if (!RoomInfoCache.getInstance().isHideTopFollowBtn()) {
                startFollowMasterTimer();
                RoomInfoCache.getInstance().setHideTopFollowBtn(true);
            }
            mLiveFollow.setVisibility(View.VISIBLE);
        }
    }
}
