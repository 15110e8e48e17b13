/*
 * Shows a two-column grid of discover entries fetched from a paged list request, and an animated
 * empty state when that request fails or the server rejects it. onViewCreated binds the views and
 * sets isPrepared, and lazyLoad fetches only once the fragment is both prepared and visible. A
 * successful non-empty load replaces the adapter data, stores the page number the server returned,
 * and adds a footer whose refresh button fetches again with that page. Tapping an entry asks for
 * camera and microphone permission, then posts an apply request and, on success, opens
 * MissionApplyActivity.
 */
package com.brivovan.live.love.mission.activity.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.mission.adapter.DiscoverAdapter;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    private View rootView;
    /**
     * Set in onViewCreated from getActivity(). It serves as the context for inflating the footer,
     * building the layout manager, checking the network and starting MissionApplyActivity.
     */
    private WeakReference<Activity> activityRef;
    private RecyclerView recyclerView;
    private DiscoverAdapter adapter;
    /**
     * Starts at 1 and is overwritten by the page value of each successful non-empty response, so
     * the next refresh sends whatever page the server last reported.
     */
    private int page = 1;
    private View emptyView;
    private LottieAnimationView emptyAnimation;
    /**
     * Created on the first showEmptyView and reused. It repeats indefinitely, so hideEmptyView and
     * onDestroy are the places that stop it.
     */
    private ObjectAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_layout, container, false);
    }

    /**
     * The isFeed flag goes into the arguments bundle rather than a field, so it stays attached to
     * the fragment when the system recreates it.
     */
    public static DiscoverFragment newInstance(int  isFeed) {
        Bundle bundle = new Bundle();
        bundle.putInt("isFeed", isFeed);
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Swaps the grid for the empty view and bobs it on translationY from -10 to 20 and back every
     * 2.5 seconds. Cancelling a running animator first makes back-to-back calls, such as two
     * failed refreshes, restart the cycle from its first keyframe. Each call also logs an event
     * tagged with the user's sex.
     */
    private void showEmptyView(View emptyView) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(emptyView, PropertyValuesHolder.ofFloat("translationY", -10f, 20f, -10f)).setDuration(2500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (animator.isRunning()) {
            animator.cancel();
        }
        if (!emptyAnimation.isAnimating())
            emptyAnimation.playAnimation();

        animator.start();

        EventTracker.onEvent(Constants.DISCOVER_EMPTY_SHOW, UserLoginInfo.getInstance().getSex() + "");
    }

    /**
     * Restores the grid. When animator is still null, showEmptyView never ran in this fragment's
     * lifetime, so there is nothing to stop.
     */
    private void hideEmptyView(View emptyView) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (animator == null) return;

        if (animator.isRunning()) {
            animator.cancel();
        }

        if (emptyAnimation.isAnimating())
            emptyAnimation.cancelAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        rootView = view;
        initViews(view);
        // isPrepared is set only after initViews, so lazyLoad cannot reach the adapter before it
        // exists. If the fragment is not yet visible, loading waits for a later lazyLoad call.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
    }

    private View createFooterView() {
        // Inflated with a null parent because the adapter, not a ViewGroup here, takes ownership
        // of the footer.
        View footerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_discover_footer_layout, null, false);
        footerView.findViewById(R.id.cl_refresh_btn).setOnClickListener(v -> {
            loadDiscoverList();
            EventTracker.onEvent(Constants.DISCOVER_REFRESH_CLICK, UserLoginInfo.getInstance().getSex() + "");
        });
        return footerView;
    }

    /**
     * A successful response with result 1 but a null or empty list changes nothing. The previous
     * grid or empty state stays as it was.
     */
    private void loadDiscoverList() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", "" + page);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DISCOVER_LIST), new RequestParams(params), new JSONHttpResponseHandler<DiscoverMatchResponse>(DiscoverMatchResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
                showEmptyView(emptyView);
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() != 1) {
                    showEmptyView(emptyView);
                    return;
                }
                DiscoverMatchResponse response = (DiscoverMatchResponse) baseResponse;
                if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    adapter.setNewData(response.getData().getList());
                    page = response.getData().getPage();

                    // This check stops repeated successful loads or refreshes from stacking more
                    // than one refresh footer.
                    if (adapter.getFooterLayoutCount() == 0) {
                        adapter.addFooterView(createFooterView());
                    }

                    hideEmptyView(emptyView);
                }

            }
        });
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_discover);
        GridLayoutManager layoutManager = new GridLayoutManager(activityRef.get(), 2);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = rootView.findViewById(R.id.fl_empty);
        emptyAnimation = rootView.findViewById(R.id.lottie_empty_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions are shifted to start at 1. Adapter index 0 becomes 1 (odd) and gets
                // left 13 and right 5. Index 1 becomes 2 (even) and gets right 13 and left 5. The
                // wider gap therefore always falls on the outer screen edge.
                int position = parent.getChildAdapterPosition(view) + 1;

                // Two-column grid: wider margin on the outer edge of each column
                if (position % 2 == 0) {
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13);
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);

                } else {
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13);
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);
                }

                outRect.bottom = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);

            }
        });
        // Starts with no data. The list arrives only through setNewData in loadDiscoverList.
        adapter = new DiscoverAdapter(0, null);
        adapter.setItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);
    }

    DiscoverAdapter.OnDiscoverClickListener itemListener = new DiscoverAdapter.OnDiscoverClickListener() {
        @Override
        public void onDiscoverClick(DiscoverMatchResponse.DiscoverData.DiscoverBean bean) {
            checkPermissionThenApply(bean);
        }
    };

    /**
     * Both CAMERA and RECORD_AUDIO must be granted, under request code 100, before the apply
     * request is sent. On denial the call in the try block is attempted, and any exception from it
     * falls back to a toast asking the user to grant the permissions by hand.
     */
    public void checkPermissionThenApply(DiscoverMatchResponse.DiscoverData.DiscoverBean bean) {
        AndPermissionCheck audioCheck = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                try {
                    com.yanzhenjie.permission.a.a(getActivity(), requestCode).f();
                } catch (Exception e) {
                    CommonUtils.showToast(R.string.permission_open_by_hand);
                }
            }

            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                requestMissionApply(AgoraAVChatType.VIDEO, bean);
            }
        });
        audioCheck.checkPermission(getActivity(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void requestMissionApply(AgoraAVChatType chatType, DiscoverMatchResponse.DiscoverData.DiscoverBean bean) {
        // The connectivity check happens before any request is built, so an offline tap gives the
        // same network-failure toast without a request being sent.
        if (NetworkUtil.isNetAvailable(activityRef.get())) {
            HashMap<String, String> params = CommonUtils.getBaseParams();
            params.put("type", "4");
            params.put("tuid", bean.getUid() + "");
            ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_APPLY), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    CommonUtils.showToast(R.string.fail_to_net);
                }

                @Override
                public void onSuccess(HttpBaseResponse baseResponse) {
                    // A result of 1 opens MissionApplyActivity with the current user's appface and
                    // the tapped entry's uid. A result of -10008 opens the pay dialog. Any other
                    // result shows the server's message.
                    if (baseResponse.getResult() == 1) {
                        Intent intent = new Intent(activityRef.get(), MissionApplyActivity.class);
                        intent.putExtra("appface", UserLoginInfo.getInstance().getAppface());
                        intent.putExtra("uid", bean.getUid() + "");
                        intent.putExtra("mission_type", 2);
                        activityRef.get().startActivity(intent);
                    } else if (baseResponse.getResult() == -10008) {
                        Navigator.openPayDialog();
                    } else {
                        CommonUtils.showToast(baseResponse.getMsg());
                    }
                }
            });
        } else {
            CommonUtils.showToast(R.string.fail_to_net);
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void lazyLoad() {
        // Both flags are required, so a call made before onViewCreated, or while the fragment is
        // hidden, loads nothing. Each qualifying call refetches using the current page and logs a
        // show event.
        if (!isPrepared || !isVisible) return;
        loadDiscoverList();
        EventTracker.onEvent(Constants.DISCOVER_SHOW, UserLoginInfo.getInstance().getSex() + "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the bobbing and the empty-state animation while the fragment is off screen. The
        // next failed load shows the empty view again.
        hideEmptyView(emptyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideEmptyView(emptyView);
        // Clearing animator after cancelling it means a later showEmptyView builds a fresh
        // animator bound to the current empty view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
