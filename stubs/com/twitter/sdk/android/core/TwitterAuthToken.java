// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), not served here: no account or network; sign-in fails.
// Names as the app calls them: c is the token string.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String c;
    private final long expires;

    public TwitterAuthToken(String token, long expires) {
        this.c = token;
        this.expires = expires;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
