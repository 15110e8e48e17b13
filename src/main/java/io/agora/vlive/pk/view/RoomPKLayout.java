/*
 * Drives an overlay for a two-room PK match: phase timers, a score bar, a gift banner,
 * contribution seats for both sides, result animations, and buttons to follow, invite again,
 * support or close. startPK must run first, because it supplies the two listeners, picks the self
 * and opponent users and starts the first phase. Later messages (startCountDown, startBaoTime,
 * pkIntroMatch, pkResult) move the phase through switchTimeUI and restart the single
 * CountDownTimer through setTimer. The current phase lives in mTimeType and is mirrored into
 * RoomInfoCache, where closePK reads it back. onPkstop tears the state down so the next match
 * starts clean.
 */
package io.agora.vlive.pk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.GiftInfo;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomPKInviteResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * All three constructors funnel into init, so every child view exists before any public method
 * runs; the users and both listeners stay null until startPK supplies them.
 */
public class RoomPKLayout extends FrameLayout {
    /**
     * Number of seats each side's contribution list is padded to in setUserConList; lists longer
     * than this are kept as they are.
     */
    private static final int DEFAULT_ROOM_PERSON_COUNT = 3;

    private Context context;
    private View rootView, closePKBtn;
    private ImageView ivHelpe;
    private View parentView;

    private TextView timerView1, timerView2;
    private TextView mCountDown;
    private FrameLayout pkCountdownLayout;
    private ImageView pkCOuntDownImg;
    private ImageView timer1IconView;
    private View timerLayout1;
    private TextView timePunishTimeTip;
    private LivePkSocreProgressBar pk_score_bar;
    private LottieAnimationView baoLot;
    private FrameLayout baoLayout;

    private TextView leftSupport, rightSupport;
    private View mFirstBtn;
    private View rightIntroLayout;
    private ImageView rightAppfaceView;
    private TextView rightNicknameView;
    private View rightFollowBtn;
    private TextView tipsView;

    private View resultLayout;
    private LottieAnimationView leftResultView;
    private LottieAnimationView rightResultView;
    private TextView resultAgainBtn;


    private View giftLayout;
    private TextView giftNumView;
    private SimpleDraweeView giftIconView;

    // 底部排名贡献值布局
    private RoomUserInfo selfPKUser;
    private RoomUserInfo tPKUser;
    private View mPkResultMvpAnim;
    private TextView mvpInfo;
    private View bottomeRankView;
    private RecyclerView mLeftContributionRecyclerView;
    private RecyclerView mRightContributionRecyclerView;
    private UserConAdapter mLeftUserConAdapter;
    private UserConAdapter mRightUserConAdapter;
    private LottieAnimationView rankLot;

    private OnProxyListener mOnProxyListener;
    private OnUpdateRoomInfoListener mOnUpdateRoomInfoListener;

    private CountDownTimer mCountDownTimer;
    private RotateAnimation rotateAnimation;
    /**
     * Whole seconds left, recorded by the timer only during the init and countdown phases;
     * startBaoTime subtracts the bao duration from it, and the bao timer's onFinish restarts the
     * timer with what remains.
     */
    private int baoLeftTime;
    /**
     * Phase read by the timer callbacks and syncInfo; it is written through setmTimeType so that
     * RoomInfoCache sees the same value.
     */
    private PKTimeType mTimeType = PKTimeType.init;
    /**
     * Last phase applied by switchTimeUI; a repeat of the same phase is ignored, so startPK and
     * onPkstop reset it to unknown to force the next phase to redraw.
     */
    private PKTimeType lastTimeType = PKTimeType.unknown;
    /**
     * Gate for pkPlayerFirstFrame: startPK sets it when a proxy listener is present, and onPkstop
     * clears it.
     */
    private boolean init = true;

    private GiftInfo currentGift;
    /**
     * FIFO of gift banners waiting for display; readGiftRunnable takes them one at a time from the
     * front.
     */
    private Deque<GiftInfo> giftQue = new LinkedList<>();

    private String winRoomId = null;// pk赢的房间id
    private String winMvpContent; // pk赢的时候，top1用户列表

    private String mWinNickName; // 胜利message的昵称
    private String mWinAppface; // 胜利消息头像
    /**
     * Winner score slot kept next to the winner nickname and avatar.
     */
    private int mWinScore;

    public RoomPKLayout(Context context) {
        super(context);
        init(context);
    }

    public RoomPKLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomPKLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * One listener shared by every clickable child wired in init, dispatched on view id; the cases
     * that go through mOnUpdateRoomInfoListener do nothing while it is null, that is, before
     * startPK or after onPkstop.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.room_pk_right_intro:
                    // Both the listener and an opponent uid are required, because the profile
                    // dialog is keyed on that uid.
                    if (mOnUpdateRoomInfoListener != null && tPKUser != null && tPKUser.getUid() != null) {
                        mOnUpdateRoomInfoListener.showUserInfoDialog(true, tPKUser.getUid(), tPKUser.getNickname(), 0);
                    }
                    break;
                case R.id.room_pk_right_follow:
                    addFollowRoom();
                    break;

                case R.id.room_pk_result_again:
                    if (tPKUser != null && tPKUser.getUid() != null) {
                        toInvite(tPKUser.getUid());
                    }
                    break;

                case R.id.room_pk_close:
                    askToEndPk();
                    break;

                // The left support and first-gift buttons aim the gift window at the own-side
                // user, and the right support button aims it at the opponent.
                case R.id.tv_left_support:
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.showGiftPopWindow(true, selfPKUser, 0);
                    }
                    break;
                case R.id.tv_right_support:
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.showGiftPopWindow(true, tPKUser, 0);
                    }
                    break;
                case R.id.room_pk_gift_first:
                    if (mOnUpdateRoomInfoListener != null) {
                        mOnUpdateRoomInfoListener.showGiftPopWindow(true, selfPKUser, 0);
                    }
                    break;
                case R.id.rank_touch_view:
                    // Opens the contribution popup with type 0; it returns early on a fast double
                    // click or when either PK user is missing.
                    showPkContributionPopupWindow(0);
                    break;
                case R.id.pk_help:
                    // Dialog explaining PK rules; the help icon that triggers it is hidden for the
                    // host in init.
                    RoomPKIntroDialog roomPKIntroDialog = new RoomPKIntroDialog(context);
                    roomPKIntroDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts a follow request for the opponent, sending the opponent uid both as the user key and
     * as "roomid". Result 1 hides the follow button and shows a fixed success toast; any other
     * result toasts the server message. No failure handler is overridden here.
     */
    private void addFollowRoom() {
        if (tPKUser == null) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, tPKUser.getUid());
        params.put("roomid", tPKUser.getUid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW_ROOM), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                String msg;
                if (response.getResult() == 1) {
                    rightFollowBtn.setVisibility(View.GONE);
                    msg = "关注成功";
                } else {
                    msg = response.getMsg();
                }
                CommonUtils.showToast(msg);
            }
        });
    }


    /**
     * Inflates the layout into this view, looks up the children, wires clicks, and sets up both
     * contribution lists with placeholder seats.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with attachToRoot true returns this layout, so lookups on view and on this
        // search the same tree.
        View view = inflater.inflate(R.layout.room_pk_layout, this, true);

        rootView = findViewById(R.id.room_pk_root_layout);
        parentView = view.findViewById(R.id.room_pk_parent);

        ivHelpe = view.findViewById(R.id.pk_help);
        ivHelpe.setOnClickListener(clickListener);

        timerLayout1 = view.findViewById(R.id.room_pk_timer_layout1);
        timer1IconView = view.findViewById(R.id.room_pk_timer1_icon);
        timerView1 = view.findViewById(R.id.room_pk_timer1);
        baoLayout = view.findViewById(R.id.video_critical_time_frame_layout);
        timerView2 = view.findViewById(R.id.room_pk_timer2);
        baoLot = view.findViewById(R.id.lot_bao);
        timePunishTimeTip = view.findViewById(R.id.pk_punishing_text);
        pkCountdownLayout = view.findViewById(R.id.room_pk_time_countdown_frame);
        mCountDown = view.findViewById(R.id.room_pk_time_countdown);
        pkCOuntDownImg = view.findViewById(R.id.pk_countdown_bg);
        pk_score_bar = view.findViewById(R.id.pk_score_bar);

        closePKBtn = view.findViewById(R.id.room_pk_close);
        closePKBtn.setOnClickListener(clickListener);

        leftSupport = view.findViewById(R.id.tv_left_support);
        rightSupport = view.findViewById(R.id.tv_right_support);
        leftSupport.setOnClickListener(clickListener);
        rightSupport.setOnClickListener(clickListener);

        mFirstBtn = view.findViewById(R.id.room_pk_gift_first);
        mFirstBtn.setOnClickListener(clickListener);

        rightIntroLayout = view.findViewById(R.id.room_pk_right_intro);
        rightIntroLayout.setOnClickListener(clickListener);
        rightAppfaceView = view.findViewById(R.id.room_pk_right_appface);
        rightNicknameView = view.findViewById(R.id.room_pk_right_nickname);
        rightFollowBtn = view.findViewById(R.id.room_pk_right_follow);
        rightFollowBtn.setOnClickListener(clickListener);

        tipsView = view.findViewById(R.id.room_pk_tips);

        resultLayout = view.findViewById(R.id.room_pk_result_layout);
        leftResultView = view.findViewById(R.id.pk_result_host_lot);
        rightResultView = view.findViewById(R.id.pk_result_remote_lot);
        resultAgainBtn = view.findViewById(R.id.room_pk_result_again);
        resultAgainBtn.setOnClickListener(clickListener);

        giftLayout = view.findViewById(R.id.room_pk_gift_layout);
        giftNumView = view.findViewById(R.id.room_pk_gift_num);
        giftIconView = view.findViewById(R.id.room_pk_gift_icon);

        mPkResultMvpAnim = view.findViewById(R.id.room_pk_result_mvp_anim);
        mvpInfo = view.findViewById(R.id.tv_pk_mvp_tip);

        bottomeRankView = view.findViewById(R.id.room_pk_bottom_layout);
        rankLot = view.findViewById(R.id.rank_lot);
        view.findViewById(R.id.rank_touch_view).setOnClickListener(clickListener);
        mLeftContributionRecyclerView = view.findViewById(R.id.room_pk_center_left_contribution_recyclerview);
        mRightContributionRecyclerView = view.findViewById(R.id.room_pk_center_right_contribution_recyclerview);
        // Each RecyclerView needs its own LinearLayoutManager instance; both scroll horizontally.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        mLeftContributionRecyclerView.setLayoutManager(linearLayoutManager);
        mRightContributionRecyclerView.setLayoutManager(linearLayoutManager1);
        // The left list adds spacing to the right of each item and the right list adds it to the
        // left, using the value a helper returns for 10f.
        mLeftContributionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = com.scwang.smartrefresh.layout.g.a.c(10f);
            }
        });
        mRightContributionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = com.scwang.smartrefresh.layout.g.a.c(10f);
            }
        });
        // Direction 1 marks the left (red) side and 2 the right (blue) side; the adapter picks
        // empty-seat and badge icons from it.
        mLeftUserConAdapter = new UserConAdapter(1, new ArrayList<>());
        mRightUserConAdapter = new UserConAdapter(2, new ArrayList<>());
        mLeftContributionRecyclerView.setAdapter(mLeftUserConAdapter);
        mRightContributionRecyclerView.setAdapter(mRightUserConAdapter);
        // Seeds both sides with three blank seats, so empty seats show before any contribution
        // data arrives.
        setUserConList(null, null);
        // The help icon is shown only to viewers, not to the host.
        ivHelpe.setVisibility(RoomInfoCache.getInstance().isMaster() ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns the left side's seat 1 into the MVP badge. setUserConList reverses the left list, so
     * its last item is the one that was first in the list passed in; for example seats [1,2,3]
     * become [3,2,1], and the last entry's seating goes from 1 to 0, which getSeatNumImg maps to
     * the MVP icon. A false argument does nothing.
     */
    private void setMvpSeat(boolean isLeft) {
        if (isLeft) {
            if (mLeftUserConAdapter.getItemCount() == 0) {
                return;
            }
            LiveUserPkBean item = mLeftUserConAdapter.getItem(mLeftUserConAdapter.getItemCount() - 1);
            item.setSeating(0);
            mLeftUserConAdapter.notifyDataSetChanged();
        }
    }

    /**
     * time is in seconds. Zero returns at once and leaves any running timer untouched; otherwise
     * the old timer is cancelled first, so only one timer ticks at a time.
     */
    private void setTimer(int time) {
        if (time == 0) {
            return;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCountDownTimer = new CountDownTimer(time * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 200 ms so whole seconds read correctly: a tick at 9,998 ms gives 10,198,
                // and 10,198 / 1000 shows 10 on the countdown instead of 9.
                long showTime = millisUntilFinished + 200;
                if (mTimeType == PKTimeType.init || mTimeType == PKTimeType.countdown) {
                    timerView1.setText(TimeUtil.formatTime(showTime));
                    if (mTimeType == PKTimeType.countdown) {
                        mCountDown.setText((showTime / 1000) + "");
                    }
                    // Only the init and countdown phases update baoLeftTime; the bao phase reads
                    // it back when its own timer ends.
                    baoLeftTime = (int) (millisUntilFinished / 1000);
                } else {
                    // The bao phase writes into the bao frame's timer, and punish and other phases
                    // write into the main timer.
                    TextView targetView = (mTimeType == PKTimeType.bao) ? timerView2 : timerView1;
                    targetView.setText(TimeUtil.formatTime(showTime));
                }
            }

            @Override
            public void onFinish() {
                // When the bao timer ends it restarts with baoLeftTime; switchTimeUI ignores the
                // repeated bao phase, so only the timer restarts, and if baoLeftTime is 0 setTimer
                // returns without starting one.
                if (mTimeType == PKTimeType.bao) {
                    syncInfo();
                    startTime(PKTimeType.bao, baoLeftTime, null);
                } else if (mTimeType == PKTimeType.countdown) {
                    syncInfo();
                    timerView1.setText(TimeUtil.formatTime(0));
                } else if (mTimeType == PKTimeType.punish && mOnProxyListener != null) {
                    timerView1.setText(TimeUtil.formatTime(0));
                } else {
                    // syncInfo cancels the timer only when the phase is end; otherwise nothing
                    // changes here.
                    syncInfo();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Shows the bao frame and plays its animation, or hides it and cancels and clears the
     * animation.
     */
    private void showPkBaoTime(boolean isShow) {
        if (isShow) {
            baoLayout.setVisibility(View.VISIBLE);
            baoLot.playAnimation();
        } else {
            baoLayout.setVisibility(View.GONE);
            // 清空动画内存
            baoLot.cancelAnimation();
            baoLot.clearAnimation();
        }
    }

    /**
     * type is passed through to the popup together with both uids and the winning room id recorded
     * by switchTimeUI.
     */
    private void showPkContributionPopupWindow(int type) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        if (selfPKUser == null || tPKUser == null) {
            return;
        }
        PkContributionPopupWindow pkContributionPopupWindow = new PkContributionPopupWindow(getContext(), type, selfPKUser.getUid(), tPKUser.getUid(), winRoomId, mOnUpdateRoomInfoListener);
        pkContributionPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * type 0 plays the tie animation on both sides, 1 plays win on the left and lose on the right,
     * 2 does the reverse. The language picks the Chinese or default raw files. Any other value
     * cancels and clears both views and returns before the final play call. The left view plays
     * inside each branch; the right view plays once after the switch.
     */
    private void showPkResultAnimation(int type) {
        switch (type) {
            case 0: {
                if (LanguageHelper.getInstance().isChinese()) {
                    leftResultView.setAnimation(R.raw.pk_result_tie_cn);
                    leftResultView.setImageAssetsFolder("images/pktie");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_tie_cn);
                    rightResultView.setImageAssetsFolder("images/pktie");
                } else {
                    leftResultView.setAnimation(R.raw.pk_result_tie);
                    leftResultView.setImageAssetsFolder("images/pktie");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_tie);
                    rightResultView.setImageAssetsFolder("images/pktie");
                }
                break;
            }
            case 1: {
                if (LanguageHelper.getInstance().isChinese()) {
                    leftResultView.setAnimation(R.raw.pk_result_win_cn);
                    leftResultView.setImageAssetsFolder("images/pkwin");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_lose_cn);
                } else {
                    leftResultView.setAnimation(R.raw.pk_result_win);
                    leftResultView.setImageAssetsFolder("images/pkwin");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_lose);
                }
                // The right side's lose image folder is shared by both language branches, so it is
                // set once after them.
                rightResultView.setImageAssetsFolder("images/pklose");
            }
            break;
            case 2: {
                if (LanguageHelper.getInstance().isChinese()) {
                    leftResultView.setAnimation(R.raw.pk_result_lose_cn);
                    leftResultView.setImageAssetsFolder("images/pklose");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_win_cn);
                } else {
                    leftResultView.setAnimation(R.raw.pk_result_lose);
                    leftResultView.setImageAssetsFolder("images/pklose");
                    leftResultView.playAnimation();
                    rightResultView.setAnimation(R.raw.pk_result_win);
                }
                rightResultView.setImageAssetsFolder("images/pkwin");
            }
            break;
            default: {
                leftResultView.cancelAnimation();
                leftResultView.clearAnimation();
                rightResultView.cancelAnimation();
                rightResultView.clearAnimation();
            }
            return;
        }
        rightResultView.playAnimation();
    }

    /**
     * Builds a gift entry with its icon URL. If the banner is showing the same gift id, the count
     * is added to it and the hide delay restarts from giftTime seconds; for example 3 showing plus
     * 2 arriving reads 5. A different gift is queued behind the current one. If the banner is
     * hidden, the gift is queued and the runnable is posted so it shows at once.
     */
    public void showTGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(giftData.getGiftId());
        gift.setGiftNum(giftData.getGiftNum());
        gift.setGiftUrl(ApiUrls.getGiftIconUrl(gift.getGiftId()));
        gift.setGiftTime(giftData.getGiftTime());

        int visibility = giftLayout.getVisibility();
        if (visibility == View.VISIBLE) {
            if (this.currentGift != null && currentGift.getGiftId() == giftData.getGiftId()) {
                this.currentGift.setGiftNum(currentGift.getGiftNum() + gift.getGiftNum());
                giftNumView.setText(String.valueOf(" " + this.currentGift.getGiftNum() + " x "));

                // Removing the pending callback first keeps a single scheduled runnable, so the
                // banner gets one hide or advance and not two.
                giftLayout.removeCallbacks(readGiftRunnable);
                giftLayout.postDelayed(readGiftRunnable, this.currentGift.getGiftTime() * 1000);
            } else {
                giftQue.add(gift);
            }
        } else {
            giftQue.add(gift);
            giftLayout.removeCallbacks(readGiftRunnable);
            giftLayout.post(readGiftRunnable);
        }
    }

    /**
     * Takes the next queued gift. An empty queue or gift id 0 hides the banner and clears
     * currentGift. Otherwise it shows the gift and reschedules itself after giftTime seconds, so
     * the queue drains one gift per display period.
     */
    private Runnable readGiftRunnable = new Runnable() {
        @Override
        public void run() {
            GiftInfo next = giftQue.pollFirst();
            if (next == null || next.getGiftId() == 0) {
                currentGift = null;
                giftLayout.setVisibility(View.GONE);
                return;
            }
            currentGift = next;
            giftLayout.setVisibility(View.VISIBLE);
            giftNumView.setText(String.valueOf(" " + next.getGiftNum() + " x "));
            ImageLoader.loadImage(giftIconView, next.getGiftUrl(), R.color.transparent);
            giftLayout.postDelayed(readGiftRunnable, next.getGiftTime() * 1000);
        }
    };

    /**
     * With isIfRemoteRoomType true, proxy room type 1 suppresses the tip; a time below 1000
     * suppresses it in every case. This method only shows the tip, and onPkstop hides it.
     */
    private void showTipsView(boolean isIfRemoteRoomType, int time, String content) {
        if (isIfRemoteRoomType && mOnProxyListener != null
                && mOnProxyListener.getRoomType() == 1) {
            return;
        }
        if (time < 1000) {
            return;
        }
        tipsView.setText(content);
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * One full turn about the view's centre per second with a linear rate, repeated without end;
     * any earlier animation is cancelled first because only one is tracked in rotateAnimation.
     */
    private void startCountdownAnimation(View countdownView) {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);// 设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        countdownView.startAnimation(rotateAnimation);
    }

    /**
     * Timeline: over the first second the seal fades in and shrinks from 5x to 1x, and it rotates
     * from -30 to 0 degrees in the first half second. At 3 s a 2 s fade-out starts, and the view
     * is set GONE when that ends, about 5 s in.
     */
    private void startMvpSealAnimation(View view) {
        view.setVisibility(VISIBLE);

        // alpha animation (0.0f :: 1.0f :: 1.0f)
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.start();

        // rotation animation(-30 :: 0)
        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(view, "rotation", -30, 0);
        rotationAnimation.setDuration(500);
        rotationAnimation.start();

        // scale(5 :: 1 :: 1)
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 5f, 1f, 1f);
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 5f, 1f, 1f);
        scaleYAnimation.setDuration(1000);
        scaleXAnimation.setDuration(1000);
        scaleYAnimation.start();
        scaleXAnimation.start();

        this.postDelayed(() -> {
            ObjectAnimator animatorDismiss = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            animatorDismiss.setDuration(2000);
            animatorDismiss.start();
            animatorDismiss.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }, 3000);
    }

    /**
     * The UI switch runs before the timer, so the first tick already sees the new mTimeType.
     */
    private void startTime(PKTimeType timeType, int time, String winName) {
        switchTimeUI(timeType, winName);
        setTimer(time);
    }

    /**
     * Does nothing unless an animation was started, so calling it repeatedly is harmless.
     */
    private void stopCountdownAnimation(View countdownView) {
        if (rotateAnimation != null) {
            countdownView.clearAnimation();
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    /**
     * Applies a phase once. It stores the phase and roomId (as the winning room), updates the
     * score bar, then sets visibility per phase. init, countdown and bao fall through to clear the
     * result animations. punish shows the result and returns early. Any other type, such as end,
     * returns without touching views.
     */
    private void switchTimeUI(PKTimeType timeType, String roomId) {
        if (lastTimeType == timeType) {
            return;
        }
        setmTimeType(timeType);
        lastTimeType = timeType;
        winRoomId = roomId;
        pk_score_bar.switchProgressLot(timeType);
        if (timeType == PKTimeType.init) {
            timerLayout1.setVisibility(View.VISIBLE);
            timer1IconView.setVisibility(View.VISIBLE);
            timePunishTimeTip.setVisibility(View.GONE);
            pkCountdownLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            showPkBaoTime(false);
            stopCountdownAnimation(pkCOuntDownImg);
        } else if (timeType == PKTimeType.countdown) {
            timer1IconView.setVisibility(View.VISIBLE);
            pkCountdownLayout.setVisibility(View.VISIBLE);
            timerLayout1.setVisibility(View.VISIBLE);
            timePunishTimeTip.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            showPkBaoTime(false);
            startCountdownAnimation(pkCOuntDownImg);
        } else if (timeType == PKTimeType.bao) {
            pkCountdownLayout.setVisibility(View.GONE);
            timerLayout1.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            showPkBaoTime(true);
            stopCountdownAnimation(pkCOuntDownImg);
        } else if (timeType == PKTimeType.punish) {
            timer1IconView.setVisibility(View.GONE);
            timePunishTimeTip.setVisibility(View.VISIBLE);
            pkCountdownLayout.setVisibility(View.GONE);
            timerLayout1.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            showPkBaoTime(false);
            stopCountdownAnimation(pkCOuntDownImg);

            // The winner is found by suffix: a roomId ending with the opponent uid means the right
            // side won; any other non-empty roomId counts as a left win, and an empty one is a
            // tie.
            if (!TextUtils.isEmpty(roomId)) {
                if (tPKUser != null && tPKUser.getUid() != null && roomId.endsWith(tPKUser.getUid())) {// 第二个房间赢了
                    if (closePKBtn.getVisibility() == View.VISIBLE) {
                        closePKBtn.setVisibility(View.GONE);
                    }
                    showPkResultAnimation(2);
                } else {// 第一个房间赢了
                    showPkResultAnimation(1);
                    // After a left win the close button reappears only for the host; the MVP seat
                    // and the seal animation run only when pkResult supplied MVP text.
                    if (RoomInfoCache.getInstance().isMaster()) {
                        closePKBtn.setVisibility(View.VISIBLE);// 只要自己还是主播
                    }
                    setMvpSeat(true);
                    if (!TextUtils.isEmpty(winMvpContent)) {
                        mvpInfo.setText(Html.fromHtml(winMvpContent));
                        startMvpSealAnimation(mPkResultMvpAnim);
                    }
                }
            } else {
                // On a tie the close button is shown whether or not the user is the host.
                closePKBtn.setVisibility(View.VISIBLE);
                showPkResultAnimation(0);
            }
            // Every punish result resets the again button to its enabled state for the host.
            pkAgainState(true);
            return;
        } else {
            return;
        }
        showPkResultAnimation(-1);
    }

    /**
     * Posts a new invite to uid. Result 1 switches the again button to its disabled waiting state;
     * any other result toasts the server message, and a network failure toasts a fixed string.
     */
    private void toInvite(String uid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("tuid", uid);
        ApiClient.post(ApiUrls.getUrl("/live/pk/invite"), new RequestParams(params), new JSONHttpResponseHandler(RoomPKInviteResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                int ret = response.getResult();
                if (ret == 1) {
                    pkAgainState(false);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(context.getResources().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Only the positive button calls closePK; cancel just dismisses the dialog.
     */
    public void askToEndPk() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(CommonUtils.getString(R.string.pk_stop));
        dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), (view1) -> dialog.dismiss());
        dialog.setPositiveButton(CommonUtils.getString(R.string.ok3), (view1) -> {
            dialog.dismiss();
            closePK();
        });
        dialog.show();
    }

    /**
     * Tells the listener to end the PK first, then posts the close request. state is 1 when
     * RoomInfoCache holds the punish phase and 0 otherwise, tuid is the logged-in user's uid, and
     * pk_id comes from the cache. Both callbacks ignore the response.
     */
    public void closePK() {
        if (mOnUpdateRoomInfoListener != null) {
            mOnUpdateRoomInfoListener.endPK();
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("state", ((PKTimeType.punish == RoomInfoCache.getInstance().getPkTimeType() ? 1 : 0) + ""));
        params.put("tuid", UserLoginInfo.getInstance().getUid() + "");
        params.put("pk_id", RoomInfoCache.getInstance().getPkId() + "");
        RoomHelper.closePK(params, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onSucess(HttpBaseResponse response) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Resets everything for the next match: phase end, users cleared, score and seats reset, timer
     * and animations stopped, overlay made invisible, pending gift callback removed, and both
     * listeners dropped. After this, the click cases that use the listeners do nothing until
     * startPK runs again.
     */
    public void onPkstop() {
        setmTimeType(PKTimeType.end);
        lastTimeType = PKTimeType.unknown;// 状态置错，否则pk结束以后重启不更新状态
        init = false;
        tPKUser = null;
        selfPKUser = null;
        pk_score_bar.resetScore();
        winMvpContent = "";
        pk_score_bar.startProgressAnim(false);
        showPkResultAnimation(-1);
        stopCountdownAnimation(pkCOuntDownImg);
        showPkBaoTime(false);
        setUserConList(null, null);
        setVisibility(INVISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        // Errors while clearing the two Lottie views are printed and do not stop the rest of the
        // teardown.
        try {
            if (baoLot != null) {
                baoLot.clearAnimation();
            }
            if (rankLot != null) {
                rankLot.clearAnimation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tipsView.setVisibility(GONE);
        giftLayout.removeCallbacks(readGiftRunnable);
        mOnProxyListener = null;
        mOnUpdateRoomInfoListener = null;
    }

    public void pKRefused() {
    }

    /**
     * The button is visible only to the host. true gives the enabled "again" look, set from the
     * punish phase; false gives the disabled waiting look, set after an invite succeeds.
     */
    public void pkAgainState(boolean isFirst) {// 再来一次按钮状态
        if (RoomInfoCache.getInstance().isMaster()) {
            resultAgainBtn.setVisibility(View.VISIBLE);
            if (isFirst) {
                resultAgainBtn.setEnabled(true);
                resultAgainBtn.setText(CommonUtils.getString(R.string.pk_again));
                resultAgainBtn.setBackgroundResource(R.drawable.shape_live_pk_again_bg);
            } else {
                resultAgainBtn.setEnabled(false);
                resultAgainBtn.setText(CommonUtils.getString(R.string.pk_waiting));
                resultAgainBtn.setBackgroundResource(R.drawable.shape_live_pk_again_wait_bg);
            }
        } else {
            resultAgainBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only in room type 1; it passes false so showTipsView skips its own room-type check,
     * leaving only the time check.
     */
    public void pkFirstIntro(RoomPKBao roomPKBao) {
        if (mOnProxyListener != null && mOnProxyListener.getRoomType() == 1) {
            showTipsView(false, roomPKBao.getToast_time(), roomPKBao.getToast_content());
        }
    }

    /**
     * Hides the first-gift button whatever the message holds.
     */
    public void pkFirstMsg(RoomPKBao roomPKBao) {
        mFirstBtn.setVisibility(GONE);
    }

    /**
     * Status 1 maps to init, 2 to bao, 3 to countdown and 4 to punish (only punish passes the
     * winner). Other values keep the current phase, but the timer and the scores are still
     * applied.
     */
    public void pkIntroMatch(RoomPKInfo roomPKInfo) {
        if (roomPKInfo.getLeft_time_status() == 1) {
            switchTimeUI(PKTimeType.init, null);
        } else if (roomPKInfo.getLeft_time_status() == 2) {
            switchTimeUI(PKTimeType.bao, null);
        } else if (roomPKInfo.getLeft_time_status() == 3) {
            switchTimeUI(PKTimeType.countdown, null);
        } else if (roomPKInfo.getLeft_time_status() == 4) {
            switchTimeUI(PKTimeType.punish, roomPKInfo.getWinner());
        }
        setTimer(roomPKInfo.getLeft_time());
        updatePKScore(roomPKInfo.getRoom_score(), roomPKInfo.getRoom2_score());
    }

    /**
     * Shows the overlay only after startPK has set init and found an opponent, and not after
     * onPkstop.
     */
    public void pkPlayerFirstFrame() {
        if (init && tPKUser != null) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * winMvpContent is built before switchTimeUI because the punish branch reads it to decide on
     * the MVP seal; the punish timer then runs for punish_time seconds.
     */
    public void pkResult(RoomPKResult roomResultMsg) {
        mWinNickName = roomResultMsg.getNickname();
        mWinAppface = roomResultMsg.getAppface();
        winMvpContent = BaseRoomMsg.localizationMsg(
                roomResultMsg.getContent_style(), roomResultMsg.getContent_list_style());
        switchTimeUI(PKTimeType.punish, roomResultMsg.getWinner());
        setTimer(roomResultMsg.getPunish_time());
        updatePKScore(roomResultMsg.getRoom_score(), roomResultMsg.getRoom2_score());
    }

    public void queryFollowStatus() {
        if (tPKUser == null) {
            return;
        }
    }

    /**
     * Pads each side to three seats with blank entries, numbers seats from 1 in list order, then
     * reverses only the left list. For example left [A,B] becomes [A,B,blank] with seats 1,2,3 and
     * is shown as [blank,B,A]. The lists passed in are modified in place.
     */
    public void setUserConList(List<LiveUserPkBean> left, List<LiveUserPkBean> right) {
        if (left == null || left.size() == 0) {
            left = new ArrayList<>();
            left.add(new LiveUserPkBean());
            left.add(new LiveUserPkBean());
            left.add(new LiveUserPkBean());
        } else if (left.size() != DEFAULT_ROOM_PERSON_COUNT) {// 左边补齐默认成员
            int appendSize = DEFAULT_ROOM_PERSON_COUNT - left.size();
            if (appendSize > 0) {
                for (int i = 0; i < appendSize; i++) {
                    left.add(new LiveUserPkBean());
                }
            }
        }

        for (int i = 0; i < left.size(); i++) {
            LiveUserPkBean liveUserResult = left.get(i);
            liveUserResult.setSeating(i + 1);
        }

        //翻转list中的元素
        Collections.reverse(left);

        if (right == null || right.size() == 0) {
            right = new ArrayList<>();
            right.add(new LiveUserPkBean());
            right.add(new LiveUserPkBean());
            right.add(new LiveUserPkBean());
        } else if (right.size() != DEFAULT_ROOM_PERSON_COUNT) {// 右边补齐默认成员
            int appendSize = DEFAULT_ROOM_PERSON_COUNT - right.size();
            if (appendSize > 0) {
                for (int i = 0; i < appendSize; i++) {
                    right.add(new LiveUserPkBean());
                }
            }
        }

        for (int i = 0; i < right.size(); i++) {
            LiveUserPkBean liveUserResult = right.get(i);
            liveUserResult.setSeating(i + 1);
        }
        mLeftUserConAdapter.setNewData(left);
        mRightUserConAdapter.setNewData(right);

    }

    /**
     * Keeps the field and RoomInfoCache in step; closePK decides its state parameter from the
     * cached copy.
     */
    public void setmTimeType(PKTimeType mTimeType) {
        this.mTimeType = mTimeType;
        RoomInfoCache.getInstance().setPkTimeType(mTimeType);
    }

    /**
     * Starts the bao timer, then subtracts its length from the seconds recorded earlier. For
     * example, 60 s recorded and a 20 s bao leave 40, which the bao onFinish restarts with. The
     * tip is shown without a room-type check.
     */
    public void startBaoTime(RoomPKBao roomPKBao) {
        switchTimeUI(PKTimeType.bao, null);
        setTimer(roomPKBao.getLeft_time());
        baoLeftTime = baoLeftTime - roomPKBao.getLeft_time();
        showTipsView(false, roomPKBao.getToast_time(), roomPKBao.getToast_content());
    }

    /**
     * Switches to the countdown phase, which shows and spins the countdown ring, and starts the
     * timer that drives its number.
     */
    public void startCountDown(RoomPKBao roomPKBao) {
        switchTimeUI(PKTimeType.countdown, null);
        setTimer(roomPKBao.getLeft_time());
    }

    /**
     * Stores both listeners and resets lastTimeType so the first phase always redraws. The user
     * whose setter is 1 becomes self and the others the opponent; if either is missing it returns
     * early, leaving the listeners stored and nothing shown.
     */
    public void startPK(RoomPKStartResponse.RoomPKStartData data, OnProxyListener proxy, OnUpdateRoomInfoListener mRoomListener) {
        this.mOnProxyListener = proxy;
        this.mOnUpdateRoomInfoListener = mRoomListener;
        lastTimeType = PKTimeType.unknown;
        List<RoomUserInfo> broadcaster = data.getBroadcaster();
        for (RoomUserInfo info : broadcaster) {
            if (info.getSetter() == 1) {
                selfPKUser = info;
            } else {
                this.tPKUser = info;
            }
        }

        if (selfPKUser == null || tPKUser == null) {
            return;
        }

        ImageLoader.loadImage(rightAppfaceView, tPKUser.getAppface());
        rightNicknameView.setText(tPKUser.getNickname());

        PKTimeType timeType = data.getPkTimeType();
        pk_score_bar.startProgressAnim(true);
        updatePKScore(data.getRoom_score(), data.getRoom2_score());

        if (mOnProxyListener != null) {
            setVisibility(View.VISIBLE);
            init = true;
            // Room type 2 shows the close button, and every other room type hides it.
            if (mOnProxyListener.getRoomType() == 2) {
                closePKBtn.setVisibility(View.VISIBLE);
            } else {
                closePKBtn.setVisibility(View.GONE);
            }
        }

        // The initial phase, its time and its winner come straight from the start data; the tip
        // passes true, so room type 1 suppresses it.
        startTime(timeType, data.getPk_time(), data.getWinner());
        showTipsView(true, data.getToast_time(), data.getToast_content());
        resultLayout.setVisibility(View.GONE);
        // The first-gift button is hidden when fb_flg is 1 or the user is the host.
        if (data.getFb_flg() == 1 || RoomInfoCache.getInstance().isMaster()) {
            mFirstBtn.setVisibility(View.GONE);
        } else {
            mFirstBtn.setVisibility(View.VISIBLE);
        }

        // Support buttons are made visible only for viewers; for the host this code leaves their
        // visibility unchanged.
        if (!RoomInfoCache.getInstance().isMaster()) {
            leftSupport.setVisibility(View.VISIBLE);
            rightSupport.setVisibility(View.VISIBLE);
        }

        setUserConList(data.getMy(), data.getTo());
        queryFollowStatus();
    }

    /**
     * Cancels and drops the timer only once the phase is end; in any other phase it does nothing.
     */
    public void syncInfo() {
        if (mTimeType == PKTimeType.end) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
    }

    /**
     * The rank animation plays only when the score bar reports that the scores changed.
     */
    public void updatePKScore(long lscore, long rscore) {
        boolean isUpdated = pk_score_bar.updatePKScore(lscore, rscore);
        if (isUpdated) {
            rankLot.playAnimation();
        }
    }

    /**
     * direction 1 uses the red icons and any other value the blue ones.
     */
    private static class UserConAdapter extends BaseQuickAdapter<LiveUserPkBean, BaseViewHolder> {

        private int mDirection;
        private int seatingEmptyResId;

        public UserConAdapter(int direction, List<LiveUserPkBean> data) {
            super(R.layout.item_live_pk_con_layout, data);
            mDirection = direction;
            seatingEmptyResId = (direction == 1) ? R.drawable.icon_seat_blank_red : R.drawable.icon_seat_blank_blue;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveUserPkBean item) {
            helper.setImageResource(R.id.pk_right_num, getSeatNumImg(mDirection, item.getSeating()));
            if (TextUtils.isEmpty(item.getAppface())) {
                helper.setImageResource(R.id.pk_right_rank_1, seatingEmptyResId);
            } else {
                ImageView rank1 = helper.getView(R.id.pk_right_rank_1);
                ImageLoader.loadImage(rank1, item.getAppface());
            }
        }

        /**
         * Seating 0 gives the MVP badge and 1 to 3 the numbered badges; any other seating returns
         * -1.
         */
        public int getSeatNumImg(int direction, int seating) {
            switch (seating) {
                case 0:
                    return (direction == 1) ? R.drawable.icon_pk_mvp_red : R.drawable.icon_pk_mvp_blue;
                case 1:
                    return (direction == 1) ? R.drawable.icon_pk_1_red : R.drawable.icon_pk_1_blue;
                case 2:
                    return (direction == 1) ? R.drawable.icon_pk_2_red : R.drawable.icon_pk_2_blue;
                case 3:
                    return (direction == 1) ? R.drawable.icon_pk_3_red : R.drawable.icon_pk_3_blue;
            }
            return -1;
        }
    }

}
