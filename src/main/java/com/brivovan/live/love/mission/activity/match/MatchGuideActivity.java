/*
 * Shows a two-column grid of suggested users for one of three guide modes chosen by the
 * "guide_type" extra, loading them page by page from an endpoint picked for that mode. onCreate
 * builds the views through initViews, which fixes the title and request URL from guideType, and
 * then calls loadData. Each successful load hands the list to the adapter, adds a refresh footer
 * once and advances page. A failure or a result other than 1 swaps the grid for an empty view
 * whose button either finishes the screen or opens the video match screen. Tapping an item starts
 * a text chat or a truth-or-dare chat, or, after a camera and microphone permission check, sends a
 * server match request that leads to MissionApplyActivity.
 */
package com.brivovan.live.love.mission.activity.match;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.mission.activity.MissionApplyActivity;
import com.brivovan.live.love.mission.adapter.MatchGuideAdapter;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MatchGuideActivity extends BaseActivity {

    /**
     * Read from the intent in handIntent. It picks the title, request URL, empty-view texts and
     * the adapter's mode, so it must hold its final value before initViews runs.
     */
    private int guideType = 0; //0:聊天， 1:视频， 2:真心话大冒险
    /**
     * Supplies the Context or Activity for inflation, navigation and permission checks. It is
     * assigned in onCreate before initViews, which already relies on it.
     */
    private WeakReference<Activity> activityRef;

    private TextView titleView;
    private ImageView backButton;
    private ConstraintLayout topLayout;

    private RecyclerView discoverRecycler;
    private MatchGuideAdapter adapter;

    private View emptyView;
    private TextView emptyTipsView;
    private Button emptyGoButton;

    private int statusBarHeight;
    /**
     * Next page to request, starting at 1. It is incremented only after a load that returned a
     * non-empty list.
     */
    private int page = 1;
    /**
     * Endpoint path chosen in initViews from guideType and passed through ApiUrls.getUrl on every
     * load.
     */
    private String requestUrl;

    /**
     * Builds the grid footer whose refresh button loads the next page or, once page has reached 4,
     * shows the empty view instead. Page starts at 1 and grows only on non-empty loads, so three
     * successful loads (pages 1, 2 and 3) leave it at 4, and the next tap ends paging.
     */
    private View createFooterView(){
        View footerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_discover_footer_layout, null, false);
        footerView.findViewById(R.id.cl_refresh_btn).setOnClickListener(v -> {
            if(page >= 4){
                showEmptyView(emptyView);
            }else {
                loadData();
            }
        });
        return footerView;
    }

    /**
     * Posts uid and the current page to requestUrl. The callbacks dismiss the progress dialog and
     * decide between the grid and the empty view.
     */
    private void loadData() {
        HashMap map = CommonUtils.getBaseParams();
        map.put("uid", "" + UserLoginInfo.getInstance().getUid());
        map.put("page", ""+page);
        ApiClient.post(ApiUrls.getUrl(requestUrl), new RequestParams(map), new JSONHttpResponseHandler<DiscoverMatchResponse>(DiscoverMatchResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                CommonUtils.showToast(R.string.fail_to_net);
                showEmptyView(emptyView);
            }

            @Override
            public void onSuccess(HttpBaseResponse httpBaseResponse) {
                dismissProgressDialog();
                // A result of 1 with a missing or empty list changes nothing here: the current
                // grid or empty view stays as it is, and page does not advance.
                if(httpBaseResponse.getResult() == 1){
                    DiscoverMatchResponse response = (DiscoverMatchResponse) httpBaseResponse;
                    if(response.getData() != null && response.getData().getList() != null && response.getData().getList().size()>0){
                        List<DiscoverMatchResponse.DiscoverData.DiscoverBean> responseList = response.getData().getList();
                        // The fetched page goes to setNewData, and page is incremented afterwards,
                        // so the next refresh asks for the following page.
                        adapter.setNewData(responseList);
                        // Guarded so the footer is added only on the first successful load, not
                        // once per page.
                        if(adapter.getFooterLayoutCount() == 0)
                        adapter.addFooterView(createFooterView());
                        hideEmptyView(emptyView);
                        page++;
                    }
                }else {
                    showEmptyView(emptyView);
                }
            }
        });
    }

    /**
     * Reverses showEmptyView: the grid becomes visible and the empty view is removed from layout.
     */
    private void hideEmptyView(View emptyView) {
        emptyView.setVisibility(View.GONE);
        discoverRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Texts and button action depend on guideType. Modes 0 and 2 share the chat texts and the
     * button finishes the screen; mode 1 uses the video texts and the button opens
     * MatchVideoWebActivity. The click listener is replaced on every call.
     */
    private void showEmptyView(View emptyView) {
        if(guideType == 0 || guideType == 2){
            emptyTipsView.setText(CommonUtils.getString(R.string.guide_empty_chat_tips));
            emptyGoButton.setText(CommonUtils.getString(R.string.guide_empty_go));
        }else {
            emptyTipsView.setText(CommonUtils.getString(R.string.guide_empty_video_tips));
            emptyGoButton.setText(CommonUtils.getString(R.string.guide_empty_go_match));
        }
        emptyGoButton.setOnClickListener(v -> {
            if(guideType == 0 || guideType == 2){
                finish();
            }else if(guideType == 1){
                startActivity(new Intent(this, MatchVideoWebActivity.class));
            }
        });
        emptyView.setVisibility(View.VISIBLE);
        discoverRecycler.setVisibility(View.GONE);
    }

    private void initViews() {
        loading();
        // The value from getStatusBarHeight becomes the top margin of the top bar. The cast requires the bar's
        // layout params to be LinearLayout params.
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        topLayout = findViewById(R.id.cl_top_layout);
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        titleLayoutParams.topMargin = statusBarHeight;

        backButton = findViewById(R.id.mission_logs_btn);
        backButton.setOnClickListener(v -> finish());

        titleView = findViewById(R.id.match_top_title_layout);
        // Modes 0 and 2 use literal endpoint paths, while mode 1 takes ApiUrls.GUIDE_VIDEO.
        if(guideType == 0){
            titleView.setText(CommonUtils.getString(R.string.guide_chat_title));
            requestUrl = "/v1-1/match/guide_chat";
        }else if(guideType == 1){
            titleView.setText(CommonUtils.getString(R.string.guide_video_title));
            requestUrl = ApiUrls.GUIDE_VIDEO;
        }else if(guideType == 2){
            titleView.setText(CommonUtils.getString(R.string.guide_game_title));
            requestUrl = "/v1-1/match/guide_trueordare";
        }

        emptyView = findViewById(R.id.fl_empty);
        emptyTipsView = findViewById(R.id.textView10);
        emptyGoButton = findViewById(R.id.bt_empty_go);

        discoverRecycler = findViewById(R.id.rv_discover);
        discoverRecycler.setLayoutManager(new GridLayoutManager(activityRef.get(), 2));
        // Spacing by column in the two-span grid: adapter position p is in the right column when p
        // + 1 is even. For example, p = 0 gives 1 % 2 = 1, so it is the left column with 13 on the
        // left and 5 on the right; p = 1 gives 2 % 2 = 0, the right column with 13 on the right.
        // Every cell gets 5 at the bottom, and all values pass through b with the parent's
        // context.
        discoverRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int p = parent.getChildAdapterPosition(view);
                if ((p + 1) % 2 == 0) { // 右
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13);
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);
                } else {    //左
                    outRect.left = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 13);
                    outRect.right = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);
                }
                outRect.bottom = com.scwang.smartrefresh.layout.g.a.b(parent.getContext(), 5);
            }
        });
        // Created with no data, which loadData fills later. It receives guideType and the click
        // listener before it is attached to the grid.
        adapter = new MatchGuideAdapter(0, null);
        adapter.setGuideType(guideType);
        adapter.setItemClickListener(itemClickListener);
        discoverRecycler.setAdapter(adapter);
    }

    /**
     * The type passed by the adapter selects the action: 0 opens a text chat through ChatLauncher,
     * 1 goes through the permission check toward a video match, and 2 opens P2PMessageActivity
     * with the "truth_game" extra. Any other value does nothing.
     */
    MatchGuideAdapter.OnGuideClickListener itemClickListener = new MatchGuideAdapter.OnGuideClickListener() {
        @Override
        public void onGuideClick(DiscoverMatchResponse.DiscoverData.DiscoverBean bean, int type) {
            if (type == 0){
                //文字聊天
                ChatLauncher.startChat(activityRef.get(), "" + bean.getUid(), null, bean.getNick_name());
            }else if(type == 1){
                //选择视频聊天
                checkPermissionAndCall(bean);
            }else if(type == 2){
                //选择真心话大冒险
                P2PMessageActivity.start(activityRef.get(), ""+bean.getUid(), null, bean.getNick_name(), null, "truth_game");
            }
        }
    };
    // 权限检查
    private void checkPermissionAndCall(DiscoverMatchResponse.DiscoverData.DiscoverBean bean) {
        // Checks CAMERA and RECORD_AUDIO under request code 100. Only the success callback goes on
        // to requestMatch, with the VIDEO type.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int i, List<String> list) {
                // On failure it calls a.a with the request code and then f; if that throws, a
                // toast asks the user to open the permissions by hand.
                try {
                    com.yanzhenjie.permission.a.a(activityRef.get(), i).f();
                } catch (Exception e) {
                    CommonUtils.showToast(R.string.permission_open_by_hand);
                }
            }

            @Override
            public void onSucceed(int i, List<String> list) {
                requestMatch(AgoraAVChatType.VIDEO, bean);
            }
        }).checkPermission(activityRef.get(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Sends the request only when the network is available; otherwise it only shows the
     * network-failure toast. The body carries type "4" and the target uid as tuid.
     */
    public void requestMatch(final AgoraAVChatType mAvChatType, DiscoverMatchResponse.DiscoverData.DiscoverBean bean) {
        if (NetworkUtil.isNetAvailable(activityRef.get())) {
            HashMap map = CommonUtils.getBaseParams();
            map.put("type", "4");
            map.put("tuid", ""+bean.getUid());
            ApiClient.post(ApiUrls.getUrl(ApiUrls.MISSION_REQUEST), new RequestParams(map), new JSONHttpResponseHandler(HttpBaseResponse.class) {
                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    CommonUtils.showToast(R.string.fail_to_net);
                }

                @Override
                public void onSuccess(HttpBaseResponse response) {
                    // A result of 1 opens MissionApplyActivity with the current user's appface,
                    // the target uid as a string and mission_type 2. A result of -10008 opens the
                    // pay dialog, and any other result shows the server's message.
                    if (response.getResult() == 1) {
                        Intent intent = new Intent(activityRef.get(), MissionApplyActivity.class);
                        intent.putExtra("appface", UserLoginInfo.getInstance().getAppface());
                        intent.putExtra("uid", "" + bean.getUid());
                        intent.putExtra("mission_type", 2);
                        activityRef.get().startActivity(intent);
                    } else {
                        if (response.getResult() == -10008) {
                            Navigator.openPayDialog();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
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
        // Falls back to mode 0 when the extra is absent.
        guideType = intent.getIntExtra("guide_type", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before initViews looks up views, and
        // activityRef must exist before initViews and createFooterView use it. loadData runs last
        // because its callbacks touch adapter and emptyView. The keep-screen-on flag lasts while
        // this window is shown.
        setContentView(R.layout.activity_match_guide);
        activityRef = new WeakReference<Activity>(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        loadData();
    }
}
