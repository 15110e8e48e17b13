package io.agora.vlive.ui.main.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.gift.view.GiftLiveSpiceDialog;
import com.brameren.GameSdk;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.common.action.RoomActionCallback;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.keep.bean.CarInfo;
import com.brivovan.live.keep.bean.Event;
import com.brivovan.live.keep.bean.Gift;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.event.EventBusEntity;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.love.live.view.RoundProgressBar;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.room.view.RoomTouchView;
import com.brivovan.live.vlive.room.view.UserTipsDialog;
import com.brivovan.live.vlive.room.view.wheelsurf.WheelSurfPopupWindow;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.adapter.top.LiveTopListAdapter;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import span.text.core.listener.OnSpanItemClickListener;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.view.RoomPKWindow;
import io.agora.vlive.ui.dialogs.AttentionTipsDialog;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.manage.ManagerListDialog;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class RoomLayerFragment extends BaseFragment implements View.OnClickListener,
        OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener,
        RoomActionCallback, IRoomStateChange {
    /**
     * Cap on the size of mTopUsers kept by removeMoreUser.
     */
    private static final int MAX_USER_LIST_SIZE = 15;

    /**
     * Minimum gap in ms between top-list refreshes.
     */
    private static final long TOP_LIST_UPDATE_DURATION = 500;
    /**
     * 180 000 ms, or 3 min. The products are computed in int and then widened to long, so a value
     * of about 24.8 days or more would overflow first.
     */
    private static final long FOLLOW_MASTER_ACTION_DURATION = 180 * 1000;
    /**
     * 86 400 000 ms, one day between follow prompts for a room.
     */
    private static final long FOLLOW_MASTER_ACTION_INTERVAL = 86400 * 1000;
    /**
     * 300 000 ms, or 5 min, before the share flag is cleared.
     */
    private static final long SHARE_MASTER_ACTION_DURATION = 300 * 1000;

    /**
     * Held weakly so the fragment does not keep the activity alive; get() returns null once the
     * activity is collected.
     */
    private WeakReference<Activity> activity;

    private OnProxyListener mOnProxyListener;
    private LottieAnimationView applyLot;

    private View rootView;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView mMsgListView;
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private LiveTopListAdapter mRoomUserAdapter;
    ManagerListDialog mManagerListDialog;
    private AudienceDrawerLayout seatDrawerLayout;
    private Vector<RoomUserInfo> mTopUsers = new Vector<RoomUserInfo>();
    private long mTopUserLastRefreshTime = 0;

    ImageView topMore;
    private ImageView btnPk;
    private RoomTouchView mTouchLayout;
    private RelativeLayout mParentLayout;
    private UserTipsDialog mAuthInfoDialog;

    private RelativeLayout mGiftProgressLayout;
    private ConnGiftProgressRunnable mConnGiftProgressRunnable;
    private RoundProgressBar mGiftSendConProgess;
    private GiftDialog mGiftDialog;
    private GiftLiveSpiceDialog mGiftLiveSpiceDialog;
    private SimpleDraweeView mGiftConImg;
    private TextView mGiftConNum;
    private CountDownTimer mShareTipsTimer;
    private LiveFansRankDialog fansRankDialog;

    private Deque<CarInfo> mRideQueue = new LinkedList<>();
    private WheelSurfPopupWindow mWheelSurfPopupWindow;

    private CountDownTimer mFollowMasterTimer;

    private View mLiveFollow;

    private ViewGroup topInTipsLayout;
    private ImageView topInTipsBgView;
    private TextView topInTipsView;
    private View topInChibangView;

    private ImageView hangUpAudio;
    private View mBoxLayout;
    private View mBtnMenu;
    private View mBtnSmall;
    private View mBtmWheelSurf;
    private View mBtmLianmai;

    /**
     * Created lazily, once; the activity must still be alive at first use.
     */
    private void initWheelSurfPopupWindow() {
        if (mWheelSurfPopupWindow == null) {
            mWheelSurfPopupWindow = new WheelSurfPopupWindow(activity.get(), "room");
        }
    }

    private Runnable hideInTopLayoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Hit test in screen coordinates with inclusive edges, so x and y must be raw screen
     * positions. Example: a 50x30 view at (100, 200) accepts x 100–150 and y 200–230. A null view
     * never matches.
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
     * Plays rides in arrival order; an empty queue is a no-op.
     */
    private void readNextRide() {
        if (mRideQueue.size() == 0) {
            return;
        }

        CarInfo carInfo = mRideQueue.pollFirst();
        showRide(carInfo.getId(), carInfo.getCar_svg());
    }

    /**
     * Does nothing until the top list and adapter exist. The caller's top-list entry is preferred
     * over the cached self info. The new score is stored as self info, then the list is redrawn on
     * the main thread.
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
     * Throttles top-list refreshes to one per 500 ms. A pending run is dropped first, so a burst
     * of calls gives one refresh. A call 200 ms after the last refresh runs a full 500 ms later,
     * not 300.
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

    private void removeGlobalLayoutListener() {
        rootView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Trims mTopUsers to MAX_USER_LIST_SIZE by scanning from the tail down to index 15. Null
     * entries and the uid "-10001" stay past the limit. Example: 18 entries check indices 17, 16
     * and 15.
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
                // removeAll drops every element equal to a collected one, wherever it sits. If any
                // earlier step throws, nothing is removed and the error is only logged.
                mTopUsers.removeAll(users);
            }
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Always sends a quantity of 1 and starts the combo countdown at 1.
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
     * Later blocks override earlier ones, so order matters. A non-master always gets a movable
     * touch layout, and in a live house the lianmai button is hidden whatever the role branch set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setLiveUI() {
        boolean isBroadCast = RoomInfoCache.getInstance()
                .isBroadCast(UserLoginInfo.getInstance().getUid() + "");
        boolean isMaster = RoomInfoCache.getInstance().isMaster();

        if (isMaster || isBroadCast) {
            mBtnSmall.setVisibility(View.INVISIBLE);
            mBtnMenu.setVisibility(View.VISIBLE);
            mTouchLayout.setCanMove(false);
            mRoomChatMsgPanel.switchUI(false);
            mBtmLianmai.setVisibility(View.GONE);
            mBoxLayout.setVisibility(View.GONE);
            mBtmWheelSurf.setVisibility(View.VISIBLE);
            // A broadcaster who is a guest outside a live house gets the lianmai and hang-up
            // buttons instead of the apply animation.
            if (RoomInfoCache.getInstance().isSelfGuest("" + UserLoginInfo.getInstance().getUid())
                    && !RoomInfoCache.getInstance().isLiveHouse()) {
                mBtmLianmai.setVisibility(View.VISIBLE);
                hangUpAudio.setVisibility(View.VISIBLE);
                applyLot.setVisibility(View.GONE);
                hangUpAudio.setImageResource(R.drawable.icon_party_over);
            }
        } else {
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

        if (!isMaster) {
            mTouchLayout.setCanMove(true);
        }

        if (!isMaster && isBroadCast) {
            mLiveFollow.setVisibility(View.VISIBLE);
        }

        // In a live house only the master sees the PK button; elsewhere it is always hidden.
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
     * Only type 0 gifts with a positive count start the combo countdown. Otherwise the layout is
     * hidden only once the bar has run down to 0, and the dialogs' selected gift is cleared.
     */
    private void showConnProgress(final Gift gift, int connGiftTimes) {
        if (gift != null && gift.getType() == 0 && connGiftTimes > 0) {
            ImageLoader.loadImage(mGiftConImg, gift.getGiftUrl());
            mGiftConNum.setText("x" + connGiftTimes);
            mGiftProgressLayout.setVisibility(View.VISIBLE);

            // The runnable and the bar are both reset to max before reposting, so a repeat send
            // restarts the countdown with a single runnable ticking.
            getHandler().removeCallbacks(mConnGiftProgressRunnable);
            mConnGiftProgressRunnable.setProgress(mGiftSendConProgess.getMax());
            mGiftSendConProgess.setProgress(mGiftSendConProgess.getMax());
            getHandler().post(mConnGiftProgressRunnable);

            // A tap refills the bar and resends the same gift. If the gift dialog has a selection,
            // removeOfflineUsers is called with the broadcast users instead.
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
                    mGiftLiveSpiceDialog.removeOfflineUsers(RoomInfoCache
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
     * Skipped while the fans rank dialog exists, a game is showing, the fragment is detached or
     * canShowGuid() is false.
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

        // Clearing the start time makes the next countdown begin fresh. The saved show time starts
        // the 24-hour gap checked in startFollowMasterTimer.
        RoomInfoCache.getInstance().setFollowRoomDialogStartTime(0L);
        UserLoginInfo.getInstance().getSpUtils()
                .put("room_follow_uid_pre_" + RoomInfoCache.getInstance().getRoomid(),
                        TimeUtil.currentTimeMillis());
    }

    /**
     * Types 1 to 3 pick the banner background; any other type keeps the previous background and
     * wing visibility. Reposting the hide runnable restarts the 3 second window on each call.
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

        getHandler().removeCallbacks(hideInTopLayoutRunnable);
        getHandler().postDelayed(hideInTopLayoutRunnable, 3000);
    }

    private void showLianMaiListDialog() {

    }

    /**
     * Created once and reused, so the live-house flag is fixed at first creation. A call while the
     * dialog is showing is ignored.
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

    private void showPKPW() {
        new RoomPKWindow(activity.get(), this).showAtLocation(
                mParentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A missing or non-int tag leaves the target at 0; an unknown user gets an empty nickname.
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
     * The dialog gets 1 when the honor card has a webp image, else 0. Each call builds a new
     * dialog and replaces the field.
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
     * Visibility is set when the animation starts so the slide-in can be seen. A missing animation
     * resource is only logged.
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
     * Shows the follow prompt at most once per 24 hours per room, using the time saved under
     * "room_follow_uid_pre_<roomid>". A missing entry reads as 0, so the first visit always
     * continues past this check.
     */
    private void startFollowMasterTimer() {
        long curTime = TimeUtil.currentTimeMillis();
        String roomIdKey = "room_follow_uid_pre_" + RoomInfoCache.getInstance().getRoomid();
        long preTime = (long) UserLoginInfo.getInstance()
                .getSpUtils()
                .get(roomIdKey, 0L);
        long duration = FOLLOW_MASTER_ACTION_DURATION;

        if ((curTime - preTime) <= FOLLOW_MASTER_ACTION_INTERVAL) {
            return;
        }

        // The start time kept in RoomInfoCache lets the 180 s countdown resume after re-entry.
        // Started 100 s ago gives an 80 s timer; 180 s or more shows the prompt at once.
        long startTime = RoomInfoCache.getInstance().getFollowRoomDialogStartTime();
        if (startTime > 0) {
            long elapse = curTime - startTime;

            if (elapse >= FOLLOW_MASTER_ACTION_DURATION) {
                showFollowRoomDialog();
                return;
            }

            duration = FOLLOW_MASTER_ACTION_DURATION - elapse;
        } else {
            RoomInfoCache.getInstance().setFollowRoomDialogStartTime(curTime);
        }

        // Any earlier timer is cancelled so only one countdown can fire the prompt.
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
     * The timer is built once; after 5 minutes it stores false under "room_share_show".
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
     * Sizes the message list by level. Up to 1: 220 through ScreenAdapter.toPx when the master's
     * video is muted, else 56% of the touch layout. Up to 2: 45% in a live house, else 50%. Up to
     * 4: 32%. Up to 6: 40%. Above 6: unchanged. Example: a 1600 px touch layout gives 896 px at
     * level 1.
     */
    private void switchMsgLayout(int chooseLevel) {
        RelativeLayout.LayoutParams layoutParams;
        // Levels up to 2 read the measured height, higher levels the laid-out height; before
        // layout both are 0. The list's layout params must be RelativeLayout.LayoutParams.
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
     * Runs on the main thread. It shows the guide anchored on topMore, whose action toggles the
     * drawer, then passes the new list to the drawer.
     */
    private void updateDrawerList(List<RoomUserInfo> userList) {
        getHandler().post(()-> {
            GuidController.showGuid(activity.get(), topMore,
                    guidType -> seatDrawerLayout.toggleDrawer());
            seatDrawerLayout.onUserListChanged(userList);
        });

    }

    private void updateNormalEvent(Event event) {
        List<Event> eventList = new ArrayList<>();
        eventList.add(event);
        updateNormalEvent(eventList);
    }

    private void updateNormalEvent(List<Event> events) {
    }

    /**
     * Posts RedHitEvent(0) before asking the proxy to show the live counter; mOnProxyListener must
     * already be set.
     */
    @Override
    public void acceptApply(String mid) {
        EventBus.getDefault().post(new EventBusEntity.RedHitEvent(0));

        mOnProxyListener.showLiveCounter(RoomInfoCache.getInstance().getRoomid(), mid, true, true);
    }
}
