// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), not served here: no account or network; sign-in fails.
// The SDK's log sink at a minimum log level.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
