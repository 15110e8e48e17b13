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
import com.brivovan.live.callback.action.RoomActionCallback;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.http.CoinResponse;
import com.brivovan.live.keep.bean.http.GetGiftListResponse;
import com.brivovan.live.keep.bean.http.LianMaiSweetTipsResponse;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.utils.LogUtils;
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
import com.brivovan.live.vlive.room.action.RoomDialogAction;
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

/**
 * Overlay fragment for the live room. It holds the gift dialogs, the connect-mic (lianmai)
 * requests, the top list and several timers, and endTimer tears all of the timers down.
 */
public class RoomLayerFragment extends BaseFragment implements View.OnClickListener,
    OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomActionCallback, IRoomStateChange {
    private MotionLayout motionLayout;
    private CountDownTimer mFollowMasterTimer;
    private CountDownTimer mShareTipsTimer;

    private CountDownTimer giftUpDownTimer;
    private ImageView spiceGift, gift2, gift3;
    private Gift gift1Data, gift2Data, gift3Data;
    private TextView giftTips;

    /** 道具请求 */
    private List<Gift> funnyGiftList = new ArrayList<>();
    private WeakReference<Activity> activity ;


    private GiftLiveSpiceDialog mGiftLiveSpiceDialog;
    private GiftDialog mGiftDialog;
    private GiftChoiceDialog mLivePartGameDialog;
    private RoundProgressBar  mGiftSendConProgess;
    private RelativeLayout mGiftProgressLayout;
    private View  mBtmLayout;
    Map<String , Integer> mIntegerSelectedUserMap = new HashMap<>();
    private ConstraintLayout spiceLayout;

    private int mOnlineNum;
    
    //计时器
    private CountDownTimer mBoxCountDownTimer;

    /**
     * The handler is bound to the main looper, so posted runnables and their removal both target
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ConnGiftProgressRunnable mConnGiftProgressRunnable;
    // 点击连麦
    private ILianmai mLianMaiApplyDialog;

    private AudienceDrawerLayout seatDrawerLayout;
    private OnProxyListener mOnProxyListener;
    public boolean isShowGiftItem = false;

    /*****榜单begin***/
    private Vector<RoomUserInfo> mTopUsers = new Vector<>();

    private TopIconPanel mTopIconPanel;

    
    private boolean mLianMaiClick = false ;
    private boolean isApply = false;


    /**判断小礼物提示是否显示**/
    public boolean isGiftTips = false;

    private Runnable hideInTopLayoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    final String TAG = "RoomLayoutfragment";

    private void getFunnyGift(){
        HashMap<String, String> map = CommonUtils.getBaseParams();
        map.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FUNNY_GIFT_LIST),  new RequestParams(map), new JSONHttpResponseHandler(GetGiftListResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 with non-null data and a non-null real_gift list changes anything.
                // There is no failure override, so network errors leave the gifts untouched
                // without any message.
                if (response.getResult() == 1) {
                    GetGiftListResponse giftListResponse = (GetGiftListResponse) response;
                    if (giftListResponse.getData() != null && giftListResponse.getData().getReal_gift() != null) {
                        // Only the list reference is replaced here. The slot fields are reassigned
                        // only when a match or a fallback applies.
                        funnyGiftList = giftListResponse.getData().getReal_gift();
                        boolean hasGift1 = false;
                        boolean hasGift2 = false;
                        boolean hasGift3 = false;
                        // Each slot is matched by a fixed gift id. The loop never stops early, so
                        // if an id appears twice, the later entry wins.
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

                        // A fallback fills a slot only when its preferred id was absent. gift1
                        // takes index 1 and gift2 takes index 0, so both need at least two items,
                        // and gift3 needs three. With a one-item list no fallback runs, and each
                        // slot keeps whatever it held before.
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
                        // The master never sees the quick-gift area or its tip. For everyone else
                        // the tip shows only while isGiftTips is false.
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
        // The dialog is built once and reused. Its dismiss listener and gift-list subscription are
        // set up only on that first creation.
        if (null == mGiftDialog) {
            mGiftDialog = new GiftDialog(activity.get(), mOnProxyListener);
            mGiftDialog.setSelectAll(false);
            mGiftDialog.setExternalListener(selectCallBack);
            mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mOnProxyListener.backgroundForbiddenVideo(true);
                    showView(mBtmLayout);
                   // Every dismissal restores the video and the bottom bar. The send-progress ring
                   // starts only outside room type 2, and only when a gift was left selected.
                   if(mOnProxyListener.getRoomType() !=2 && mGiftDialog.getSelectedGift() != null){
                           showConnProgress(mGiftDialog.getSelectedGift(),mGiftDialog.getGiftNum());
                   }

                }
            });
            mGiftDialog.subscribeGiftLists();
        }
    }

    /**
     * 初始化game弹框
     */
    private void initLivePartGamePop() {
        // The previous dialog's callback is detached before the dialog is dropped, so the old
        // instance no longer reports selections.
        if (null != mLivePartGameDialog) {
            mLivePartGameDialog.setSelectCallBack(null);
            mLivePartGameDialog = null;
        }
        mLivePartGameDialog = new GiftChoiceDialog();
    }



    private GiftSelectCallback selectCallBack = new GiftSelectCallback() {

        @Override
        public void updateStatus(boolean status) {

        }
        /**选中用户变化回调*/
        @Override
        public void onSelectStatusChanged(String uid, boolean add) {
            if(add){
                // The map works as a set of selected uids. The value is always 1, and adding the
                // same uid twice keeps a single entry.
                mIntegerSelectedUserMap.put(uid,1);

            }else{
                mIntegerSelectedUserMap.remove(uid);
            }
        }

        @Override
        public void onDisMissSelf() {
            // Unlike the gift dialog path, this one always shows progress for a count of 1, and
            // only when a gift is selected.
            if(mOnProxyListener.getRoomType() !=2  &&  mGiftLiveSpiceDialog != null && mGiftLiveSpiceDialog.getSelectedGift() != null){
                showConnProgress(mGiftLiveSpiceDialog.getSelectedGift(),1);
            }


        }
    };



    private void hideFastView(){
        if (handler!=null)
        {
            // Pending progress ticks are removed before the reset, so the ring is not advanced
            // again after it is cleared to 0.
            getHandler().removeCallbacks(mConnGiftProgressRunnable);
        }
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
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    private void apiGetRoomNotice(){

    }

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
                // Results 1 and 4 both open the waiting dialog, and 6 offers to continue or stop.
                // Every other result except 12 shows the server message.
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
                    // Continuing only closes the dialog. Stopping calls cancelLianMai with the
                    // same room id.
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
                if (response.getResult() == 1) {
                    UserTipsResponse tipsResponse = (UserTipsResponse) response;
                    if (tipsResponse.getData() != null && tipsResponse.getData().getUserinfo() != null) {
                        UserTipsResponse.UserTipsInfo userinfo = tipsResponse.getData().getUserinfo();
                        RoomUserInfo info = new RoomUserInfo();
                        try {
                            // If copying the fields throws, the user is not added to the room
                            // cache. The tips dialog still opens with the server's userinfo.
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


    private void applyPartyConnect(final String roomId, final String toUid, final boolean audio, final boolean video) {
        applyPartyConnect(roomId, toUid, audio, video, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            // The connect button is disabled only when the request came back with result 1.
            @Override
            public void onSucess(HttpBaseResponse response) {
                //禁用连麦按钮
                toggleLianmaiBtnStatus(false);
                CommonUtils.showToast(response.getMsg());
            }
        });
    }

    /**
     * isApply is set before the request, whatever its outcome. mLianMaiClick ends false on failure
     * and true on any success response, even one whose result is not 1. The caller's callback runs
     * only for result 1.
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
                if (null != callBack && null != response && response.getResult() == 1) {
                    callBack.onSucess(response);
                }
                mLianMaiClick = true;
            }
        });
    }

    /**
     * Every timer, the pending runnables and the shared SoundPlayer are stopped here. Each timer
     * field is set to null, so a repeated call skips them.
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
        // The flag makes the layout transition run only while the gift item is shown, and only
        // once until it is shown again.
        if(isShowGiftItem) {
            isShowGiftItem = false;
            motionLayout.S();
        }
    }


    /**
     * 获取金币数量
     */
    private void getCoinNum() {
        HashMap<String, String> map = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.COIN_NUM), new RequestParams(map), new JSONHttpResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CoinResponse coinResponse = (CoinResponse) response;
                    if (coinResponse.getData() != null) {
                        // The same coin value goes to both the session and the room cache, so the
                        // two stay in agreement.
                        UserSession.getInstance().setCoin(coinResponse.getData().getCoin());
                        RoomInfoCache.getInstance().setMyCoin(coinResponse.getData().getCoin());
                    }

                }
            }
        });
    }
    private void addOnGlobalLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * 把在线人数超过榜单人数的结果放在榜单最后一位
     */
    private void addUserNumToLast() {
        // Only counts above 15 add an entry, and its score is the excess: 22 online gives a score
        // of 7. Each call appends one more entry.
        if (mOnlineNum > 15) {
            RoomUserInfo userInfo = getLastUserInfo();
            userInfo.setScore(mOnlineNum - 15);
            mTopUsers.add(userInfo);
        }
    }


    RoomDialogAction mIRoomDialogAction = new RoomDialogAction() {
        @Override
        public void applyParty(boolean audio, boolean video) {
            // Both flags are set before the request, so the message status reflects a pending
            // application.
            mLianMaiClick = true;
            isApply = true;
            changeMsgStatus();
            apply(audio, video);
        }

        @Override
        public void followedUser(RoomUserInfo mUserInfo) {

        }

        public void refuseApply(String uid) {
            RoomLayerFragment.this.refuseInvite(uid);

        }

        @Override
        public void removeHonor(RoomUserInfo userinfo) {
            if (userinfo == null) return;
            RoomHelper.removeHonor(userinfo.getUid(), new SimpleCallBack<HttpBaseResponse>() {
                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSucess(HttpBaseResponse response) {
                    // The user is reset to NORMAL and the drawer redrawn only on success. A
                    // failure leaves the user's state unchanged.
                    userinfo.setStatus(RoomConstants.UserState.NORMAL.ordinal());
                    seatDrawerLayout.refresh();
                }
            });
        }

        @Override
        public void refuseInvite(String mUid) {
            // An empty uid is only logged, and the refusal still goes through.
            if(TextUtils.isEmpty(mUid)){
                LogUtils.getInstance().log("RoomLayoutfragment","uid is empty");
            }
            RoomLayerFragment.this.refuseInvite(mUid);
        }

        @Override
        public void skip() {

        }

        @Override
        public void acceptInvite(boolean isMicOn, boolean isCameraOn) {
            // The mic and camera choices are sent as 1 or 0. The master uid comes from the room
            // cache, which must hold master info at this point.
            RoomHelper.doAcceptInvite(RoomInfoCache.getInstance().getMasterInfo().getUid(), isMicOn ? 1 : 0, isCameraOn ? 1 : 0);

        }
    };
}
