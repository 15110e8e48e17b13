/*
 * Handles the result of one IM login attempt. On success it saves the IM account and token, the
 * user key and the login state, sets the user id in app-wide holders and reloads settings. It then
 * routes type 1, a registration, to PerfectDataActivity and any other type to HomeActivity. On
 * failure or exception it reports the error to the server and, while the session's retryCount is
 * below maxRetry, schedules a retry after retryDelay; otherwise it dismisses loading and shows a
 * message.
 */
package com.brivovan.live.love.login.session;

import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.http.login.LoginResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.msg.store.pref.LoginPreferences;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.ui.activitys.login.PerfectDataActivity;

class LoginCallback implements RequestCallback<LoginInfo> {
    /**
     * The arguments of the loginNetease call, kept so that a retry can repeat it unchanged.
     */
    final UserSession session;
    final LoginResponse.LoginData data;
    final String openid;
    final int type;
    final LoginInfo loginInfo;

    LoginCallback(UserSession session, LoginResponse.LoginData data, String openid, int type, LoginInfo loginInfo) {
        this.session = session;
        this.data = data;
        this.openid = openid;
        this.type = type;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        LoginPreferences.saveAccount("" + data.getUid());
        LoginPreferences.saveToken(data.getNetease_token());
        session.saveUserKey("" + data.getUid());
        session.saveLoginState(data, openid);
        AppContextHolder.setUserId("" + data.getUid());
        NimUIKit.setAccount("" + data.getUid());
        com.brivovan.live.love.UserSession.getInstance().reloadSettings();
        // The type comes from requestLogin: 1 after a new registration, 0 for an existing account.
        if (type == 1) {
            com.brivovan.live.love.UserSession.getInstance().saveEnterTime();
            EventTracker.trackRegister(session.loginType, "" + data.getUid());
            // Everything above is saved even when no listener is attached; only the UI steps are
            // skipped.
            if (session.listener == null) return;
            session.listener.dismissLoading();
            Intent intent = new Intent(session.context, PerfectDataActivity.class);
            intent.putExtra(IntentKeys.PAGE_TYPE, 1);
            // reg_model 1 pre-fills the profile page with the server's avatar and nickname.
            if (data.getReg_model() == 1) {
                intent.putExtra("appface", data.getAppface());
                intent.putExtra("nickname", data.getNickname());
            }
            session.listener.navigate(intent, false);
            session.listener.onLoginComplete();
        } else {
            EventTracker.trackLogin(session.loginType, "" + data.getUid(), data.getSex());
            Intent intent = new Intent(session.context, HomeActivity.class);
            if (session.listener == null) return;
            session.listener.dismissLoading();
            session.listener.navigate(intent, true);
            session.listener.onLoginComplete();
        }
    }

    @Override
    public void onFailed(final int code) {
        // The message is "onFailed:" followed by the code; code 5, for example, gives onFailed:5.
        session.reportLoginError("" + data.getUid(), data.getToken(), data.getNetease_token(), "onFailed:" + code);
        if (session.retryCount < session.maxRetry) {
            ThreadUtils.postDelayed(new RetryLoginOnFailed(this), session.retryDelay);
        } else {
            if (session.listener != null) session.listener.dismissLoading();
            // The resource string is a format that takes the failure code as its argument.
            CommonUtils.showToast(String.format(AppContextHolder.getContext().getString(R.string.im_login_fail), code));
        }
    }

    @Override
    public void onException(Throwable exception) {
        // Uses the exception's toString text, which gives the error for the exception case.
        session.reportLoginError("" + data.getUid(), data.getToken(), data.getNetease_token(), "onException:" + exception.toString());

        if (session.retryCount < session.maxRetry) {
            ThreadUtils.postDelayed(new RetryLoginOnException(this), session.retryDelay);
        } else {
            if (session.listener != null) session.listener.dismissLoading();
            CommonUtils.showToast(R.string.im_login_exception);
            AppLogger.getInstance().error(exception.toString());
        }
    }
}
