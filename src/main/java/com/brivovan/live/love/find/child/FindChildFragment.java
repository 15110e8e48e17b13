/*
 * Shows a paged two-column grid of recommended users for one find tab, whose key arrives through
 * newInstance as sid. loadUsers sends the tab key and the current page to the recommend-users
 * endpoint, and its callback hands the list to renderUsers, which replaces the adapter data on
 * page 1 and appends it otherwise. Pull to refresh resets page to 1 and load more advances it.
 * lazyLoad starts the first refresh only once the view is prepared and visible. Items of type 1
 * span both columns and split the grid into sections, and the item decoration, span lookup and
 * click handler all read recommendUsers by position.
 */
package com.brivovan.live.love.find.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.brivovan.live.keep.bean.RecommendUser;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.MatchCountryResponse;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.find.activity.SearchUserActivity;
import com.brivovan.live.love.find.adapter.FindChildAdapter;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.base.fragment.BaseLazyFragment;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindChildFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Tab key from the fragment arguments, sent as sid with each request and compared with tab
     * names to pick the tracking type on click; null until onViewCreated reads the arguments.
     */
    private String sessionId;
    /**
     * Set by the first response, success or failure; once true, lazyLoad no longer starts an
     * automatic refresh.
     */
    private boolean hasLoaded;
    /**
     * One-based page sent with each request; page 1 means the result replaces the list, higher
     * pages append to it.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView = null;
    private List<RecommendUser> recommendUsers = new ArrayList<>();
    private FindChildAdapter adapter;

    //Activity 的弱引用
    private WeakReference<Activity> activityRef;

    /**
     * Null data is treated as an empty page. A non-empty result calls M on the refresh layout and
     * an empty one calls z, and on page 1 even an empty result replaces the list, which clears it.
     */
    private void renderUsers(List<RecommendUser> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        if (data.size() > 0) {
            refreshLayout.M();
        } else {
            refreshLayout.z();
        }

        if (page == 1) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }

    /**
     * Reads page and sessionId at call time, so callers set page first. Both callbacks set
     * hasLoaded and close the refresh state that matches the page, A for page 1 and v for later
     * pages.
     */
    private void loadUsers() {
        HashMap<String, String> paramsMap = CommonUtils.getBaseParams();
        paramsMap.put("page", page + "");
        paramsMap.put("sid", sessionId);

        ApiClient.post(ApiUrls.getUrl(ApiUrls.RECOMMEND_USERS), new RequestParams(paramsMap),
                new JSONHttpResponseHandler(MatchCountryResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        hasLoaded = true;
                        CommonUtils.showToast(R.string.fail_to_net);
                        if (page == 1) {
                            refreshLayout.A();
                        } else {
                            refreshLayout.v();
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse bean) {
                        hasLoaded = true;
                        if (page == 1) {
                            refreshLayout.A();
                        } else {
                            refreshLayout.v();
                        }

                        MatchCountryResponse countryResponse = (MatchCountryResponse) bean;
                        if (bean.getResult() == 1) {
                            List<RecommendUser> users = countryResponse.getData();
                            renderUsers(users);
                        } else {
                            // A server error also steps a later page back, so after an error on
                            // page 3 page becomes 2 and the next load more asks for 3 again; page
                            // 1 stays at 1.
                            CommonUtils.showToast(bean.getMsg());
                            if (page > 1) {
                                page = page - 1;
                            }
                        }
                    }
                });
    }

    /**
     * Stores sid under the key onViewCreated reads back; a fragment made without arguments keeps
     * sessionId null and skips the initial lazyLoad there.
     */
    public static FindChildFragment newInstance(String sid) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        FindChildFragment f = new FindChildFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Needs activityRef already set, since the grid layout manager and the click navigation read
     * it; onViewCreated assigns it just before calling here.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadUsers();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page advances before the request; a failed load more steps it back.
                page = page + 1;
                loadUsers();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FindChildAdapter(recommendUsers, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityRef.get(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 给资源项上下左右设置间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each item's outer side gets posterSpace and its side toward the other column gets
            // itemSpace, both converted from dp; listMargin is the bottom gap under every item.
            int posterSpace = ScreenUtil.dip2px(10f);
            int itemSpace = ScreenUtil.dip2px(3f);
            int listMargin = ScreenUtil.dip2px(10f);
            // MAX_VALUE means no header precedes the item, so it uses the even-is-left rule.
            // Each item rescans the current data for the nearest header before it.
            int lastHeaderPosition = Integer.MAX_VALUE;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State stateest) {
                super.getItemOffsets(outRect, view, parent, stateest);

                int position = parent.getChildLayoutPosition(view);

                outRect.bottom = listMargin;

                MultiItemEntity e = recommendUsers.get(position);
                if (e.getItemType() == 0) {
                    // 表头之后的条目按奇偶交换左右间距
                    lastHeaderPosition = Integer.MAX_VALUE;
                    for (int i = position - 1; i >= 0; i--) {
                        if (recommendUsers.get(i).getItemType() == 1) {
                            lastHeaderPosition = i;
                            break;
                        }
                    }
                    // Worked example: with no header, position 0 is even and gets 10dp left and
                    // 3dp right as the left column, and position 1 gets the mirror. After a header
                    // at position 2, position 3 is odd and past the header, so it takes the
                    // left-column spacing and position 4 the right.
                    if (position <= lastHeaderPosition ? position % 2 == 0 : position % 2 != 0) {
                        outRect.left = posterSpace;
                        outRect.right = itemSpace;
                    } else {
                        outRect.left = itemSpace;
                        outRect.right = posterSpace;
                    }
                } else if (e.getItemType() == 1) {
                    // Type 1 items span both columns, so they get no side offsets, only the bottom
                    // margin.
                    lastHeaderPosition = position;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    // Other item types keep only the bottom margin set above.
                    return;
                }
            }
        });


        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type 1 spans both grid columns; type 0 and any other type take one column.
                MultiItemEntity e = recommendUsers.get(position);
                if (e.getItemType() == 0) {
                    return 1;
                } else {
                    return e.getItemType() == 1 ? 2 : 1;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only type 0 entries are cast to RecommendUser and open a profile; clicks on
                // other types do nothing.
                MultiItemEntity e = recommendUsers.get(position);
                if (e.getItemType() == 0) {
                    RecommendUser user = (RecommendUser) e;
                    EventTracker.onEvent(Constants.EVENT_FIND_USER_CLICK, UserLoginInfo.getInstance().getSex() + "_track_" + AppConstants.UserInfoTrackingType.RECOMMEND.getValue());
                    // A sid equal to the ALL tab name, ignoring case, maps to RECOMMEND, one equal
                    // to NEARBY maps to NEARBY, and any other sid maps to RECENT.
                    AppConstants.UserInfoTrackingType trackingType = sessionId.equalsIgnoreCase(AppConstants.FindTabType.ALL.getName()) ? AppConstants.UserInfoTrackingType.RECOMMEND :
                            (sessionId.equalsIgnoreCase(AppConstants.FindTabType.NEARBY.getName()) ? AppConstants.UserInfoTrackingType.NEARBY : AppConstants.UserInfoTrackingType.RECENT);
                    // The uid string must parse as a decimal int, or parseInt throws
                    // NumberFormatException.
                    Navigator.openUserInfoTracked(activityRef.get(), Integer.parseInt(user.getUid()), user.getAppface(), trackingType);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }


    /**
     * Does nothing before initViews has set recyclerView; otherwise it jumps to the first item
     * without animation and asks SmartRefreshHelper to auto refresh.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            SmartRefreshHelper.autoRefresh(refreshLayout);
        }
    }

    /**
     * Null until onViewCreated has run.
     */
    public View getRefreshView() {
        return refreshLayout;
    }

    @Override
    public void lazyLoad() {
        // isPrepared is set in onViewCreated and isVisible is updated by onHiddenChanged here;
        // after a response has set hasLoaded, later loads come from pull, load more or
        // scrollToTop.
        if (!isPrepared || !isVisible) {
            return;
        }

        if (!hasLoaded) {
            SmartRefreshHelper.autoRefresh(refreshLayout);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_child, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisible = false;
            onInvisible();
        } else {
            isVisible = true;
            onVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: activityRef comes before initViews, and isPrepared comes before lazyLoad,
        // whose first check would otherwise return. sessionId is read before any request, because
        // loadUsers runs only from the refresh and load-more listeners.
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        initViews(view);

        isPrepared = true;
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("sid");
            if (isVisible){
                lazyLoad();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button id is handled; it starts SearchUserActivity from the held
        // activity.
        if (v.getId() == R.id.home_top_search) {
            Intent intent = new Intent(activityRef.get(), SearchUserActivity.class);
            activityRef.get().startActivity(intent);
        }
    }
}
