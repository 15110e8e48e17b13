package com.brivovan.live.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.AppConstants;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ImageUploader;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import com.brivovan.live.ui.activitys.BaseActivity;

/**
 * Opened after a new registration (extras PAGE_TYPE, "appface", "nickname"): the user sets a
 * nickname and sex, which the login session saves, then the home screen opens. The photo shows
 * the avatar; a tap picks another from the gallery, which is uploaded and sent with the profile.
 * Opened from the go-live application's task (no extras), it shows the profile as it stands and
 * goes back there once the server has it.
 */
public class PerfectDataActivity extends BaseActivity implements ImageUploader.UploadCallback {
    private EditText nicknameView;
    private RadioGroup sexGroup;
    private ImageView photoView;
    /** The avatar's URL: the server's, or the one a picked photo was uploaded to. */
    private String appface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data);
        nicknameView = findViewById(R.id.perfect_nickname);
        sexGroup = findViewById(R.id.perfect_sex);
        photoView = findViewById(R.id.perfect_photo);
        UserLoginInfo me = UserLoginInfo.getInstance();
        String nickname = getIntent().hasExtra("nickname") ? getIntent().getStringExtra("nickname") : me.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        if (me.getSex() != 0) {
            sexGroup.check(me.getSex() == AppConstants.Sex.MALE.getValue() ? R.id.perfect_sex_male : R.id.perfect_sex_female);
        }
        appface = getIntent().hasExtra("appface") ? getIntent().getStringExtra("appface") : me.getAppface();
        ImageLoader.loadImage(photoView, appface, R.drawable.default_circle_bg);
        photoView.setOnClickListener(v -> PictureHelper.pickImage(this));
        findViewById(R.id.perfect_done).setOnClickListener(v -> submit());
    }

    /** The picture the picture selector hands back goes to the upload domain. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = resultCode == RESULT_OK && data != null ? PictureSelector.obtainMultipleResult(data) : null;
        if (picked == null || picked.isEmpty()) {
            return;
        }
        LocalMedia media = picked.get(0);
        File file = new File(media.getRealPath() != null ? media.getRealPath() : media.getPath());
        byte[] bytes;
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            bytes = source.readByteArray();
        } catch (IOException e) {
            CommonUtils.showToast(R.string.fail_to_net);
            return;
        }
        findViewById(R.id.perfect_done).setEnabled(false);
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.setCallback(this);
        uploader.upload(bytes, file.getName(), "file", ApiUrls.getUploadUrl(ApiUrls.UPLOAD_APPFACE), CommonUtils.getBaseParams(), "image/jpeg");
    }

    @Override
    public void onUploadProgress(int progress) {
    }

    /** The answer's data.url is the photo's new address. */
    @Override
    public void onUploadSuccess(int code, String result) {
        runOnUiThread(() -> {
            try {
                appface = new JSONObject(result).getJSONObject("data").getString("url");
                ImageLoader.loadImage(photoView, appface, R.drawable.default_circle_bg);
            } catch (JSONException e) {
                CommonUtils.showToast(R.string.fail_to_net);
            }
            findViewById(R.id.perfect_done).setEnabled(true);
        });
    }

    @Override
    public void onUploadFailed(int code) {
        runOnUiThread(() -> {
            CommonUtils.showToast(R.string.fail_to_net);
            findViewById(R.id.perfect_done).setEnabled(true);
        });
    }

    private void submit() {
        String nickname = nicknameView.getText().toString().trim();
        int checked = sexGroup.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(nickname) || checked == -1) {
            CommonUtils.showToast(R.string.perfect_data_incomplete);
            return;
        }
        int sex = checked == R.id.perfect_sex_male ? AppConstants.Sex.MALE.getValue() : AppConstants.Sex.FEMALE.getValue();
        UserLoginInfo.getInstance().setAppface(appface);
        UserSession.getInstance().updateSexAndNickname(sex, nickname);
        // The server learns the profile too (the me tab checks its sex against the local one).
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("nickname", nickname);
        params.put("sex", String.valueOf(sex));
        params.put("appface", appface == null ? "" : appface);
        boolean fromLogin = getIntent().getIntExtra(IntentKeys.PAGE_TYPE, 0) == 1;
        ApiClient.post(ApiUrls.getUrl(ApiUrls.PERFECT_DATA), new RequestParams(params), new JSONHttpResponseHandler<JSONObject>() {
            @Override
            public void onTSuccess(JSONObject data) {
                if (!fromLogin) {
                    finish();
                }
            }
        });
        if (!fromLogin) {
            return;
        }
        // A new registration skipped the login's pay lookup (UserSession): the same request and
        // savePayInfo run here, so home has the pay configuration as a returning login's does.
        findViewById(R.id.perfect_done).setEnabled(false);
        ApiClient.postSimple(ApiUrls.getUrl(ApiUrls.PAY_PROPORTION), new RequestParams(CommonUtils.getBaseParams()), new JSONHttpResponseHandler(PayProportionResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                findViewById(R.id.perfect_done).setEnabled(true);
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse bi) {
                PayProportionResponse.PayBean bean = bi.getResult() == 1 ? ((PayProportionResponse) bi).getData() : null;
                if (bean == null) {
                    findViewById(R.id.perfect_done).setEnabled(true);
                    CommonUtils.showToast(bi.getMsg());
                    return;
                }
                UserSession.getInstance().savePayInfo(bean);
                openHome();
            }
        });
    }

    private void openHome() {
        // The login form below (kept for going back to it from here) closes too: home is the bottom.
        Activity login = ActivityStack.findActivityByName(LoginActivity.class.toString());
        if (login != null) {
            login.finish();
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
