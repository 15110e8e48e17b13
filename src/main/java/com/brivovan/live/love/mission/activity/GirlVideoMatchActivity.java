/*
 * Runs the video-matching setup screen: a local camera preview, live counts polled from the
 * server, and a row of avatars. The preview view and the matching session belong to the
 * GroupMatchManager singleton. This activity borrows the preview view and registers itself as the
 * manager's callback while a start is pending. On exit it either releases the manager or hands the
 * preview to a floating window. A start reply with state 1 begins pushing and waits for
 * onMatchStarted or onMatchFailed, which drop the callback and update the UI on the main thread.
 * The matching flag decides what back does and blocks a second start. Polling runs every five
 * seconds, only between onResume and onPause.
 */
package com.brivovan.live.love.mission.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.FilterResponse;
import com.brivovan.live.keep.bean.http.GirlVideoMatchStartResponse;
import com.brivovan.live.keep.bean.http.GirlVideoMatchStatusResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.find.view.FilterDialog;
import com.brivovan.live.love.match.manager.GroupMatchManager;
import com.brivovan.live.love.mission.view.MatchResultDialog;
import com.brivovan.live.love.mission.view.MatchTipsDialog;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.yanzhenjie.permission.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirlVideoMatchActivity extends BaseActivity implements View.OnClickListener, GroupMatchManager.MatchCallback {

    private View backButton;
    private View helpButton;
    private TextView onlineText;
    private TextView chatText;
    private TextView tipsText;
    private View beautyButton;
    private View filterButton;
    private View windowButton;
    private View startButton;
    private View startCloseButton;
    private TextView startTitleText;
    private TextView startTipsText;
    private RecyclerView usersView;
    /**
     * Avatar image sources from the latest status poll. Each successful poll replaces the whole
     * list, and MatchUserAdapter reads it.
     */
    private List<String> faces = new ArrayList<>();
    private MatchUserAdapter userAdapter;
    private FrameLayout previewParent;

    /**
     * Drives pollTask. releasePreview sets it to null, and after that onPause and onResume skip
     * both polling and preview pausing.
     */
    private Handler handler;
    /**
     * Set by showMatchingState and cleared by stopMatching. While true, back only stops matching
     * and startMatch does nothing.
     */
    private boolean matching = false;
    /**
     * Keeps showFilter to one request at a time; both success and failure clear it.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgoraManager.getInstance().leaveFloatRoom();
        setContentView(R.layout.activity_girl_video_match);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new Handler();
        initViews();
        initPreview();
        // The preference defaults to true and is set to false after the first show, so the tips
        // dialog appears only on the first visit.
        if ((boolean) UserLoginInfo.getInstance().getSpUtils().get("girl_video_match_tips", true)) {
            MatchTipsDialog dialog = new MatchTipsDialog(this);
            dialog.show();
            UserLoginInfo.getInstance().getSpUtils().put("girl_video_match_tips", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * finish() only schedules the end of the activity, so releasePreview still runs with its views
     * in place. reset true also releases the manager's session; false keeps it for the floating
     * window.
     */
    private void exit(boolean reset) {
        finish();
        releasePreview();
        if (reset) {
            GroupMatchManager.getInstance().release();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        helpButton = findViewById(R.id.activity_girl_video_match_help);
        helpButton.setOnClickListener(this);
        usersView = findViewById(R.id.activity_girl_video_match_users);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usersView.setLayoutManager(layoutManager);
        usersView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 5dp on each side gives 10dp between neighbouring avatars and 5dp at each end of
                // the row.
                outRect.left = ScreenUtil.dip2px(5);
                outRect.right = ScreenUtil.dip2px(5);
            }
        });
        userAdapter = new MatchUserAdapter();
        usersView.setAdapter(userAdapter);
        onlineText = findViewById(R.id.activity_girl_video_match_online);
        chatText = findViewById(R.id.activity_girl_video_match_chatnum);
        tipsText = findViewById(R.id.activity_girl_video_match_tips);
        beautyButton = findViewById(R.id.activity_girl_video_match_beauty);
        beautyButton.setOnClickListener(this);
        filterButton = findViewById(R.id.activity_girl_video_match_filter);
        filterButton.setOnClickListener(this);
        windowButton = findViewById(R.id.activity_girl_video_match_window);
        windowButton.setOnClickListener(this);
        startButton = findViewById(R.id.activity_girl_video_match_start);
        startButton.setOnClickListener(this);
        startTitleText = findViewById(R.id.activity_girl_video_match_start_title);
        startTipsText = findViewById(R.id.activity_girl_video_match_start_tips);
        startCloseButton = findViewById(R.id.activity_girl_video_match_start_close);
        startCloseButton.setOnClickListener(this);
    }

    private void initPreview() {
        previewParent = findViewById(R.id.activity_girl_video_match_preview_parent);
        // When opened from the floating window, matching is already running, so the matching UI is
        // shown instead of starting a new preview.
        boolean fromWindow = this.getIntent().getBooleanExtra("from_window", false);
        if (fromWindow) {
            showMatchingState();
        } else {
            GroupMatchManager.getInstance().startPreview();
        }
        View videoView = GroupMatchManager.getInstance().getPreviewView();
        if (videoView != null) {
            // A view can have only one parent, and addView throws if it already has one. The
            // preview is therefore removed from its previous container first; removeAllViews
            // empties that whole old parent.
            ViewParent parent = videoView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            previewParent.addView(videoView);
        }
    }

    private void releasePreview() {
        // Dropping the callback keeps late match events away from a closing screen. Nulling
        // handler after removing pollTask stops polling in later lifecycle calls.
        GroupMatchManager.getInstance().setCallback(null);
        if (handler != null) {
            handler.removeCallbacks(pollTask);
            handler = null;
        }
        previewParent.removeAllViews();
    }

    private void showFilter() {
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MATCH_FILTER),
                new RequestParams(params), new JSONHttpResponseHandler(FilterResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        FilterResponse response = (FilterResponse) baseResponse;
                        // Result 1 opens the filter dialog with the returned data; any other
                        // result shows the server's message.
                        if (response.getResult() == 1) {
                            FilterDialog filterDialog = new FilterDialog(GirlVideoMatchActivity.this, false, response.getData());
                            filterDialog.show();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }

                        requesting = false;
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        requesting = false;
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                });
    }


    public void stopMatching() {
        // Works only locally: it resets the manager's matching flag and restores the idle
        // controls, and sends no request.
        GroupMatchManager.getInstance().setMatching(false);
        beautyButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        windowButton.setVisibility(View.GONE);
        startTitleText.setText(CommonUtils.getString(R.string.start_video_match));
        startTipsText.setVisibility(View.GONE);
        startCloseButton.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        matching = false;
    }

    @Override
    public void onMatchStarted() {
        // The callback is dropped first, so a start request gets one outcome. Views are changed
        // through runOnUiThread because they may only be touched on the main thread.
        GroupMatchManager.getInstance().setCallback(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMatchingState();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onMatchFailed() {
        GroupMatchManager.getInstance().setCallback(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void showMatchingState() {
        beautyButton.setVisibility(View.GONE);
        // INVISIBLE, unlike the beauty button's GONE, keeps the filter button's space in the
        // layout.
        filterButton.setVisibility(View.INVISIBLE);
        windowButton.setVisibility(View.VISIBLE);
        startTitleText.setText(CommonUtils.getString(R.string.video_matching));
        startTipsText.setVisibility(View.VISIBLE);
        startCloseButton.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        matching = true;
    }

    // Polls the match status every five seconds while the activity is resumed.
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // While the manager reports a chat, the status request is skipped, but the task still
            // reschedules itself, so polling picks up again after the chat.
            if (!GroupMatchManager.getInstance().isChatting()) {
                pollStatus();
            }
            // Re-posts itself every 5000 ms until onPause or releasePreview removes it.
            handler.postDelayed(pollTask, 5000);
        }
    };

    private void pollStatus() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.GIRL_MATCH_STATUS),
                new RequestParams(params), new JSONHttpResponseHandler(GirlVideoMatchStatusResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        // Results other than 1 are ignored, so the previous counts and avatars
                        // stay on screen.
                        if (baseResponse.getResult() == 1) {
                            GirlVideoMatchStatusResponse statusResponse = (GirlVideoMatchStatusResponse) baseResponse;
                            updateStatus(statusResponse.getData());
                        }
                    }
                });
    }

    private void updateStatus(GirlVideoMatchStatusResponse.GirlVideoMatchStatus status) {
        onlineText.setText(String.valueOf(status.getOnlinenum()));
        chatText.setText(String.valueOf(status.getChatnum()));
        startTipsText.setText(String.valueOf(status.getRecomnum()));
        onlineText.setVisibility(View.VISIBLE);
        chatText.setVisibility(View.VISIBLE);
        faces.clear();
        // A null or empty list leaves faces empty, which clears the avatar row.
        if (status.getFaces() != null && status.getFaces().size() > 0) {
            faces.addAll(status.getFaces());
        }
        userAdapter.notifyDataSetChanged();
    }

    private void startMatch() {
        // A second tap while matching sends no further start request.
        if (matching) {
            return;
        }
        // On the push path, onMatchStarted or onMatchFailed closes this progress; the state 0,
        // error-result and network-failure paths close it directly.
        loading(false);
        HashMap<String, String> params = CommonUtils.getBaseParams();
        ApiClient.post(ApiUrls.getUrl(ApiUrls.GIRL_MATCH_START),
                new RequestParams(params), new JSONHttpResponseHandler(GirlVideoMatchStartResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        GirlVideoMatchStartResponse response = (GirlVideoMatchStartResponse) baseResponse;
                        if (response.getResult() == 1 && response.getData() != null) {
                            // Only states 1 and 0 are acted on. State 1 registers this activity as
                            // callback and pushes to the returned rtmp value; state 0 shows the
                            // result dialog.
                            if (response.getData().getState() == 1) {
                                GroupMatchManager.getInstance().setCallback(GirlVideoMatchActivity.this);
                                GroupMatchManager.getInstance().startPush(response.getData().getRtmp());
                            } else if (response.getData().getState() == 0) {
                                dismissProgressDialog();
                                MatchResultDialog dialog = new MatchResultDialog(GirlVideoMatchActivity.this, response.getData());
                                dialog.show();
                            }
                        } else {
                            dismissProgressDialog();
                            CommonUtils.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgressDialog();
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.activity_girl_video_match_help:
                Navigator.openWebView(this, "", ApiUrls.getUrl(ApiUrls.GIRL_MATCH_HELP));
                break;
            case R.id.activity_girl_video_match_beauty:
                GroupMatchManager.getInstance().showBeauty(v);
                break;
            case R.id.activity_girl_video_match_filter:
                // Fast repeat taps are dropped before any request or permission check.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                showFilter();
                break;
            case R.id.activity_girl_video_match_window:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                AndPermissionCheck andPermissionCheck = new AndPermissionCheck(
                        new AndPermissionCheck.AndPermissionCheckListener() {
                            @Override
                            public void onSucceed(int code, List<String> temp) {
                                // The preview is paused and detached and this screen's container
                                // emptied before the floating window takes the view. Then the
                                // preview resumes, and exit(false) finishes without releasing the
                                // session, so matching carries on in the window.
                                GroupMatchManager.getInstance().pausePreview();
                                GroupMatchManager.getInstance().detachPreview();
                                previewParent.removeAllViews();
                                GroupMatchManager.getInstance().showFloatWindow();
                                GroupMatchManager.getInstance().resumePreview();
                                exit(false);
                            }

                            @Override
                            public void onFailed(int code, List<String> permissions) {
                                // Builds the permission library's prompt from the reminder,
                                // float-window permission and go-to-settings strings.
                                m cancelInstance = com.yanzhenjie.permission.a.b(GirlVideoMatchActivity.this);
                                cancelInstance.e(CommonUtils.getString(R.string.friendly_reminder));
                                cancelInstance.b(CommonUtils.getString(R.string.float_window_permission));
                                cancelInstance.d(CommonUtils.getString(R.string.go_to_setting));
                                cancelInstance.f();
                            }
                        });
                // Checks the system alert window permission with request code 100; the listener
                // above handles both outcomes.
                andPermissionCheck.checkSystemAlertWindowPermission(this, 100);
                break;
            case R.id.activity_girl_video_match_start:
                startMatch();
                break;
            case R.id.activity_girl_video_match_start_close:
                stopMatching();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While matching, back stops matching and keeps the screen; otherwise it leaves and
        // releases the manager's session.
        if (matching) {
            stopMatching();
        } else {
            exit(true);
        }
    }

    private class MatchUserAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.girl_video_match_users_item, parent, false);
            return new UserViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            // Each row binds the avatar at its index in faces through CommonUtils.loadImage.
            String face = faces.get(position);
            CommonUtils.loadImage(viewHolder.avatarView, face);
        }

        @Override
        public int getItemCount() {
            return faces == null ? 0 : faces.size();
        }

    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.appface_view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview only when the screen has not exited and no start is waiting for its
        // callback; while a start is pending the preview keeps running.
        if (handler != null && GroupMatchManager.getInstance().getCallback() == null) {
            GroupMatchManager.getInstance().pausePreview();
        }
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting at once runs the first poll immediately, then every five seconds after.
        GroupMatchManager.getInstance().resumePreview();
        if (handler != null) {
            handler.post(pollTask);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
