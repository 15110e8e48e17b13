package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.gift.view.GiftLiveSpiceDialog;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.common.callback.LiveRoomCallback;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.RedBagMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.live.view.RoundProgressBar;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.room.view.RoomNoticeView;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.wheelsurf.WheelSurfPopupWindow;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.ui.panel.TopIconPanel;
import io.agora.vlive.ui.views.MarqueeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import span.text.core.listener.OnSpanItemClickListener;

public class RoomLayerFragment extends BaseFragment implements View.OnClickListener, OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, LiveRoomCallback, IRoomStateChange {
    private Handler handler = new Handler(Looper.getMainLooper());


    private GiftDialog mGiftDialog;
    private GiftLiveSpiceDialog mGiftLiveSpiceDialog;

    private TextView mNicknameText;
    private TextView mOnlineNumText;
    private TextView mBeanText;
    private TextView tvFansScore;// 主播送礼热度

    private SimpleDraweeView mMasterPre;
    ImageView mTopMic;
    private ImageView mMasterPhotoImage;
    private FrameLayout audioTypeView;
    private LottieAnimationView audioLot;

    private TextView tvHostUpTime;// 主播上热度持续时间
    private View hostUpView;// 主播上热度
    private RelativeLayout mParentLayout;
    RoomPKLayout mRoomPKLayout;

    private RoomNoticeView mRoomNoticeView;
    private RoundProgressBar mGiftSendConProgess;
    private ConnGiftProgressRunnable mConnGiftProgressRunnable;
    private View mBtmLianmai;
    List<ChatRoomUserInfoResponse.TagBanner> mTagBanners = new ArrayList<>();

    MarqueeTextView mHostRankView;

    private ImageView ivSofa, hangUpAudio;
    private LottieAnimationView applyLot;// 从房主麦位上麦申请

    private boolean mLianMaiClick = false;
    private CountDownTimer giftUpDownTimer;
    private long hostUpDownTime = 0;
    private int giftUpId = 0;

    private int mOnlineNum;
    private WeakReference<Activity> activity;

    private LinearLayout mTopBeanLayout;

    private TopIconPanel mTopIconPanel;
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private WheelSurfPopupWindow mWheelSurfPopupWindow;
    private OnProxyListener mOnProxyListener;

    @Override
    public void startGiftUpTime(boolean showView, int giftUpId, long seconds) {
        if (showView) {
            this.giftUpId = giftUpId;
            if (seconds > 0) {
                // Record the id first, then re-enter the timer branch with showView false, so the
                // id check below always passes for this call.
                startGiftUpTime(false, giftUpId, seconds);
            }
        } else if (giftUpId == this.giftUpId && seconds > 0) {
            hostUpDownTime = seconds;
            // Cancel the earlier timer before creating a new one, or two timers would both write
            // tvHostUpTime and hide hostUpView when each finishes.
            if (giftUpDownTimer != null) {
                giftUpDownTimer.cancel();
                giftUpDownTimer = null;
            }
            giftUpDownTimer = new CountDownTimer(hostUpDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    StringBuilder builder = new StringBuilder();
                    tvHostUpTime.setText(TimeUtil.getRankCountDown(millisUntilFinished, builder));
                }

                @Override
                public void onFinish() {
                    // Clearing the field here means the next start has no finished timer left to
                    // cancel.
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
            // The system message is added only when the PK data carries non-empty content.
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
        // The result is blended with a capture of mParentLayout so the overlay appears in the
        // image. If the capture or the blend returns null, the raw frame is passed on. A null
        // frame is passed on unchanged, so the caller gets exactly one callback.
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
        if (status && !mLianMaiClick) {
            mBtmLianmai.setVisibility(View.VISIBLE);
            mBtmLianmai.setAlpha(1f);
            ivSofa.setImageResource(R.drawable.icon_party_sofa_nor);
            if (!applyLot.isAnimating()) {
                applyLot.playAnimation();
            }
        } else {
            // A guest who is the current user gets the full-opacity hang-up icon in place of the
            // apply animation; any other non-master gets the dimmed sofa icon.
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

        // This decides the final visibility of mBtmLianmai whatever the branches above set: hidden
        // in a live house, visible otherwise. Only the alpha, icons and the hangUpAudio and
        // applyLot visibility set above carry through.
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
        // The runnable is posted rather than run directly, so callers on any thread can use this
        // method.
        getHandler().post(updateAudienceRunable);
    }

    boolean isAddBroadCaster = false;

    @Override
    public void updateBroadCast() {
        // More than one broadcaster sets the flag. Nothing in this method sets it back to false.
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
            isAddBroadCaster = true;
        }

        // The mic icon is hidden once the master's audioMuted is 1. This method never shows it
        // again.
        if (mTopMic.getVisibility() == View.VISIBLE) {
            if (RoomInfoCache.getInstance().getMasterInfo().getAudioMuted() == 1) {
                mTopMic.setVisibility(View.GONE);
            }
        }

        refreshView();
    }

    @Override
    public void updateEventLayout(Event event) {
        // Only events with position 1 are handled here. All others are ignored.
        if (event != null && event.getPosition() == 1) {
            updateNormalEvent(event);
        }
    }

    @Override
    public void updateGiftPopupWindowCoinAndGold(long coin, long score, int type, int position, boolean full) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.setCoin(coin);
            mGiftDialog.setScore(score);
            // The gift list scrolls to the position only when full is true. Coin and score update
            // whenever the dialog is showing.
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
                    // The listener uses the tagBanners argument, the same list the titles were
                    // built from, so position indexes the banner whose title was tapped.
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

        // More than one broadcaster hides the bean counter. One or none shows it again.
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
                    // mOnlineNum is read when the post runs, so if several updates queue up, each
                    // shows the latest count.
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
        // The score is applied on the main thread and only while the PK layout is visible. A score
        // that arrives while it is hidden is dropped, not kept.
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
            // "move" and "set" both redraw the notice. "close" hides it, and any other type leaves
            // it unchanged.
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
        // Only users with a positive sort trigger the update. tempElems is a new list but holds
        // the same RoomUserInfo objects as the cache, so setSort changes the cached entry itself.
        // Uids match case-insensitively, and only the first match is updated.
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
                    // Called from the background thread. updateAudience posts to the handler, so
                    // the refresh runs on the main thread.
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
            // The icon URL is derived from the gift id and shown in the top panel together with
            // the countdown.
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

    class ConnGiftProgressRunnable implements Runnable {
        /**
         * The countdown starts at the progress bar's maximum when the runnable is constructed.
         */
        private int progress = mGiftSendConProgess.getMax();

        @Override
        public void run() {
            if (progress > 0) {
                mGiftSendConProgess.setProgress(progress);
                // The countdown drops by 30 every 30 ms. For example, a max of 3000 takes 100
                // ticks, about 3 seconds, before the fast-send view closes.
                progress -= 30;
                if (null != handler) {
                    // The next tick reposts the runnable held in the field, not this instance.
                    // setProgress resets how much time is left.
                    getHandler().postDelayed(RoomLayerFragment.this.mConnGiftProgressRunnable, 30);
                }
            } else {
                // When the countdown reaches zero or below, the fast-send view closes and the
                // selected gift is cleared in both dialogs.
                hideFastView();
                if (null != mGiftDialog) {
                    mGiftDialog.setSelectedGift(null);
                }
                if (null != mGiftLiveSpiceDialog) {
                    mGiftLiveSpiceDialog.setSelectedGift(null);
                }
            }
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Sorts nulls last, then higher sort first, then higher score first. For example, sort 5 comes
     * before sort 3, and with equal sort, score 200 comes before 100.
     */
    public static class UserComparator implements Comparator<RoomUserInfo> {
        @Override
        public int compare(RoomUserInfo lhs, RoomUserInfo rhs) {
            if (lhs == null)
                return 1;

            if (rhs == null)
                return -1;

            long lhsSort = lhs.getSort();
            long rhsSort = rhs.getSort();

            if (lhsSort < rhsSort) {
                return 1;
            }

            if (lhsSort > rhsSort) {
                return -1;
            }

            long lhsHost = lhs.getScore();
            long rhsHost = rhs.getScore();

            if (lhsHost < rhsHost) {
                return 1;
            }

            if (lhsHost > rhsHost) {
                return -1;
            }

            return 0;
        }
    }
}
