// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), not served here: no account or network; sign-in fails.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
