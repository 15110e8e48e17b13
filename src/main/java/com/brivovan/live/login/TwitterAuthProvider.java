/*
 * Twitter login provider that hands the activity and sessionCallback to a lazily created
 * TwitterAuthClient. onActivityResult forwards only that client's request code back to it, which
 * then calls sessionCallback. A successful session is packed as JSON with the keys token and uid
 * before reaching the listener, while a missing activity, an SDK failure, a null or expired token
 * or a JSON error all end in onAuthFailed.
 */
package com.brivovan.live.login;

import android.app.Activity;
import android.content.Intent;

import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.callback.AuthFlow;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterAuthProvider extends AuthProvider implements AuthFlow {

    /**
     * Volatile so the double-checked creation in getAuthHandler publishes a fully built client to
     * other threads.
     */
    volatile TwitterAuthClient authHandler;
    String userId;
    TwitterAuthToken authToken;

    public TwitterAuthProvider(Activity activity, AuthCallback listener) {
        super(listener, activity);
    }

    private TwitterAuthClient getAuthHandler(){
        if(authHandler == null){
            synchronized (TwitterAuthProvider.class){
                if(authHandler == null){
                    authHandler = new TwitterAuthClient();
                }
            }
        }
        return authHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying other request codes are left alone.
        if(requestCode ==  getAuthHandler().getRequestCode()) {
            getAuthHandler().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startLogin() {
        Activity activity = activityRef.get();
        if(activity == null) {
            onAuthFailed();
            return;
        }
        getAuthHandler().authorize(activity, sessionCallback);
    }

    /**
     * Field initializer, so the callback exists before any startLogin call can pass it on.
     */
    Callback<TwitterSession> sessionCallback = new Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException exception) {
            onAuthFailed();
        }

        @Override
        public void success(Result<TwitterSession> result) {
            authToken = result.data.getAuthToken();
            // Concatenation turns c() into text, so 42 would become "42".
            userId = result.data.c() + "";
            deliverResult();
        }
    };

    public void deliverResult() {
        // A null or expired token reports failure instead of sending a payload.
        if (authToken != null && !authToken.isExpired()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", authToken.c);
                jsonObject.put("uid", userId);
                onTokenReceived(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                onAuthFailed();
            }
        } else {
            onAuthFailed();
        }
    }
}
