/*
 * On create, posts the base params to VERIFY_STATUS and maps the returned realpersonverify state
 * to one of three status strings. A network failure, a result other than 1, or missing data only
 * shows a toast and leaves the status text as the layout set it.
 */
package com.brivovan.live.ui.activitys.appfaceauth;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.VerifyResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Shows where the user's real-person verification stands (opened once it was submitted): asks
 * VERIFY_STATUS and shows "under review" for 1, "passed" for 2, else "not passed".
 */
public class AppfaceAuthResultActivity extends BaseActivity {

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth_result);
        // statusText is assigned before the request is posted, because the success callback writes
        // into it.
        statusText = findViewById(R.id.appface_auth_status);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.VERIFY_STATUS), new RequestParams(CommonUtils.getBaseParams()), new JSONHttpResponseHandler(VerifyResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                VerifyResponse.Verify verify = ((VerifyResponse) response).getData();
                // Both a failed result and an absent data object show the server's msg instead of
                // a status.
                if (response.getResult() != 1 || verify == null) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                int state = verify.getRealpersonverify();
                // Example: a state of 2 shows passed and 1 shows reviewing. A 0, or any other
                // value, shows not passed.
                statusText.setText(state == 2 ? R.string.face_auth_passed
                        : state == 1 ? R.string.face_auth_reviewing : R.string.face_auth_not_passed);
            }
        });
    }
}
