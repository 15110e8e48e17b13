/*
 * Shows a paged feed of posts. When the first list type runs out, it appends an empty-marker item
 * and continues paging a second list type. loadList posts the page and type, and handleListData
 * decides whether more data remains, replaces or appends rows, and switches listType from 0 to 1
 * with the page reset when type 0 is exhausted. Pull-to-refresh returns to page 1 of type 0, and
 * load-more advances the page. Results from the detail screen (request 103) patch, remove or
 * filter posts in place, and a published post (request 101) is inserted at the top.
 */
package com.brivovan.live.love.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.brivovan.live.love.dynamic.view.SweetCirclePushNewDynamicDialog;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicEmpty;
import com.brivovan.live.keep.bean.http.dynamic.DynamicListResponse;
import com.brivovan.live.love.dynamic.adapter.DynamicListAdapter;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The list given to the adapter at construction; handleListData clears it directly when the
     * first page of type 0 comes back empty.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private DynamicListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int pageIndex = 1;
    /**
     * Starts at 0 and becomes 1 once type 0 runs out; only a refresh sets it back to 0.
     */
    private int listType = 0;
    private View publicButton;


    /**
     * A response counts as having no more data when it is null, has islast 1, or has a null or
     * empty list. For example, page 3 of type 0 with islast 1 and 4 rows appends those 4, adds the
     * empty marker, then loads page 1 of type 1.
     */
    private void handleListData(DynamicListResponse.DynamicListData listData) {
        boolean noMoreData;
        if ((listData != null
                && listData.getIslast() != 1
                && listData.getList() != null) && listData.getList().size() != 0) {
            noMoreData = false;
        } else {
            noMoreData = true;
        }
        if (noMoreData) {
            // For type 0, the end of data is handled below by switching type, so this call is made
            // only for type 1.
            if (listType != 0) {

                refreshLayout.z();
            }

        } else {
            refreshLayout.M(); //正常情况
        }

        if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
            //获取正常列表数据
            List<MultiItemEntity> tmpItems = new ArrayList<>(listData.getList());
            // Only the first page of type 0 replaces the rows; page 1 of type 1 is appended after
            // the marker and the type 0 posts.
            if (pageIndex == 1 && listType == 0) {
                adapter.replaceData(tmpItems);
            } else {
                adapter.addData(tmpItems);
            }

        } else if (pageIndex == 1 && listType == 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // The chained load runs at most once per refresh, because listType is 1 before loadList is
        // called again.
        if (listType == 0 && noMoreData) {
            // 没数据了切换列表类型重新加载
            DynamicEmpty dynamicEmpty = new DynamicEmpty();
            adapter.addData(dynamicEmpty);
            listType = 1;
            pageIndex = 1;
            loadList();
        }
    }

    private void loadList() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("page", String.valueOf("" + pageIndex));
        params.put("type", String.valueOf("" + listType));
        ApiClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_LIST), new RequestParams(params), new JSONHttpResponseHandler(DynamicListResponse.class) {
            @Override
            public void onFailure(Throwable t) {
                //加载第一页异常
                if (listType == 0 && pageIndex == 1) {
                    refreshLayout.A();
                } else {
                    refreshLayout.v();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse rsp) {
                DynamicListResponse listResponse = (DynamicListResponse) rsp;
                // The same first-page split is applied on success before the data is handled. A
                // non-1 result shows the server message and keeps the current rows.
                if (listType == 0 && pageIndex == 1) {
                    refreshLayout.A();
                } else {
                    refreshLayout.v();
                }
                if (rsp.getResult() == 1) {
                    handleListData(listResponse.getData());
                } else {
                    CommonUtils.showToast(rsp.getMsg());
                }
            }
        });
    }


    private void initView() {
        View topBack = findViewById(R.id.top_back);
        TextView topTitle = findViewById(R.id.top_title);
        //标题名称
        topTitle.setText(CommonUtils.getString(R.string.user_moment));
        topBack.setOnClickListener(this);

        publicButton = findViewById(R.id.public_btn);
        publicButton.setVisibility(View.VISIBLE);
        publicButton.setOnClickListener(this);

        // init recycler view
        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 100 dp below the last row when refreshLayout.E() returns true, and no offset
        // otherwise.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                outRect.bottom = refreshLayout.E() && position == (adapter.getItemCount() - 1) ? ScreenUtil.dip2px(100) : 0;
            }
        });
        adapter = new DynamicListAdapter(this, this.items, DynamicListAdapter.DynamicSourceType.SweetList, false);
        listView.setAdapter(adapter);
        // The gift button maps to type 1 and the message button to type 2; both open the detail
        // screen for a result with the tapped post and its position. Other child views are
        // ignored.
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int btnType;
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                    //送礼
                    btnType = 1;
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {
                    btnType = 2;
                } else {
                    return;
                }
                Navigator.openDynamicDetailForResult(btnType, (Dynamic) adapter.getItem(position), position);
            }
        });
        // 刷新监听
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 of type 0, so a previous switch to type 1 is
                // undone.
                pageIndex = 1;
                listType = 0;
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadList();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 103 carries the type, position and post from the detail screen. Type 0
            // copies the like flag and like, gift and comment counts into the row at that
            // position, type 1 removes that row, and type 2 drops every post by the same uid.
            if (requestCode == 103) {
                int type = data.getIntExtra("type", 0);
                int position = data.getIntExtra("position", 0);
                Dynamic dynamicSource = (Dynamic) data.getSerializableExtra(Constants.KEY_DYNAMIC);
                if (dynamicSource != null) {
                    if (type == 0) {//点赞回来数据
                        Dynamic item = (Dynamic) adapter.getItem(position);
                        if (item != null) {
                            item.setZanflg(dynamicSource.getZanflg());
                            item.setZannum(dynamicSource.getZannum());
                            item.setGiftnum(dynamicSource.getGiftnum());
                            item.setComment_num(dynamicSource.getComment_num());
                            adapter.notifyItemChanged(position);
                        }

                    } else if (type == 1) {//删除帖子
                        adapter.remove(position);
                    } else if (type == 2) {//移除该用户的全部动态
                        List<MultiItemEntity> data1 = adapter.getData();
                        int lastPos = -1;
                        int lastSize = data1.size() - 1;
                        // Walking from the end means removing index i does not shift entries not
                        // yet visited. For example, with 5 rows where rows 3 and 1 match, 3 is
                        // removed first, then 1.
                        for (int i = lastSize; i >= 0; i--) {
                            MultiItemEntity multiItemEntity = data1.get(i);
                            if (multiItemEntity instanceof Dynamic) {
                                Dynamic item = ((Dynamic) multiItemEntity);
                                if (dynamicSource.getUid().equals(item.getUid())) {
                                    data1.remove(i);
                                    lastPos = i;
                                }
                            }
                        }
                        // lastPos serves only as a flag that something was removed, so the adapter
                        // is refreshed once after the loop.
                        if (lastPos >= 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == 101) {
                // A newly published dynamic is inserted at the top of the list, scrolled into view.
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(Constants.KEY_DYNAMIC);
                if (dynamic != null && adapter != null) {
                    adapter.addData(0, dynamic);
                    ((RecyclerView) findViewById(R.id.list_view)).scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.public_btn) {
            SweetCirclePushNewDynamicDialog pushDynamicDialog = new SweetCirclePushNewDynamicDialog(DynamicListActivity.this);
            pushDynamicDialog.show();
        }
    }

    /**
     * initView must run first, since autoRefresh needs refreshLayout and the refresh listener that
     * calls loadList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        initView();
        // 刷新相关
        SmartRefreshHelper.autoRefresh(refreshLayout);
    }
}
