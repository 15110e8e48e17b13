// Stand-in for the Adjust attribution SDK (com.adjust.sdk): no attribution service or network here; nothing is sent.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken, environment;
    final boolean allowSuppressLogLevel;
    LogLevel logLevel;
    boolean sendInBackground;

    /**
     * Only stores its arguments; the Adjust SDK checks token and environment before starting.
     */
    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        this.allowSuppressLogLevel = allowSuppressLogLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }
}
