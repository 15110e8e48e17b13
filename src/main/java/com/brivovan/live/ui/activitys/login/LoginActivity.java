/*
 * The launcher screen. A user UserLoginInfo already reports as logged in goes straight to
 * HomeActivity, and this screen finishes without inflating its layout. Otherwise the phone and
 * code pair goes to UserSession.loginByWeChat, and each of four buttons starts an AuthFlow
 * provider. The provider answers through AuthCallback, and onResult passes the code to
 * UserSession.loginWithCode. As the session's LoginListener, this screen shows and hides the
 * loading dialog and starts whatever screen the session asks it to navigate to.
 */
package com.brivovan.live.ui.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.brivovan.live.PlatformFactory;
import com.brivovan.live.R;
import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.callback.AuthFlow;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.login.FacebookAuthProvider;
import com.brivovan.live.login.GoogleAuthProvider;
import com.brivovan.live.login.TwitterAuthProvider;
import com.brivovan.live.login.WeChatAuthProvider;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JSONHttpResponseHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The launcher. A user restored by the session goes home; otherwise code login (a phone and the
 * code sent to it, through the session's code login) or a sign-in provider, whose authorization
 * code goes through the session's third-party login.
 */
public class LoginActivity extends BaseActivity implements UserSession.LoginListener, AuthCallback<String> {
    private EditText phoneView;
    private EditText codeView;
    /**
     * The provider signIn started most recently. onActivityResult forwards to it, and it stays
     * null until a sign-in button is tapped.
     */
    private AuthFlow authFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return after navigate keeps the views and listeners from being set up on a screen
        // that is already finishing.
        if (UserLoginInfo.getInstance().isLogin()) {
            navigate(new Intent(this, HomeActivity.class), true);
            return;
        }
        setContentView(R.layout.activity_login);
        // Third-party setup runs before any sign-in button can be tapped.
        UserSession.getInstance().initThirdParty(this);
        phoneView = findViewById(R.id.login_phone);
        codeView = findViewById(R.id.login_code);
        findViewById(R.id.login_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.login_submit).setOnClickListener(v -> {
            String phone = phoneView.getText().toString().trim();
            // The trimmed phone is passed as both the first and the third argument with an empty
            // string between them, then the trimmed code. Neither value is checked here before the
            // call.
            UserSession.getInstance().loginByWeChat(this, phone, "", phone, codeView.getText().toString().trim());
        });
        // Each tap builds a fresh provider, which signIn then stores in authFlow.
        findViewById(R.id.login_google).setOnClickListener(v -> signIn(PlatformFactory.PlatFormType.GOOGLE, new GoogleAuthProvider(this, this)));
        findViewById(R.id.login_facebook).setOnClickListener(v -> signIn(PlatformFactory.PlatFormType.FACEBOOK, new FacebookAuthProvider(this, this)));
        findViewById(R.id.login_twitter).setOnClickListener(v -> signIn(PlatformFactory.PlatFormType.TWITTER, new TwitterAuthProvider(this, this)));
        findViewById(R.id.login_wechat).setOnClickListener(v -> signIn(PlatformFactory.PlatFormType.WX, new WeChatAuthProvider(this, this)));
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
                JSONObject data = json.optJSONObject("data");
                // Success needs a result of 1 and a data object. Otherwise the server's msg is
                // shown and the code field is left alone.
                if (json.optInt("result") != 1 || data == null) {
                    CommonUtils.showToast(json.optString("msg"));
                    return;
                }
                // A server that can send no SMS hands the code back; it fills the field.
                codeView.setText(data.optString("code"));
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }

    private void signIn(PlatformFactory.PlatFormType type, AuthFlow flow) {
        // The listener and login type are stored before the flow starts, so they are already in
        // place when the result comes back through onResult.
        UserSession.getInstance().setListener(this);
        UserSession.getInstance().setLoginType(type);
        authFlow = flow;
        flow.startLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Provider screens report back here; if no sign-in was started, the result goes nowhere.
        if (authFlow != null) {
            authFlow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(boolean isSocial, String code) {
        // isSocial is not used, so every provider's code goes to the same session call under the
        // login type signIn stored.
        UserSession.getInstance().loginWithCode(code);
    }

    @Override
    public void onError(Throwable throwable, String message) {
        CommonUtils.showToast(message);
    }

    @Override
    public void onCancel() {
        CommonUtils.showToast(R.string.authorized_fail);
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void navigate(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    public void onLoginComplete() {
    }

    @Override
    public WeakReference<Context> getContext() {
        // A new WeakReference is made on each call, so the session does not keep this activity
        // alive through it.
        return new WeakReference<>(this);
    }
}
