package com.brivovan.live.keys;

/**
 * App keys. These are local placeholders, not the product's keys: the sign key only has to match
 * the local server's, and the attribution token reaches a stand-in.
 */
public class AppKeys {
    public static final String signKey = "local-sign-key";
    public static final String ADJUST_APP_TOKEN = "local-adjust-token";
}
