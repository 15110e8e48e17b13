package com.mt.http.protocols;

/**
 * Names shared by the HTTP module: param and header keys, charset, pref keys.
 */
public class protoConstants {
    public static final String PARAM_BUVID = "buvid";
    public static final String utf_8 = "UTF-8";
    public static final String version_code = "version_code";
    public static final String pref_key_net_monitor = "net_monitor_data";
}
