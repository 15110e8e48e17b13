/*
 * Binds the flower gift controls of a chat screen to sends through the container's proxy. Two
 * settings keys in the user session are shared by the daily check at construction and by the tap
 * and long-press handlers: the boolean isShowFlowerTips and the long isShowFlowerTime. The check
 * may set the boolean back to true, and the first tap or long press sets it to false and stamps
 * the time. A long press drives motionLayout to its end state and raises tipsDismissed, and reset
 * takes both back. Every send passes the cached flower's id, coin and name with a count and false.
 */
package com.brivovan.live.love.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.util.List;

/**
 * Controls the flower send area. A tap sends one flower, a long press calls motionLayout.transitionToEnd(), and
 * the four quick buttons send fixed bundles. The tips label is shown expanded until the first tap
 * or long press, and again once a day.
 */
public class FlowerPanel {
    /**
     * Public flag for callers. It becomes true once a long press has driven motionLayout to its
     * end and goes back to false in reset. On the first long press it turns true only after the
     * 150 ms scale animation ends.
     */
    public boolean tipsDismissed = false;
    private TextView tipsText;
    private ImageView giftImage;
    protected View rootView;
    /**
     * Its proxy carries every gift send made here.
     */
    protected Container container;
    private MotionLayout motionLayout;
    private View sendView;
    private Button flower9Button;
    private Button flower99Button;
    private Button flower199Button;
    private Button flower520Button;

    /**
     * The context argument is not used.
     */
    public FlowerPanel(Container container, View rootView, Context context) {
        this.rootView = rootView;
        this.container = container;
        init();
    }

    private void init() {
        // Runs before the listeners are set up so that, when a day has passed, the tips flag is
        // already true by the time initClickListener reads it to decide whether to collapse the
        // label.
        isShowFlowerTips();
        findViews();
        initClickListener();
    }

    // Shows the flower tips again once a day has passed since they were last shown.
    private void isShowFlowerTips() {
        // With no stored time the default is the current time, so the first run reads now as the
        // last time. The span is 3600 × 1000 × 24 = 86,400,000 ms, one day, which still fits in an
        // int.
        long lastTime = UserSession.getInstance().getSettings().getLong("isShowFlowerTime", System.currentTimeMillis());
        if (TimeUtil.checkIsTimeOut(lastTime, 3600 * 1000 * 24)) {
            UserSession.getInstance().getSettings().putLong("isShowFlowerTime", System.currentTimeMillis());
            UserSession.getInstance().getSettings().putBoolean("isShowFlowerTips", true);
        }
    }

    private void initClickListener() {
        // The labels come from the first four entries of the num list, so that list must hold at
        // least four. When the flower or its list is missing, the button labels are left as they
        // are.
        if (GiftCache.getInstance().getFlower() != null && GiftCache.getInstance().getFlower().getNum() != null) {
            flower9Button.setText("+" + GiftCache.getInstance().getFlower().getNum().get(0));
            flower99Button.setText("+" + GiftCache.getInstance().getFlower().getNum().get(1));
            flower199Button.setText("+" + GiftCache.getInstance().getFlower().getNum().get(2));
            flower520Button.setText("+" + GiftCache.getInstance().getFlower().getNum().get(3));
        }

        // A missing flag counts as true, so the label stays expanded. Once the flag is false, the
        // label starts as a 48 dp square with no text, the same size that the first tap or long
        // press shrinks it to.
        if (!UserSession.getInstance().getSettings().getBoolean("isShowFlowerTips", true)) {
            int dpSize = ScreenUtil.dip2px(48);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
            layoutParams.width = dpSize;
            layoutParams.height = dpSize;
            layoutParams.height = dpSize;
            tipsText.setText("");
            tipsText.setLayoutParams(layoutParams);
        }


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a cached flower the tap does nothing and tracks no event.
                if (GiftCache.getInstance().getFlower() == null) {
                    return;
                }
                EventTracker.onEvent(Constants.EVENT_FLOWER_CLICK, UserLoginInfo.getInstance().getSex() + "");
                // The flag is cleared and the time stamped before the animation starts, so a
                // second tap during those 300 ms takes the plain send path below and sends at
                // once.
                if (UserSession.getInstance().getSettings().getBoolean("isShowFlowerTips", true)) {
                    UserSession.getInstance().getSettings().putLong("isShowFlowerTime", System.currentTimeMillis());
                    UserSession.getInstance().getSettings().putBoolean("isShowFlowerTips", false);
                    // Shrinks the label's width from its current pixel width to 48 dp, writing
                    // each frame's value back into the layout params.
                    ValueAnimator animator = ValueAnimator.ofFloat(tipsText.getWidth(), ScreenUtil.dip2px(48));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
                            layoutParams.width = (int) animatedValue;
                            tipsText.setLayoutParams(layoutParams);
                        }
                    });
                    animator.setDuration(300);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            // The height is set and the text cleared only here, after the width
                            // shrink, and the single flower is sent only now. The first tap's gift
                            // therefore goes out 300 ms after the press.
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
                            layoutParams.height = ScreenUtil.dip2px(48);
                            tipsText.setText("");
                            tipsText.setLayoutParams(layoutParams);
                            container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower().getGiftid(),
                                    1,
                                    GiftCache.getInstance().getFlower().getCoin(),
                                    GiftCache.getInstance().getFlower().getName(), false);
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    });
                    animator.start();
                } else {
                    // Later taps send one flower at once, with no animation.
                    container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower().getGiftid(),
                            1,
                            GiftCache.getInstance().getFlower().getCoin(),
                            GiftCache.getInstance().getFlower().getName(), false);

                }

            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first long press collapses the label at once, with no width animation. It
                // then pops sendView from 0.7 to 1.0 scale before calling motionLayout.transitionToEnd().
                if (UserSession.getInstance().getSettings().getBoolean("isShowFlowerTips", true)) {
                    UserSession.getInstance().getSettings().putLong("isShowFlowerTime", System.currentTimeMillis());
                    UserSession.getInstance().getSettings().putBoolean("isShowFlowerTips", false);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
                    int dpSize = ScreenUtil.dip2px(48);
                    layoutParams.width = dpSize;
                    layoutParams.height = dpSize;
                    tipsText.setText("");
                    tipsText.setLayoutParams(layoutParams);

                    PropertyValuesHolder scalePropertyX = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
                    PropertyValuesHolder scalePropertyY = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(sendView, scalePropertyX, scalePropertyY);
                    objectAnimator.setDuration(150);
                    objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            tipsDismissed = true;
                            motionLayout.transitionToEnd();
                            // The long-click event is tracked only on this first-long-press path;
                            // later long presses track none.
                            EventTracker.onEvent(Constants.EVENT_FLOWER_LONG_CLICK, UserLoginInfo.getInstance().getSex() + "");
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    });
                    objectAnimator.start();
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click and send a flower when the finger lifts.
                    return true;
                } else {
                    // No cached-flower check guards the long press, since it only moves the layout
                    // and sends nothing.
                    motionLayout.transitionToEnd();
                    tipsDismissed = true;
                    return true;
                }
            }
        };


        // The tap and the long press share sendView.
        sendView.setOnClickListener(onClickListener);
        sendView.setOnLongClickListener(onLongClickListener);


        // Each button sends the count its label shows: the flower's num list when it exists, else
        // 9, 99, 199 or 520 by its view id.
        View.OnClickListener onFlowerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cache is read at each tap rather than when the labels were set, so a flower
                // that is gone now ends the tap here.
                if (GiftCache.getInstance().getFlower() == null) {
                    return;
                }
                // Stays empty only on the default path, which returns before tracking.
                String action = "";
                switch (view.getId()) {
                    case R.id.iv_flower_9:
                        container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower()
                                        .getGiftid(),
                                count(0, 9),
                                GiftCache.getInstance().getFlower().getCoin(),
                                GiftCache.getInstance().getFlower().getName(), false);
                        action = Constants.EVENT_FLOWER_SEND_9;
                        break;
                    case R.id.iv_flower_99:
                        container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower()
                                        .getGiftid(),
                                count(1, 99),
                                GiftCache.getInstance().getFlower().getCoin(),
                                GiftCache.getInstance().getFlower().getName(), false);
                        action = Constants.EVENT_FLOWER_SEND_99;
                        break;
                    case R.id.iv_flower_199:
                        container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower()
                                        .getGiftid(),
                                count(2, 199),
                                GiftCache.getInstance().getFlower().getCoin(),
                                GiftCache.getInstance().getFlower().getName(), false);
                        action = Constants.EVENT_FLOWER_SEND_199;
                        break;
                    case R.id.iv_flower_520:
                        container.proxy.sendGiftMessage(GiftCache.getInstance().getFlower()
                                        .getGiftid(),
                                count(3, 520),
                                GiftCache.getInstance().getFlower().getCoin(),
                                GiftCache.getInstance().getFlower().getName(), false);
                        action = Constants.EVENT_FLOWER_SEND_520;
                        break;
                    default:
                        return;
                }
                EventTracker.onEvent(action, UserLoginInfo.getInstance().getSex() + "");
            }
        };


        // All four buttons share one listener that tells them apart by view id, so the ids in the
        // switch must match those bound in findViews.
        flower9Button.setOnClickListener(onFlowerClickListener);
        flower99Button.setOnClickListener(onFlowerClickListener);
        flower199Button.setOnClickListener(onFlowerClickListener);
        flower520Button.setOnClickListener(onFlowerClickListener);

    }

    /** The count at index of the flower's num list, as the buttons are labelled, or fallback without one. */
    private int count(int index, int fallback) {
        // Every caller has already checked that the flower itself is not null; only the list may
        // be missing.
        List<Integer> num = GiftCache.getInstance().getFlower().getNum();
        // For index 2 and fallback 199, a list of 10, 100, 200 and 500 gives 200, and a null list
        // gives 199. An index past the end of a shorter list throws.
        return num != null ? num.get(index) : fallback;
    }

    private void findViews() {
        tipsText = rootView.findViewById(R.id.tv_flower_tips);
        giftImage = rootView.findViewById(R.id.iv_gift_flower);
        sendView = rootView.findViewById(R.id.cl_send_flower);
        motionLayout = rootView.findViewById(R.id.motion_flower_item_layout);
        flower9Button = rootView.findViewById(R.id.iv_flower_9);
        flower99Button = rootView.findViewById(R.id.iv_flower_99);
        flower199Button = rootView.findViewById(R.id.iv_flower_199);
        flower520Button = rootView.findViewById(R.id.iv_flower_520);

    }

    /**
     * Clears tipsDismissed and calls motionLayout.transitionToStart(). This replaces any transition listener
     * already set on motionLayout.
     */
    public void reset() {
        // Cleared before the transition starts, so a caller reading the flag during the return
        // transition already sees false.
        tipsDismissed = false;
        motionLayout.transitionToStart();
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                // The listener removes itself once a transition completes, so it stays set for one
                // transition only, and later transitions run with no listener.
                FlowerPanel.this.motionLayout.setTransitionListener(null);
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }
        });
    }
}
