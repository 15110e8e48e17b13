/*
 * Shows a waiting screen with an animated ball and looping music while a match is pending, and
 * ends the screen if no match arrives in time. A countdown of timeoutSeconds, 60 by default and 30
 * when the "mission_type" extra is 2, shows a failure toast and finishes when it expires.
 * showSuccess stops that countdown, sets matched, and swaps the waiting view for a success view
 * with the partner's photo. The music player is created in onResume and released in onPause. Each
 * pause also posts reportCancel unless matched has been set.
 */
package com.brivovan.live.love.mission.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.io.IOException;
import java.util.HashMap;

public class MissionApplyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private SimpleDraweeView ballView;
    private View waitingView;
    private View successView;
    private MediaPlayer mediaPlayer;
    private ImageView successLeftPhoto;
    private ImageView successRightPhoto;
    private View successContent;
    private CountDownTimer countDownTimer;
    /**
     * Set only by showSuccess. While false, every onPause posts reportCancel.
     */
    private boolean matched = false;
    private int missionType;
    /**
     * Total countdown length in seconds. onCreate lowers it to 30 for mission type 2, before the
     * timer is built from it.
     */
    private int timeoutSeconds = 60;

    private void initViews() {
        backView = findViewById(R.id.mission_back);
        backView.setOnClickListener(this);

        ballView = findViewById(R.id.mission_ball_view);
        CommonUtils.loadDrawable(ballView, R.drawable.webp_mission_ball);

        waitingView = findViewById(R.id.mission_waiting_view);
        successView = findViewById(R.id.mission_success_view);
        successContent = findViewById(R.id.mission_success_view_content);
        successLeftPhoto = findViewById(R.id.mission_success_photo_view_left);
        successRightPhoto = findViewById(R.id.mission_success_photo_view_right);
    }


    /**
     * Posts only the shared base params and ignores the response body. No failure handler is
     * overridden.
     */
    private void reportCancel() {
        HashMap<String, String> data = CommonUtils.getBaseParams();
        RequestParams params = new RequestParams(data);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_APPLY), params, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }

    @Override
    protected boolean isShowMissionView() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mission_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_apply);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        missionType = getIntent().getIntExtra("mission_type", 0);
        // This must come before the timer is created, because the timer length is read from
        // timeoutSeconds once, at construction.
        if (missionType == 2) {
            timeoutSeconds = 30;
        }
        String appFace = getIntent().getStringExtra("appface");
        // The left photo shows the "appface" extra. The right photo is filled later by
        // showSuccess.
        CommonUtils.loadImage(AppContextHolder.getContext(), appFace, 0, successLeftPhoto);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for timeoutSeconds * 1000 ms with 1000 ms ticks. For example, mission type 2 gives
        // 30 × 1000 = 30000 ms. onTick is empty, so only expiry matters.
        countDownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Type 2 shows the discover-busy text and sends a discover-timeout event. Every
                // other type shows the match-fail toast with no event.
                if (missionType == 2) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.discover_busy));
                    EventTracker.onEvent(Constants.EVENT_DISCOVER_TIMEOUT, UserLoginInfo.getInstance().getSex() + "");
                } else {
                    CommonUtils.showToast(R.string.match_fail);
                }
                // finish() leads to onPause while matched is still false, so a timeout also
                // triggers reportCancel.
                finish();
                // Clearing the field stops onDestroy from cancelling a timer that has already run
                // out.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs on every pause, not only when finishing. Leaving the screen unmatched, by back, the
     * back button, timeout or going to the background, therefore posts reportCancel.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.release();
        mediaPlayer = null;
        if (!matched) {
            reportCancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh player is built on every resume, pairing with the release in onPause, so each
        // foreground period has its own player.
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.mission_music);
        try {
            // Reads the raw resource through its offset and length inside the package file, since
            // a raw resource is not a standalone file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Touches views, so it must be called on the main thread. Cancelling the timer first stops a
     * later timeout from toasting failure and finishing a matched screen.
     */
    public void showSuccess(@NonNull String accid, String appface) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Set before any later pause, so leaving after a match does not post reportCancel.
        matched = true;
        CommonUtils.loadImage(AppContextHolder.getContext(), appface, 0, successRightPhoto);
        waitingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        // Scales the success content from 0 to full size on both axes over 800 ms at a constant
        // rate.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator successImageObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(successContent, scaleX, scaleY)
                .setDuration(800);
        successImageObjectAnimator.setInterpolator(new LinearInterpolator());
        successImageObjectAnimator.start();
        if (missionType == 2) {
            EventTracker.onEvent(Constants.EVENT_DISCOVER_SUCCESS, UserLoginInfo.getInstance().getSex() + "");
        } else {
            EventTracker.onEvent(Constants.EVENT_RANDOM_MATCH_SUCCESS, UserLoginInfo.getInstance().getSex() + "");
        }
    }
}
