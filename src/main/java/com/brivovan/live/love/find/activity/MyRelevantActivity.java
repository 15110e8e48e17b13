/*
 * Shows a paged list of users fetched from the MY_RELEVANT endpoint inside a pull-to-refresh
 * layout. Refresh resets page to 1 and load-more increments it; both then call getData, whose
 * success callback passes the data to showData when the server reports result 1. The page field is
 * shared by the listeners, the request callbacks and showData, so it must still hold the requested
 * page number when the response arrives. Tapping a user row opens that user's profile.
 */
package com.brivovan.live.love.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.brivovan.live.keep.bean.RecommendUser;
import com.brivovan.live.keep.bean.http.MyRelevantResponse;
import com.brivovan.live.love.find.adapter.FindChildAdapter;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRelevantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One-based page counter; the value 1 means the response replaces the list, and any higher
     * value means it is appended.
     */
    private int page = 1;
    private RecyclerView recyclerView = null;
    private FindChildAdapter adapter;
    private List<RecommendUser> dataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_relevant_layout);
        initView();
        getData();
    }

    /**
     * Sends the shared base parameters plus the current page as a decimal string, so page 3 is
     * posted as "3".
     */
    private void getData() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", page + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.MY_RELEVANT), new RequestParams(params),
                new JSONHttpResponseHandler(MyRelevantResponse.class) {

                    @Override
                    public void onFailure(Throwable error) {
                        CommonUtils.showToast(R.string.fail_to_net);
                        // Only later pages are rolled back, because page 1 has no earlier page to
                        // return to.
                        if (page == 1) {
                            refreshLayout.A();
                        } else {
                            refreshLayout.v();
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // A() for page 1 and v() for later pages are called before result is
                        // checked, so they run even when the server reports an error.
                        if (page == 1) {
                            refreshLayout.A();
                        } else {
                            refreshLayout.v();
                        }
                        MyRelevantResponse followResponse = (MyRelevantResponse) response;
                        // Any result other than 1 only shows the server message and leaves the
                        // current rows unchanged.
                        if (response.getResult() == 1) {
                            showData(followResponse.getData());
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * A non-empty list calls M() and then replaces rows on page 1 or appends them on later pages;
     * a null or empty list calls z() instead. For example, if page 3 returns no items, z() is
     * called and the rows from pages 1 and 2 stay.
     */
    private void showData(MyRelevantResponse.MyRelevantData data) {
        if (page == 1) {
            // Clearing here happens before the emptiness check, so a first page with no items ends
            // with no rows.
            dataList.clear();
        }

        if (data != null && data.getList() != null && data.getList().size() > 0) {
            refreshLayout.M();
            if (page == 1) {
                adapter.replaceData(data.getList());
            } else {
                adapter.addData(data.getList());
            }
        } else {
            refreshLayout.z();
            if (page == 1) {
                // dataList was cleared above without telling the adapter, so this redraw is what
                // removes the old rows when page 1 comes back empty.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initView() {
        TextView mTitle = findViewById(R.id.top_title);
        mTitle.setText(CommonUtils.getString(R.string.with_me));

        findViewById(R.id.top_back).setOnClickListener(this);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Only page is reset here; the old rows stay on screen until showData handles the
                // new first page.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // page advances before the request and is stepped back on a network failure, so the
                // next load-more asks for the failed page again.
                page++;
                getData();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(this));
        // Type 1 makes FindChildAdapter show the video-chat button on every user row, whatever the
        // logged-in user's sex.
        adapter = new FindChildAdapter(dataList, 1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only item type 0, a user row, opens a profile; banner rows are ignored. The uid
                // must be a decimal integer string, or Integer.valueOf throws.
                MultiItemEntity multiItemEntity = dataList.get(position);
                if (multiItemEntity.getItemType() == 0) {
                    RecommendUser recommendUser = (RecommendUser) multiItemEntity;
                    Navigator.openUserInfo(MyRelevantActivity.this,
                            Integer.valueOf(recommendUser.getUid()), recommendUser.getAppface());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
