/*
 * Lets the user report someone: onCreate reads the target id and wires the submit button, and
 * submitReport checks the typed reason, posts it with the base params to the report endpoint and
 * reacts to the server's answer. Only a result of 1 closes the screen; any other answer shows the
 * server's message and keeps the typed text for another try.
 */
package com.brivovan.live.love.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.util.HashMap;

/**
 * Reports the user whose id comes in the "touid" extra (openPage "report"): the typed reason is
 * posted to the REPORT endpoint and the screen closes once the server accepts it.
 */
public class ReportActivity extends BaseActivity {

    private String toUid;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Read once here; submitReport sends this value unchanged as the "touid" param.
        toUid = getIntent().getStringExtra("touid");
        contentEdit = findViewById(R.id.report_content);
        findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    private void submitReport() {
        // Trimmed so a reason of only spaces counts as empty and gets the hint toast before any
        // request goes out.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showToast(R.string.report_reason_hint);
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("touid", toUid);
        params.put("content", content);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REPORT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // A network failure leaves the screen and the typed reason as they were.
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 means accepted, so the toast shows and the screen finishes; for
                // example, result 0 shows response.getMsg() and leaves the screen open so the
                // reason can be edited and sent again.
                if (response.getResult() == 1) {
                    CommonUtils.showToast(R.string.report_success);
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }
}
