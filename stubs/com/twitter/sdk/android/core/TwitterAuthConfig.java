// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), not served here: no account or network; sign-in fails.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    final String consumerKey, consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
