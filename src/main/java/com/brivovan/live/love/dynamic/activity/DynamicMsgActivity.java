package com.brivovan.live.love.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.love.dynamic.adapter.DynamicMsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.brivovan.live.keep.bean.dynamic.DynamicLoveMsg;
import com.brivovan.live.keep.bean.http.dynamic.DynamicLoveMsgResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.dynamic.comment.model.DynamicMsgType;
import com.brivovan.live.love.msg.ChatMsgHelper;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists interactive messages in two phases. New messages are fetched first. Once they run out, an
 * EMPTY_TYPE item is appended, emptyMode is set, and paging restarts at page 1 to fetch history.
 */
public class DynamicMsgActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicMsgAdapter adapter = null;
    private List<DynamicLoveMsgResponse.InteractiveMsgData> dataList = new ArrayList<>();
    private int page = 1;
    private boolean emptyMode = false;//是否为新消息放空状态

    private void loadMessages() {
        HashMap<String, String> values = CommonUtils.getBaseParams();
        values.put("page", page + "");
        // In emptyMode the request adds type=1 to fetch history. Otherwise the new-message list is
        // fetched.
        if (emptyMode) {//获取历史消息
            values.put("type", 1 + "");
        }
        ApiClient.post(ApiUrls.getUrl("/feed/social/getInteractiveMsg"), new RequestParams(values), new JSONHttpResponseHandler(DynamicLoveMsgResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (page == 1) {
                    refreshLayout.A();
                } else {
                    refreshLayout.v();
                }
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                DynamicLoveMsgResponse dynamicLoveMsgResponse = (DynamicLoveMsgResponse) response;
                // In emptyMode, history page 1 is started from handleData rather than by a pull,
                // so it ends with v() like a load-more instead of A().
                if (emptyMode || page != 1) {
                    refreshLayout.v();
                } else {
                    refreshLayout.A();
                }
                if (response.getResult() == 1) {//查询成功
                    handleData(dynamicLoveMsgResponse.getData());
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    private void handleData(DynamicLoveMsgResponse.DynamicLoveMsgData data) {
        // islast == 1 counts as empty even when the list has items. Those items are still added
        // below, and then the switch to history happens.
        boolean isEmpty = data == null || data.getIslast() == 1 || data.getList() == null || data.getList().size() == 0;
        if (isEmpty) {//空数据
            if (emptyMode) {
                refreshLayout.z();
            }
        } else {//有数据
            refreshLayout.M();
        }
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            ArrayList<DynamicLoveMsgResponse.InteractiveMsgData> arrayList = new ArrayList<>(data.getList());
            // Only the first new-message page replaces the list. History pages, including history
            // page 1, append after the EMPTY_TYPE item.
            if (page == 1 && !emptyMode) {
                adapter.replaceData(arrayList);
            } else {
                adapter.addData(arrayList);
            }

            // Runs when the last new-message page still had items. The EMPTY_TYPE item goes after
            // them and history loads from page 1. Because emptyMode is now true, the history
            // response never re-enters this block, so only one extra request is chained.
            if (!emptyMode && isEmpty) {//添加空状态Item
                DynamicLoveMsgResponse.InteractiveMsgData interactiveMsgData = new DynamicLoveMsgResponse.InteractiveMsgData();
                interactiveMsgData.setType(DynamicMsgType.EMPTY_TYPE.getType());
                adapter.addData(interactiveMsgData);
                emptyMode = true;
                page = 1;
                loadMessages();//添加空状态item后继续获取历史消息列表下拉判断是否有消息
            }
        }

        // Covers the case where nothing was shown at all, such as a first page with null or empty
        // data. The EMPTY_TYPE item becomes the only row and history is fetched once.
        if (adapter.getData().isEmpty()) {
            DynamicLoveMsgResponse.InteractiveMsgData interactiveMsgData = new DynamicLoveMsgResponse.InteractiveMsgData();
            interactiveMsgData.setType(DynamicMsgType.EMPTY_TYPE.getType());
            adapter.addData(interactiveMsgData);
            emptyMode = true;
            page = 1;
            loadMessages();//无数据后继续获取历史消息列表下拉判断是否有消息
        }
    }

    private void initView() {
        View topBack = findViewById(R.id.top_back);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText(CommonUtils.getString(R.string.interactive_message));
        topBack.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DynamicMsgAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicLoveMsgResponse.InteractiveMsgData interactiveMsgData = (DynamicLoveMsgResponse.InteractiveMsgData) DynamicMsgActivity.this.adapter.getItem(position);
                // Only type 0 rows are clickable. Other types, including the EMPTY_TYPE row, are
                // ignored.
                if (interactiveMsgData.getType() != 0) {
                    return;
                }
                DynamicLoveMsg msgItem = interactiveMsgData.getDynamic_msg();
                if (msgItem == null) {
                    return;
                }
                if (view.getId() == R.id.dynamic_msg_list_item_photo) {//头像
                    // uid must be a numeric string, or Integer.valueOf throws
                    // NumberFormatException.
                    Navigator.openUserInfo(DynamicMsgActivity.this, Integer.valueOf(msgItem.getUid()), msgItem.getAppface());
                } else if (view.getId() == R.id.content_layout) {//内容
                    Intent intent = new Intent(DynamicMsgActivity.this, DynamicDetailActivity.class);
                    // The content area and the thumbnail both open the detail screen, passing the
                    // id as a String extra "dynamic_id".
                    intent.putExtra("dynamic_id", msgItem.getDynamic_id() + "");
                    startActivity(intent);
                } else if (view.getId() == R.id.dynamic_msg_list_item_img) {//缩略图
                    Intent intent = new Intent(DynamicMsgActivity.this, DynamicDetailActivity.class);
                    intent.putExtra("dynamic_id", msgItem.getDynamic_id() + "");
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {// 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // emptyMode must be cleared before loading. Otherwise the refresh would request
                // history and append instead of replacing the list.
                emptyMode = false;
                page = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page within whichever phase is current.
                page++;
                loadMessages();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic_msg_layout);
        initView();

        /**
         * 查询最近联系人列表数据
         */
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // recents参数即为最近联系人列表（最近会话列表）
                if (recents != null) {
                    // Finds the recent contact with id "10011" and pushes its unread count to
                    // ChatMsgHelper. Stops at the first match and does nothing for a null list.
                    for (RecentContact recentContact : recents) {
                        if (recentContact.getContactId().equals("10011")) {
                            ChatMsgHelper.updateUnreadCount("10011", SessionTypeEnum.P2P, recentContact.getUnreadCount());
                            break;
                        }
                    }
                }
            }
        });

        // Must run after initView, which assigns refreshLayout.
        SmartRefreshHelper.autoRefresh(refreshLayout);
    }
}
