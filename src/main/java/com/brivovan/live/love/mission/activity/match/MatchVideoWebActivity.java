/*
 * Shows a two-column grid of discoverable users, fetched page by page from the discover endpoint,
 * with buttons that lead to audio matching, video matching and mission logs. onCreate stores a
 * weak self-reference, builds the views and starts the first load. Each reply replaces the grid
 * contents, saves the page number the server returns for the next refresh, and switches between
 * the grid and an empty view. A user passed in through the intent is pinned to the top of the
 * first non-empty result only. Tapping a card's video button asks for camera and microphone
 * permission and then posts a chat request for that user.
 */
package com.brivovan.live.love.mission.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.RandomUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.mission.activity.MissionLogsActivity;
import com.brivovan.live.love.mission.adapter.DiscoverAdapter;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MatchVideoWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every Intent, inflater and layout manager here is built from this reference, so it must be
     * assigned in onCreate before initViews or loadDiscoverList run.
     */
    private WeakReference<Activity> activityRef;
    private ConstraintLayout topLayout;
    private View emptyLayout;

    private LottieAnimationView emptyAnimView;
    private RecyclerView discoverList;
    private DiscoverAdapter discoverAdapter;

    private int statusBarHeight;
    /**
     * Page number sent with the next list request. It starts at 1 and is replaced by the page the
     * server reports after each non-empty reply, so a refresh asks for that page.
     */
    private int page = 1;

    private AgoraAVChatType chatType = AgoraAVChatType.VIDEO;

    private String audioOnlineCount;
    private String videoOnlineCount;
    /**
     * User to pin at the top of the grid, read from the launching intent. It is cleared after the
     * first non-empty reply, so later refreshes do not pin it again.
     */
    private DiscoverMatchResponse.DiscoverData.DiscoverBean pinnedBean;

    private TextView audioOnlineText;
    private TextView videoOnlineText;
    private ImageView backButton;

    /**
     * Builds the footer that holds the refresh button. Tapping it reloads with the current page
     * value and records a refresh event tagged with the user's sex.
     */
    private View createFooterView() {
        View headerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_discover_footer_layout, null, false);
        headerView.findViewById(R.id.cl_refresh_btn).setOnClickListener(v -> {
            loadDiscoverList();
            EventTracker.onEvent(Constants.DISCOVER_REFRESH_CLICK,UserLoginInfo.getInstance().getSex()+"");
        });
        return headerView;
    }

    /**
     * Posts the base params plus the page to the discover endpoint and rebuilds the grid from the
     * reply. A network failure or a result other than 1 shows the empty view. A result of 1 with
     * null data or an empty list changes nothing, so the screen keeps showing whatever grid or
     * empty view it showed before.
     */
    private void loadDiscoverList() {
        HashMap<String, String> hashMap = CommonUtils.getBaseParams();
        hashMap.put("page", page + "");

        RequestParams params = new RequestParams(hashMap);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DISCOVER_LIST), params, new JSONHttpResponseHandler<DiscoverMatchResponse>(DiscoverMatchResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(R.string.fail_to_net);
                showEmptyView(emptyLayout);
            }

            @Override
            public <T extends HttpBaseResponse> void onSuccess(T response) {
                if (response.getResult() == 1) {
                    DiscoverMatchResponse discoverMatchResponse = (DiscoverMatchResponse) response;
                    if (discoverMatchResponse.getData() != null) {
                        if (discoverMatchResponse.getData().getList() != null && discoverMatchResponse.getData().getList().size() > 0) {
                            List<DiscoverMatchResponse.DiscoverData.DiscoverBean> listRes = discoverMatchResponse.getData().getList();
                            if (pinnedBean != null) {
                                boolean isRemove = false;
                                // The pinned user's copy in the reply is removed so that it
                                // appears only once. The break right after remove ends the loop
                                // before the iterator can see the changed list.
                                for (DiscoverMatchResponse.DiscoverData.DiscoverBean bean : discoverMatchResponse.getData().getList()) {
                                    if (pinnedBean.getUid() == bean.getUid()) {
                                        isRemove = listRes.remove(bean);
                                        break;
                                    }
                                }

                                // If the pinned user was not in the reply, the last entry is
                                // dropped so the grid keeps the size the server sent. For example,
                                // a list of 10 becomes 9, then 10 again once the pinned user is
                                // inserted at index 0.
                                if (!isRemove) {
                                    listRes.remove(listRes.size() - 1);
                                }

                                listRes.add(0, pinnedBean);
                            }

                            discoverAdapter.setNewData(listRes);
                            pinnedBean = null;

                            page = discoverMatchResponse.getData().getPage();
                            // The footer is added only on the first successful load; later loads
                            // reuse it.
                            if (discoverAdapter.getFooterLayoutCount() == 0) {
                                discoverAdapter.addFooterView(createFooterView());
                            }

                            hideEmptyView(emptyLayout);
                        }

                    }
                } else {
                    showEmptyView(emptyLayout);
                }
            }
        });
    }

    /**
     * Hides the grid and shows the empty layout. It logs an empty-view event on every call,
     * including every failed refresh.
     */
    private void showEmptyView(View emptyView) {
        emptyView.setVisibility(View.VISIBLE);
        discoverList.setVisibility(View.GONE);
        if (!emptyAnimView.isAnimating()) {
            emptyAnimView.playAnimation();
        }

        EventTracker.onEvent(Constants.DISCOVER_EMPTY_SHOW,UserLoginInfo.getInstance().getSex()+"");
    }

    private void hideEmptyView(View emptyView) {
        emptyView.setVisibility(View.GONE);
        discoverList.setVisibility(View.VISIBLE);
        if (emptyAnimView.isAnimating()) {
            emptyAnimView.cancelAnimation();
        }
    }

    /**
     * Wires up the top bar, the online-count labels, the grid and the adapter. The adapter starts
     * with no data and is filled by loadDiscoverList.
     */
    private void initViews() {
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        topLayout = findViewById(R.id.cl_top_layout);
        // The cast holds only while the top bar's parent is a LinearLayout; its top margin is set
        // to statusBarHeight.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        lp.topMargin = statusBarHeight;
        backButton = findViewById(R.id.mission_back);
        backButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.fl_empty);
        emptyAnimView = findViewById(R.id.lottie_empty_view);

        findViewById(R.id.cl_go_audio).setOnClickListener(this);
        findViewById(R.id.cl_go_video).setOnClickListener(this);

        audioOnlineText = findViewById(R.id.tv_audio_online);
        videoOnlineText = findViewById(R.id.tv_video_online);

        // Counts passed in through handIntent are shown, formatted, when they are non-empty.
        if (!TextUtils.isEmpty(videoOnlineCount)) {
            videoOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, videoOnlineCount));
        } else {
            videoOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, RandomUtil.randomInt(2000, 8000) + ""));
        }
        if (!TextUtils.isEmpty(audioOnlineCount)) {
            audioOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, audioOnlineCount));
        } else {
            audioOnlineText.setText(CommonUtils.getString(R.string.home_match_online_num, RandomUtil.randomInt(2000, 8000) + ""));
        }

        findViewById(R.id.mission_logs_btn).setOnClickListener(this);

        discoverList = findViewById(R.id.rv_discover);
        discoverList.setLayoutManager(new GridLayoutManager(activityRef.get(), 2));
        discoverList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull final RecyclerView.State state) {
                // The first column left is 13 and the right is 5
                if ((parent.getChildAdapterPosition(view) + 1) % 2 == 0) {
                    // Adapter positions 1, 3 and 5 give an even (position + 1), so they form the
                    // right-hand column of the two-span grid and get the wide margin on the right.
                    // Positions 0, 2 and 4 form the left column.
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13.0F);
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5.0F);
                } else {
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13.0F);
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5.0F);
                }

                // Set the distance from the bottom of each item to 5
                outRect.bottom = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5.0F);
            }
        });

        // DiscoverAdapter ignores the layout argument and always inflates its own item layout. The
        // null list is later replaced through setNewData.
        discoverAdapter = new DiscoverAdapter(0, null);
        discoverAdapter.setItemClickListener(itemClickListener);

        discoverList.setAdapter(discoverAdapter);
    }

    /**
     * Forwards a card's video-button tap to the permission check. The adapter calls it only for
     * users whose online type is not 2.
     */
    DiscoverAdapter.OnDiscoverClickListener itemClickListener = new DiscoverAdapter.OnDiscoverClickListener() {
        @Override
        public void onDiscoverClick(DiscoverMatchResponse.DiscoverData.DiscoverBean itemBean) {
            checkPermissionThenCall(itemBean);
        }
    };

    /**
     * Asks for camera and microphone access with request code 100. Only when both are granted does
     * it go on to the chat request, which is always sent as a video call.
     */
    public void checkPermissionThenCall(DiscoverMatchResponse.DiscoverData.DiscoverBean itemBean) {
        AndPermissionCheck andPermissionCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {
                // If the call on the yanzhenjie permission helper throws, a toast tells the user
                // to grant the permissions by hand.
                try {
                    com.yanzhenjie.permission.a.a(activityRef.get(), requestCode).f();
                } catch (Exception e) {
                    CommonUtils.showToast(R.string.permission_open_by_hand);
                }
            }

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                startVideoChat(AgoraAVChatType.VIDEO, itemBean);
            }
        });

        andPermissionCheck.checkPermission(activityRef.get(), 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    public void startVideoChat(AgoraAVChatType type, DiscoverMatchResponse.DiscoverData.DiscoverBean itemBean) {
        // With no network available, the request is skipped and the network-failure toast is
        // shown.
        if (NetworkUtil.isNetAvailable(activityRef.get())) {
            HashMap<String, String> hashMap = CommonUtils.getBaseParams();
            // The request carries type 4 and the target user's uid.
            hashMap.put("type", "4");
            hashMap.put("tuid", itemBean.getUid() + "");

            RequestParams params = new RequestParams(hashMap);
            ApiClient.post(ApiUrls.getUrl(ApiUrls.CHAT_REQUEST), params, new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    CommonUtils.showToast(R.string.fail_to_net);
                }

                @Override
                public <T extends HttpBaseResponse> void onSuccess(T response) {
                    // Result 1 opens MissionApplyActivity for this user with mission_type 2.
                    // Result -10008 opens the pay dialog. Any other result shows the server's
                    // message.
                    if (response.getResult() == 1) {
                        Intent intent = new Intent(activityRef.get(), MissionApplyActivity.class);
                        intent.putExtra("appface", UserLoginInfo.getInstance().getAppface());
                        intent.putExtra("uid", itemBean.getUid() + "");
                        intent.putExtra("mission_type", 2);
                        activityRef.get().startActivity(intent);
                    } else if (response.getResult() == -10008) {
                        Navigator.openPayDialog();
                    } else {
                        CommonUtils.showToast(response.getMsg());
                    }
                }
            });
        } else {
            CommonUtils.showToast(R.string.fail_to_net);
        }
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        audioOnlineCount = intent.getStringExtra("AudioOnline");
        videoOnlineCount = intent.getStringExtra("VideoOnline");
        pinnedBean = (DiscoverMatchResponse.DiscoverData.DiscoverBean) intent.getSerializableExtra("FindWebP");
    }

    @Override
    protected boolean isShowMissionView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Back finishes the activity. The logs button starts its own activity and returns early.
        // The two match buttons only set the intent, which is started after the switch. An unknown
        // id leaves intent null, so nothing starts.
        switch (v.getId()) {
            case R.id.mission_back:
                finish();
                return;
            case R.id.cl_go_audio:
                intent = new Intent(activityRef.get(), MatchAudioActivity.class);
                break;
            case R.id.cl_go_video:
                intent = new Intent(activityRef.get(), MatchVideoActivity.class);
                break;
            case R.id.mission_logs_btn:
                intent = new Intent(activityRef.get(), MissionLogsActivity.class);
                // Logs open with type "2", and a logs-click event is recorded after the launch.
                intent.putExtra("type", "2");
                startActivity(intent);
                EventTracker.onEvent(Constants.MISSION_LOGS_CLICK,UserLoginInfo.getInstance().getSex()+"");
                return;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_video_web);
        activityRef = new WeakReference<>(this);

        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();
        loadDiscoverList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never assigned.
        if (emptyAnimView != null && emptyAnimView.isAnimating()) {
            emptyAnimView.cancelAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
