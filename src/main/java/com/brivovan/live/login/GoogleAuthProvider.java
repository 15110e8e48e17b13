/*
 * Google sign-in provider built on a GoogleApiClient that is held statically and rebuilt only when
 * a provider is created on a different activity. startLogin launches the sign-in intent with
 * request code 100, onActivityResult accepts only that same code, and handleSignInResult turns the
 * returned account's server auth code into a token or a failure. The activity must be a
 * FragmentActivity, because the client is auto-managed through it.
 */
package com.brivovan.live.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.brivovan.live.callback.AuthCallback;
import com.brivovan.live.callback.AuthFlow;
import com.brivovan.live.love.common.utils.AppLogger;

public class GoogleAuthProvider extends AuthProvider implements AuthFlow{

    /**
     * Static: built with a provider's activity and reused by later instances on that same activity.
     */
    private static GoogleApiClient apiClient;

    /**
     * The activity the static client was built with.
     */
    private static WeakReference<Activity> clientActivity;


    public GoogleAuthProvider(Activity activity, AuthCallback authCallback) {
        super(authCallback, activity);
        // Rebuild when no client exists or when its activity differs from this one, which also
        // covers a collected activity; a second provider on the same live activity reuses the
        // client.
        if (apiClient == null || clientActivity == null || clientActivity.get() != activityRef.get()) {
            clientActivity = new WeakReference<>(activityRef.get());
            apiClient = new GoogleApiClient.Builder(activityRef.get())
                    .enableAutoManage((FragmentActivity) activityRef.get(), new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Connection failures are only logged; the listener is not told.
                            AppLogger.getInstance().error("连接google失败-->code:"+connectionResult.getErrorCode()+",msg:"+connectionResult.getErrorMessage()+",resolution"+connectionResult.getResolution());
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                            .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build())
                    .build();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 must match the code used in startLogin; results with any other code are ignored.
        if (requestCode == 100) {
            handleSignInResult(data, activityRef.get());
        }
    }

    @Override
    public void startLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activityRef.get().startActivityForResult(signInIntent, 100);
    }

    public void handleSignInResult(Intent data, Activity activity) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // below reports that as failure.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String authcode = account.getServerAuthCode();
            Log.d("GoogleAuth", "google client sucess");
            // A null or empty server auth code counts as failure.
            if (!TextUtils.isEmpty(authcode)) {
                onTokenReceived(authcode);
            }else{
                Log.d("GoogleAuth", "google client faield for empty code");
                onAuthFailed();
            }
            // After an account is returned the client leaves auto-management and disconnects; this
            // step is skipped when getResult throws.
            apiClient.stopAutoManage((FragmentActivity)activityRef.get());
            apiClient.disconnect();
        } catch (Exception e) {
            Log.d("GoogleAuth", "google client failed"+e.getMessage());
            onAuthFailed();
        }
    }

}
