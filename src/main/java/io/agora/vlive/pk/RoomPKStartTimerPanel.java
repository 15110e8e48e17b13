/*
 * Shows the PK start overlay with both broadcasters' faces and nicknames, a Lottie animation and a
 * countdown, then hides it and reports onDismiss to the registered IRoomPanelLife. init only
 * stores the stub and root; setData inflates the stub once, fills in the views and takes one of
 * two paths. A normal start slides both layouts in while counting down ready_time seconds; when
 * the count ends, stopAnimation plays the Lottie backwards, slides the layouts out and hides the
 * overlay when that run ends. A halfway start slides the layouts in and hides the overlay as soon
 * as its one Lottie run ends or is cancelled.
 */
package io.agora.vlive.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.listener.IRoomPanel;
import io.agora.vlive.listener.IRoomPanelLife;

public class RoomPKStartTimerPanel implements IRoomPanel<RoomPKStartResponse.RoomPKStartData> {
    private ViewStub viewStub;
    private View rootView;
    private ImageView leftAppfaceView;
    private ImageView rightAppfaceView;
    private TextView leftNicknameView;
    private TextView rightNicknameView;
    private TextView timerView;
    /**
     * A new timer is made for each normal start; it is cancelled before a replacement is made and
     * in destroy, so a stale onFinish cannot start the exit animation.
     */
    private CountDownTimer countDownTimer;

    private LottieAnimationView pkAnim;
    private ObjectAnimator leftAnimator;
    private ObjectAnimator rightAnimator;
    private ObjectAnimator stopAnimator;
    /**
     * Guards the one-time inflation and view lookup; destroy leaves it set, so the views stay
     * bound for reuse.
     */
    private boolean loaded = false;
    private IRoomPanelLife mlLife;

    private LinearLayout hostLayout;
    private LinearLayout remoteLayout;

    private void startHalfwayPkAnimation() {
        // Listeners are removed before the cancel so it does not fire an earlier hide-and-dismiss
        // callback, such as the one stopAnimation registers.
        pkAnim.removeAllAnimatorListeners();
        if (pkAnim.isAnimating()) {
            pkAnim.cancelAnimation();
        }

        if (leftAnimator != null) {
            leftAnimator.cancel();
            leftAnimator = null;
        }

        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator = null;
        }

        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }

        pkAnim.setSpeed(1.0f);

        // Each layout slides from off screen to rest. Its start offset is its measured width plus
        // ScreenAdapter.toPx(64f): negative for the host on the left, positive for the remote on
        // the right.
        leftAnimator = ObjectAnimator.ofFloat(hostLayout, "translationX",
                -(ScreenAdapter.toPx(64f) + hostLayout.getMeasuredWidth()), 0);

        rightAnimator = ObjectAnimator.ofFloat(remoteLayout, "translationX",
                ScreenAdapter.toPx(64f) + remoteLayout.getMeasuredWidth(),0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        pkAnim.removeAllAnimatorListeners();
        // A halfway start has no countdown, so the end or the cancel of this single Lottie run is
        // what hides the panel and reports onDismiss.
        pkAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopHalfwayPkAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stopHalfwayPkAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pkAnim.playAnimation();

        animatorSet.start();
    }

    /**
     * Same cleanup and slide-in as the halfway path, but its Lottie listener does nothing, so the
     * overlay stays up until the countdown's onFinish calls stopAnimation.
     */
    private void startPkAnimation() {
        pkAnim.removeAllAnimatorListeners();
        if (pkAnim.isAnimating()) {
            pkAnim.cancelAnimation();
        }

        if (leftAnimator != null) {
            leftAnimator.cancel();
            leftAnimator = null;
        }

        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator = null;
        }

        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }

        pkAnim.setSpeed(1.0f);

        leftAnimator = ObjectAnimator.ofFloat(hostLayout, "translationX",
                -(ScreenAdapter.toPx(64f) + hostLayout.getMeasuredWidth()), 0);

        rightAnimator = ObjectAnimator.ofFloat(remoteLayout, "translationX",
                ScreenAdapter.toPx(64f) + remoteLayout.getMeasuredWidth(),0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        pkAnim.removeAllAnimatorListeners();
        pkAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        pkAnim.playAnimation();
    }

    private void stopAnimation() {
        if (pkAnim.isAnimating()) {
            pkAnim.cancelAnimation();
        }

        if (leftAnimator != null) {
            leftAnimator.cancel();
            leftAnimator = null;
        }

        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator = null;
        }

        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }

        // play the PK animation backwards while both sides slide out
        pkAnim.setSpeed(-1.0f);

        // Mirror of the slide-in: each layout goes from rest to the same off-screen offset.
        leftAnimator = ObjectAnimator.ofFloat(hostLayout, "translationX",
                0, -(ScreenAdapter.toPx(64f) + hostLayout.getMeasuredWidth()));

        rightAnimator = ObjectAnimator.ofFloat(remoteLayout, "translationX",
                0, ScreenAdapter.toPx(64f) + remoteLayout.getMeasuredWidth());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The slide-out waits 1000 ms and then takes 500 ms; hiding waits for the reversed Lottie
        // run, not for this set.
        animatorSet.setStartDelay(1000);
        pkAnim.removeAllAnimatorListeners();
        // End and cancel both hide the overlay and report onDismiss, so an exit that is cut short
        // still closes the panel.
        pkAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewStub.setVisibility(View.GONE);
                if (mlLife != null) {
                    mlLife.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                viewStub.setVisibility(View.GONE);
                if (mlLife != null) {
                    mlLife.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        pkAnim.playAnimation();
    }

    /**
     * Halfway exit: no reverse play and no slide-out, the overlay hides at once. Dropping the
     * listeners first means no later cancel of pkAnim can run this again.
     */
    private void stopHalfwayPkAnimation() {
        if (pkAnim.isAnimating()) {
            pkAnim.cancelAnimation();
        }

        if (leftAnimator != null) {
            leftAnimator.cancel();
            leftAnimator = null;
        }

        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator = null;
        }

        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }

        pkAnim.removeAllAnimatorListeners();
        viewStub.setVisibility(View.GONE);
        if (mlLife != null) {
            mlLife.onDismiss();
        }
    }

    @Override
    public void destroy() {
        // Cancelling the timer first keeps its onFinish from starting stopAnimation after
        // teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // pkAnim is null until the first setData. The cancel runs before the listeners are removed
        // and before mlLife is cleared, so a registered cancel callback may still hide the overlay
        // and call onDismiss.
        if (pkAnim != null && pkAnim.isAnimating()) {
            pkAnim.cancelAnimation();
            pkAnim.removeAllAnimatorListeners();
            pkAnim.clearAnimation();
        }

        if (leftAnimator != null) {
            leftAnimator.cancel();
            leftAnimator = null;
        }

        if (rightAnimator != null) {
            rightAnimator.cancel();
            rightAnimator = null;
        }

        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }
        mlLife = null;
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void init(ViewStub viewStub, View rootView) {
        // Nothing is inflated here; setData does that on first use, so init must come first.
        this.viewStub = viewStub;
        this.rootView = rootView;
    }

    @Override
    public void setData(RoomPKStartResponse.RoomPKStartData info, IRoomPanelLife mlLife) {
        this.mlLife = mlLife;
        // A ViewStub can be inflated only once, hence the flag; the inflated views are then found
        // through rootView.
        if (!loaded) {
            loaded = true;
            viewStub.inflate();
            pkAnim = rootView.findViewById(R.id.pk_start_anim);
            hostLayout = (LinearLayout) rootView.findViewById(R.id.host_layout);
            remoteLayout = (LinearLayout) rootView.findViewById(R.id.remote_layout);
            leftAppfaceView = rootView.findViewById(R.id.dialog_room_pk_start_left_appface);
            rightAppfaceView = rootView.findViewById(R.id.dialog_room_pk_start_right_appface);
            leftNicknameView = rootView.findViewById(R.id.dialog_room_pk_start_left_nickname);
            rightNicknameView = rootView.findViewById(R.id.dialog_room_pk_start_right_nickname);
            timerView = rootView.findViewById(R.id.dialog_room_pk_start_timer);
        }

        viewStub.setAlpha(1.0f);
        // After inflation, visibility set on the stub goes to the inflated layout, so each call
        // shows the overlay again.
        viewStub.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        RoomUserInfo broadcasterSelf = null;
        RoomUserInfo broadcasterOwn = null;
        // Each side keeps the last matching entry. If either side is missing, the method returns
        // with the overlay visible, the old names still shown and no timer or animation started.
        for (RoomUserInfo userInfo : info.getBroadcaster()) {
            // setter == 1 is shown on the left, any other broadcaster on the right
            if (userInfo.getSetter() == 1) {
                broadcasterSelf = userInfo;
            } else {
                broadcasterOwn = userInfo;
            }
        }

        if (broadcasterSelf == null || broadcasterOwn == null) {
            return;
        }

        ImageLoader.loadImage(leftAppfaceView, broadcasterSelf.getAppface());
        leftNicknameView.setText(broadcasterSelf.getNickname());

        ImageLoader.loadImage(rightAppfaceView, broadcasterOwn.getAppface());
        rightNicknameView.setText(broadcasterOwn.getNickname());

        // Example: a ready_time of 5 shows the countdown text followed by "5s" before the first
        // tick.
        timerView.setText(String.valueOf(CommonUtils.getString(R.string.pk_start_countdown_time) +
                info.getReady_time() + "s"));
        if (info.isHalfway()) {
            startHalfwayPkAnimation();
        } else {
            // Ticks every 1000 ms for ready_time*1000 ms; a halfway start skips the timer, so its
            // label stays at ready_time.
            countDownTimer = new CountDownTimer(info.getReady_time() * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Adding 200 before the integer division covers ticks that arrive early: 2999
                    // ms left gives (2999 + 200) / 1000 = 3 rather than 2.
                    timerView.setText(String.valueOf(CommonUtils.getString(R.string.pk_start_countdown_time) +
                            (l + 200) / 1000 + "s"));
                }

                @Override
                public void onFinish() {
                    // On the normal path, the end of the countdown is the only thing that starts
                    // the exit animation.
                    stopAnimation();
                }
            }.start();
            startPkAnimation();
        }
    }
}
