/*
 * Base for login providers: holds the listener and a weak reference to the activity, and turns a
 * token into onResult (with isSocial false) or a failure into onError with a localized message.
 */
package com.brivovan.live.login;

import android.app.Activity;

import com.brivovan.live.R;
import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.love.util.CommonUtils;

import java.lang.ref.WeakReference;

public class AuthProvider {

    /**
     * Weak, so a provider does not keep its activity alive; get() returns null once the activity
     * has been collected.
     */
    protected WeakReference<Activity> activityRef;
    protected AuthCallback listener;

    public AuthProvider(AuthCallback listener, Activity activity){
        this.listener = listener;
        activityRef = new WeakReference<>(activity);
    }

    public void onTokenReceived(String token) {
        if (listener != null) {
            listener.onResult(false, token);
        }
    }

    public void onAuthFailed() {
        if(listener != null) listener.onError(null, CommonUtils.getString(R.string.authorized_fail));
    }
}
