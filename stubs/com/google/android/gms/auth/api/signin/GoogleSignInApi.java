// Stand-in for Google Play services sign-in (com.google.android.gms): no Google account or Play services here; sign-in answers cancelled.
// The sign-in intent opens SignInHubActivity, which answers RESULT_CANCELED at once (the app's
// manifest must declare it).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }
}
