/*
 * Holds login-session configuration constants copied from Constants, plus two static timestamps
 * that start at zero.
 */
package com.brivovan.live.love.login.session;

import com.brivovan.live.rpc.Constants;

public class LoginConfig {
    public static final String CONFIG_NAME = Constants.CONFIG_NAME;
    public static final String PREFS_NAME = Constants.PREFS_NAME;
    public static final String USER_KEY = Constants.USER_KEY;
    public static long startTime = 0;
    public static long endTime = 0;

    static {
        String storeName = Constants.STORE_NAME;
    }
}
