// Stand-in for Google Play services sign-in (com.google.android.gms): no Google account or Play services here; sign-in answers cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The sign-in status code for a cancelled sign-in. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The result extra of a chosen account (here its server auth code). */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    /**
     * The account the sign-in screen's result carries; none was chosen (SignInHubActivity here
     * never gives one, only test code can): the task fails as cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (code != null) {
            return new Task<>(new GoogleSignInAccount(code), null);
        }
        return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
    }
}
