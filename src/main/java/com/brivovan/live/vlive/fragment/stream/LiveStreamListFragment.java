/*
 * Shows a paged two-column grid of live broadcasts from the broadcast list endpoint;
 * pull-to-refresh reloads page one and load-more appends the next page. requestList builds the
 * request from page, tag and regions behind the loading flag. Its success handler passes the items
 * to bindData, which replaces the grid on page one and appends on later pages. page advances only
 * after a successful response. showState switches between the grid and a placeholder for an empty
 * or failed first page.
 */
package com.brivovan.live.vlive.fragment.stream;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.http.InitCfgResponse;
import com.brivovan.live.keep.bean.http.hall.LiveCfgListResponse;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.live.adapter.LiveCfgListAdapter;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.vlive.fragment.BaseFansFragment;

import io.agora.vlive.RoomInfoCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveStreamListFragment extends BaseFansFragment {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_NET_UNAVAILABLE = 2;

    /**
     * Stamped onto a tapped room's master data before navigation; this list uses 2.
     */
    private int channelType = 2;

    /**
     * Next page to request: 1 after an init request and advanced only after a successful,
     * non-error response, so a failed load-more retries the same page.
     */
    private int page;

    private List<LiveCfgItem> list = new ArrayList<>();
    private RecyclerView listView = null;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set while a request is in flight; requestList returns at once while it is set, and each
     * callback path below clears it.
     */
    boolean loading;
    private SmartRefreshLayout refreshLayout;
    private LiveCfgListAdapter adapter = null;

    /**
     * Sent as the tag and regions parameters; this class never changes them from empty.
     */
    private String tag = "";
    private String regions = "";

    private LinearLayout noContentLayout;
    private ImageView noContentImage;
    private TextView noContentText;

    /**
     * When non-null, rooms open through openRoom with this tab's id; otherwise through
     * startLiveOnWithData.
     */
    private InitCfgResponse.LiveTab liveTab;

    public LiveStreamListFragment() {
        float density = ScreenUtils.density;
        ScreenUtil.dip2px(7.5F);
        loading = false;
    }

    /**
     * NORMAL shows the grid; EMPTY and NET_UNAVAILABLE hide it and fill the placeholder with the
     * image and text for that case.
     */
    private void showState(int state) {
        if (state == STATE_NORMAL) {
            listView.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
        } else if (state == STATE_EMPTY) {
            listView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.blank_party);
            noContentText.setText(CommonUtils.getString(R.string.live_stream_list_empty));
        } else if (state == STATE_NET_UNAVAILABLE && noContentLayout != null) {
            listView.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
            noContentImage.setImageResource(R.drawable.no_content_net);
            noContentText.setText(CommonUtils.getString(R.string.network_unavailable));
        }
    }

    private void initViews(View view) {
        noContentLayout = view.findViewById(R.id.live_stream_no_content);
        noContentImage = view.findViewById(R.id.live_stream_no_content_img);
        noContentText = view.findViewById(R.id.live_stream_no_content_text);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // A pull refresh restarts at page 1; load-more fetches the current page for appending.
        refreshLayout.setOnRefreshListener(
            new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    requestList(true);
                }
            }
        );
        refreshLayout.setOnLoadMoreListener(
            new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    requestList(false);
                }
            }
        );

        refreshLayout.N(true);

        listView = view.findViewById(R.id.live_stream_list);
        listView.setFocusableInTouchMode(false);
        listView.requestFocus();
        gridLayoutManager = new GridLayoutManager(mActivity.get(), 2);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(
            new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int index = parent.getChildLayoutPosition(view);
                    // With two columns, positions 0 and 1 are the first row and get no top offset;
                    // later cells get -6 dp on top, and every cell gets -2 dp on each side.
                    // Example: position 3 gets top -6 dp, while position 0 gets only the side
                    // offsets.
                    if (index != 0 && index != 1) {
                        outRect.top = ScreenUtil.dip2px(-6);
                    }
                    outRect.left = ScreenUtil.dip2px(-2);
                    outRect.right = ScreenUtil.dip2px(-2);
                }
            }
        );

        adapter = new LiveCfgListAdapter(mActivity.get(), null);
        adapter.setOnItemClickListener(
            (baseQuickAdapter, view1, position) -> {
                LiveCfgItem item = adapter.getItem(position);
                // Type 0 is a live room: the floating room is logged out and channel type 2 is set
                // before navigating. Type 4 plays pull_stream as a video when the URL is
                // non-empty. Null items and other types are ignored.
                if (item != null) {
                    if (item.getType() == 0) {
                        RoomInfoCache.getInstance().logoutFloatRoom();
                        item.getMasterData().setChannel_type(channelType);
                        if (liveTab != null) {
                            item.getMasterData().set_type_tab(liveTab.getId());
                            Navigator.openRoom(new WeakReference<>(mActivity.get()), item.getMasterData(), false);
                        } else {
                            Navigator.startLiveOnWithData(new WeakReference<>(mActivity.get()), item.getMasterData(), false, "7");
                        }
                    } else if (item.getType() == 4) {
                        if (item.getMasterData() != null) {
                            String url = item.getMasterData().getPull_stream();
                            if (!TextUtils.isEmpty(url)) {
                                PictureHelper.openVideo(ActivityStack.getCurrentActivity(), url);
                            }
                        }
                    }
                }
            }
        );
        listView.setAdapter(adapter);
        adapter.bindToRecyclerView(listView);
        setRecyclerViewScrollListener(listView, adapter);
        // Starts on the empty placeholder until the first non-empty page arrives.
        showState(STATE_EMPTY);
    }

    /**
     * Binds one page, using page (not yet advanced by the caller) to choose between replacing and
     * appending.
     */
    private void bindData(List<LiveCfgItem> list) {
        if (getMProgressDialog().isShowing()) {
            getMProgressDialog().dismiss();
        }
        // A null or empty page 1 shows the empty placeholder; an empty later page keeps the shown
        // rows and only makes the refresh-layout call below.
        if (list == null || list.size() == 0) {
            if (page == 1) {
                showState(STATE_EMPTY);
                refreshLayout.D();
            } else {
                refreshLayout.z();
            }
        } else {
            showState(STATE_NORMAL);

            for (LiveCfgItem item : list) {
                HallMasterData masterData = item.getMasterData();
                // Items with a positive honor time get it copied into originalTime, together with
                // the current wall-clock milliseconds; all other items stay unchanged.
                if (masterData != null && masterData.getHonor() != null && masterData.getHonor().getTime() > 0) {
                    masterData.setOriginalTime(masterData.getHonor().getTime());
                    masterData.setActualLuckTime(System.currentTimeMillis());
                }
            }

            // Page 1 replaces the adapter's data with this list; later pages append to it.
            if (page == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }

            // onScrollShow is posted to run 500 ms later instead of inline.
            listView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        onScrollShow(listView, adapter);
                    }
                },
                500
            );
        }

    }

    /**
     * Requests one page; init resets page to 1 so the result replaces the grid, otherwise the
     * current page is fetched and appended.
     */
    private void requestList(boolean init) {
        if (loading) {
            return;
        }
        if (init) {
            page = 1;
        }

        // Set before sending, so gestures that arrive while the request is in flight are dropped
        // by the check above.
        loading = true;

        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", page + "");
        params.put("tag", tag);
        params.put("regions", regions);

        String url = ApiUrls.getUrl("/live/home/broadcast_list_by_page");
        if (url != null) {
            ApiClient.request(
                url,
                new RequestParams(params),
                new JSONHttpResponseHandler(LiveCfgListResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        loading = false;
                        // A failed first page shows the network placeholder, while a failed
                        // load-more keeps the existing rows. Both refresh-layout calls run either
                        // way, in an order that depends on the page.
                        if (page == 1) {
                            showState(STATE_NET_UNAVAILABLE);
                        }
                        if (page == 1) {
                            refreshLayout.y(false);
                            refreshLayout.C(false);
                        } else {
                            refreshLayout.C(false);
                            refreshLayout.y(false);
                        }
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        loading = false;

                        // The refresh layout is finished before the result is checked, so this
                        // also happens for error responses.
                        if (page == 1) {
                            refreshLayout.v();
                            refreshLayout.A();
                        } else {
                            refreshLayout.A();
                            refreshLayout.v();
                        }

                        LiveCfgListResponse httpGetResponse = (LiveCfgListResponse) response;
                        // Missing data or a result other than 1 toasts the server message and
                        // leaves page and the grid unchanged.
                        if (httpGetResponse.getData() == null || httpGetResponse.getResult() != 1) {
                            CommonUtils.showToast(httpGetResponse.getMsg());
                        } else {
                            bindData(httpGetResponse.getData().getList());
                            // Incremented after bindData, so bindData still sees the page just
                            // loaded.
                            page++;
                        }
                    }
                }
            );
        } else {
            // With no URL nothing is sent, so the flag is cleared and the refresh-layout calls are
            // made here directly, letting later gestures request again.
            loading = false;
            refreshLayout.y(false);
            refreshLayout.C(false);
        }
    }

    @Override
    public void onFragmentResume() {
        refreshLayout.s();
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View getLayoutRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in rootView, which initRootView passes to initViews.
        return rootView = inflater.inflate(R.layout.fragment_live_stream_page_layout, container, false);
    }

    @Override
    public void initRootView() {
        initViews(rootView);
    }

    @Override
    public void loadData(boolean init) {
        requestList(init);
    }

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static LiveStreamListFragment newInstance() {
        Bundle args = new Bundle();
        LiveStreamListFragment fragment = new LiveStreamListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
