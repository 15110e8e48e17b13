/*
 * Binds a phone to the account. sendCode posts the phone to SEND_CODE and fills in the code when
 * the reply carries one. bind posts the phone and code to CODE_LOGIN under IntentKeys.AUTH_ID and
 * AUTH_CODE. On a result of 1, bind marks the local UserLoginInfo as phone-bound, shows a toast
 * and closes. Failures only show a toast and leave the screen open, so the user can try again.
 */
package com.brivovan.live.ui.activitys.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Binds a phone to the account (opened with extra "bind" = true): sends a code to the phone, then
 * posts the phone and code to the code-login endpoint.
 */
public class RegActivity extends BaseActivity {
    private EditText phoneView;
    private EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        phoneView = findViewById(R.id.reg_phone);
        codeView = findViewById(R.id.reg_code);
        findViewById(R.id.reg_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.reg_submit).setOnClickListener(v -> bind());
    }

    private void sendCode() {
        String phone = phoneView.getText().toString().trim();
        // An empty phone stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(R.string.reg_phone);
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("phone", phone);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_CODE), new RequestParams(params), new JSONHttpResponseHandler<JSONObject>() {
            @Override
            public void onTSuccess(JSONObject json) {
                // Only the result decides success. A result of 1 with no data still counts, and
                // the code is then left for the user to type.
                if (json.optInt("result") != 1) {
                    CommonUtils.showToast(json.optString("msg"));
                    return;
                }
                // A server that can send no SMS hands the code back; it fills the field.
                JSONObject data = json.optJSONObject("data");
                // Without the has check, optString would return "" for a missing code and wipe
                // anything the user had typed.
                if (data != null && data.has("code")) {
                    codeView.setText(data.optString("code"));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }

    private void bind() {
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        // A single toast covers a missing phone, a missing code, or both.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            CommonUtils.showToast(R.string.reg_code);
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.AUTH_ID, phone);
        params.put(IntentKeys.AUTH_CODE, code);
        // Parsed as a bare HttpBaseResponse: only result and msg are read from the reply.
        ApiClient.post(ApiUrls.getUrl(ApiUrls.CODE_LOGIN), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                // Only the local bindphone flag is changed here; nothing else from the reply is
                // stored.
                UserLoginInfo.getInstance().setBindphone(1);
                CommonUtils.showToast(R.string.reg_bind_done);
                // Closing returns the user to the screen that opened this one.
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }
}
