/*
 * Facebook login provider with two ways in. startLogin delivers the current token at once if one
 * passes hasValidToken; otherwise it opens the LoginManager login with the email and
 * public_profile permissions. The host activity must forward onActivityResult here, which hands
 * the result to the CallbackManager registered in the constructor. Cancel and error reach the
 * listener through that registered callback, and a token is delivered by checking the current
 * AccessToken afterwards.
 */
package com.brivovan.live.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brivovan.live.R;
import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.callback.AuthFlow;
import com.brivovan.live.love.util.CommonUtils;

import java.util.Arrays;

public class FacebookAuthProvider extends AuthProvider implements AuthFlow{

    /**
     * One manager per provider, registered with the LoginManager in the constructor; it routes
     * activity results to the callback below.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookAuthProvider(Activity activity, AuthCallback listener) {
        super(listener, activity);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Left empty: the token is delivered from onActivityResult instead.
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                AuthCallback listener = FacebookAuthProvider.this.listener;
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                AuthCallback listener = FacebookAuthProvider.this.listener;
                if (listener != null) {
                    listener.onError(error, error.getMessage());
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the token check so the LoginManager callback has handled the result first.
        callbackManager.onActivityResult(requestCode,resultCode,data);
        // Delivers only when a valid token is present; a cancel or error is reported by the
        // LoginManager callback alone.
        if (hasValidToken()) {
            deliverToken();
        }
    }

    @Override
    public void startLogin() {
        // An already current token skips the login screen.
        if (hasValidToken()) {
            deliverToken();
        } else {
            Activity activity = activityRef.get();
            // With the activity collected there is nothing to launch the login from, so failure is
            // reported.
            if(activity == null){
                listener.onError(null, CommonUtils.getString(R.string.authorized_fail));
                return;
            }
            LoginManager.getInstance().m(activity, Arrays.asList("email",  "public_profile"));

        }
    }

    /**
     * True when a current token exists and its t() check returns false; deliverToken repeats the
     * same test before sending q().
     */
    public boolean hasValidToken() {
        return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().t();
    }

    public void deliverToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean isTokenValid = token != null && !token.t();
        if (isTokenValid) {
            onTokenReceived(token.q());
        } else {
            onAuthFailed();
        }
    }

}
