/*
 * Shows the user's recharge history as a paged list. onCreate binds the views and requests page 1.
 * Each successful response is added to rechargeDetails, the same list the PayDetailAdapter shows.
 * Scrolling to the last row while idle increments page and requests the next one, until an empty
 * later page sets noMoreData. An empty first page switches the screen to the empty view, and the
 * back button finishes with RESULT_OK.
 */
package com.brivovan.live.love.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.http.pay.RechargeDetailResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.pay.adapter.PayDetailAdapter;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PayDetailActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout backButton;
    /**
     * The adapter holds this same instance. It is changed in place and then notifyDataSetChanged
     * is called, so it must never be swapped for a new list.
     */
    private ArrayList<RechargeDetailResponse.RechargeDetail> rechargeDetails = new ArrayList<RechargeDetailResponse.RechargeDetail>();
    private PayDetailAdapter adapter;
    private LinearLayout emptyView;

    /**
     * One-based page number sent with every request; the scroll listener increments it before
     * requesting the next page.
     */
    private int page = 1;

    /**
     * Set once a later page comes back empty. It stops all further scroll-triggered loads and is
     * never reset in this class.
     */
    private boolean noMoreData = false;
    private ListView listView;

    private TextView titleView;
    private LinearLayout titleLayout;
    private View titleLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail_layout);

        initViews();

        loadRechargeDetails();
    }

    private void loadRechargeDetails() {
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The page number is sent as a string alongside the common base parameters.
        params.put(IntentKeys.PAGE, page + "");

        ApiClient.request(ApiUrls.getUrl(ApiUrls.RECHARGE_DETAIL), new RequestParams(params), new JSONHttpResponseHandler(RechargeDetailResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                dismissProgressDialog();
                CommonUtils.showToast(R.string.fail_to_net);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                RechargeDetailResponse rsp = (RechargeDetailResponse)response;
                // Only a result of 1 counts as success; any other value shows the server's
                // message.
                if (response.getResult() == 1) {
                    if (rsp.getData() != null) {
                        // Any rows returned switch the screen from the empty state to the list,
                        // title and divider.
                        if (rsp.getData().getList().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            titleLine.setVisibility(View.VISIBLE);

                            // Page 1 replaces the existing rows and later pages append. For
                            // example, pages 1 and 2 with 20 rows each leave 40 rows.
                            if (page == 1) {
                                rechargeDetails.clear();
                            }

                            rechargeDetails.addAll(rsp.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page means there is no history, so the empty view
                            // replaces the list. An empty later page only marks the end of the
                            // data.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                titleLine.setVisibility(View.GONE);
                            } else {
                                noMoreData = true;
                            }
                        }
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });
    }


    private void initViews() {
        backButton = (RelativeLayout)findViewById(R.id.top_back);
        titleView = (TextView)findViewById(R.id.top_title);
        titleView.setText(CommonUtils.getString(R.string.recharge_detail_title));
        listView = (ListView) findViewById(R.id.recharge_detail_list);
        emptyView = (LinearLayout) findViewById(R.id.no_content);
        titleLayout = (LinearLayout) findViewById(R.id.recharge_detail_title);
        titleLine = (View) findViewById(R.id.recharge_detail_title_line);




        backButton.setOnClickListener(this);
        adapter = new PayDetailAdapter(this, rechargeDetails);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops, the last row is visible, and more data may
                // exist. For example, with 20 rows loaded the last visible position 19 equals the
                // count minus 1, so page becomes 2.
                if (scrollState == SCROLL_STATE_IDLE && !noMoreData) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        page++;
                        loadRechargeDetails();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            // Returns RESULT_OK with an empty intent, so a caller that started this screen for a
            // result sees a normal return.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
