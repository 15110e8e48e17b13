package com.brivovan.live.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JSONHttpResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Opened after a new registration (extras PAGE_TYPE, "appface", "nickname"): the user sets a
 * nickname and sex, which the login session saves, then the home screen opens.
 */
public class PerfectDataActivity extends BaseActivity {
    private EditText nicknameView;
    private RadioGroup sexGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data);
        nicknameView = findViewById(R.id.perfect_nickname);
        sexGroup = findViewById(R.id.perfect_sex);
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        findViewById(R.id.perfect_done).setOnClickListener(v -> submit());
    }

    private void submit() {
        String nickname = nicknameView.getText().toString().trim();
        int checked = sexGroup.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(nickname) || checked == -1) {
            CommonUtils.showToast(R.string.perfect_data_incomplete);
            return;
        }
        int sex = checked == R.id.perfect_sex_male ? AppConstants.Sex.MALE.getValue() : AppConstants.Sex.FEMALE.getValue();
        UserSession.getInstance().updateSexAndNickname(sex, nickname);
        // The server learns the profile too (the me tab checks its sex against the local one).
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("nickname", nickname);
        params.put("sex", String.valueOf(sex));
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PERFECT_DATA), new RequestParams(params), new JSONHttpResponseHandler<JSONObject>() {
        });
        // The login form below (kept for going back to it from here) closes too: home is the bottom.
        Activity login = ActivityStack.findActivityByName(LoginActivity.class.toString());
        if (login != null) {
            login.finish();
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
