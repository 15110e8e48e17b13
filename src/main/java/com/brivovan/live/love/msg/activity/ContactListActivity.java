/*
 * Shows one contact list, chosen by the "fans" string extra, as loaded from the server by a POST
 * of the base params plus that extra. The ListView is built in code and kept in a local, so the
 * response handler fills it directly, with rows made by SearchUserAdapter.
 */
package com.brivovan.live.love.msg.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.SearchResultResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.find.adapter.SearchUserAdapter;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.HashMap;

/** My follows ("fans" 1), fans (2) or close friends (0), from "/api/contact_list". */
public class ContactListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(R.id.contact_list);
        setContentView(list);
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The extra is read as a string and copied into the request exactly as given.
        params.put("fans", getIntent().getStringExtra("fans"));
        ApiClient.post(ApiUrls.getUrl("/api/contact_list"), new RequestParams(params), new JSONHttpResponseHandler(SearchResultResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                SearchResultResponse resp = (SearchResultResponse) response;
                // Only result 1 with data shows a list; any other answer toasts the server's
                // message and leaves the list empty.
                if (resp.getResult() == 1 && resp.getData() != null) {
                    list.setAdapter(new SearchUserAdapter(ContactListActivity.this, resp.getData()));
                } else {
                    CommonUtils.showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only toasts, and the list stays empty.
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }
}
