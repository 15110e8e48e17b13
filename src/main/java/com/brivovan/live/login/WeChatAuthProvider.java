/*
 * WeChat login provider that checks the WeChat app is installed and then sends an auth request
 * with fixed scope and state through the IWXAPI taken from UserSession.
 */
package com.brivovan.live.login;

import android.app.Activity;
import android.content.Intent;

import com.brivovan.live.R;
import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.callback.AuthFlow;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.rpc.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatAuthProvider extends AuthProvider implements AuthFlow{

    private IWXAPI wxApi;

    public WeChatAuthProvider(Activity activity, AuthCallback listener) {
        super(listener, activity);
        wxApi = UserSession.getInstance().getWxApi();
    }

    /**
     * Empty: nothing in this class calls onTokenReceived, so a WeChat result does not reach the
     * listener through it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void startLogin() {
        if (!wxApi.isWXAppInstalled()) {
            // Without the app installed the user gets a toast and the listener a failure.
            CommonUtils.showToast(CommonUtils.getString(R.string.wx_not_install));
            onAuthFailed();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = Constants.WX_AUTH_SCOPE;
        req.state = Constants.WX_AUTH_STATE;
        wxApi.sendReq(req);
    }
}
