/*
 * Collects the string names under which screens pass intent extras and requests send parameters,
 * so the sender and the reader share one constant.
 */
package com.brivovan.live.common.keys;

/** Names of intent extras and of request parameters. */
public class IntentKeys {
    // intent extras
    public static final String DATA = "data";
    /**
     * A reader that uses a different name than the sender finds no extra and gets null or its
     * default.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String BUNDLE = "bundle";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String FROM = "from";
    public static final String CLIENT_ROLE = "client_role";
    public static final String TRACKING_TYPE = "tracking_type";
    public static final String ROOM_TYPE = "room_type";
    public static final String MODE = "mode";
    public static final String PAGE_TYPE = "page_type";
    // request parameters
    public static final String UID = "uid";
    /**
     * The values from here on are the exact parameter names that requests send.
     */
    public static final String UIDS = "uids";
    public static final String TOKEN = "token";
    /**
     * Spelled without an underscore, unlike source_roomid below.
     */
    public static final String ROOM_ID = "roomid";
    public static final String PARAM_TUID = "tuid";
    public static final String TARGET_ID = "target_id";
    public static final String SOURCE_ROOM_ID = "source_roomid";
    public static final String FOLLOW_ID = "follow_id";
    public static final String MSG_ID = "msg_id";
    public static final String PAGE = "page";
    /**
     * The search text is sent under the name nick.
     */
    public static final String SEARCH_KEYWORD = "nick";
    public static final String VERSION_CODE = "version_code";
    public static final String CHANNEL = "channel";
    public static final String DEVICE_ID = "device_id";
    public static final String NETEASE_TOKEN = "netease_token";
    public static final String AUTH_ID = "auth_id";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String AUTH_NAME = "auth_name";
    public static final String AUTH_CODE = "auth_code";
    /**
     * The KEY_ prefix appears only in the constant names; the values are plain parameter names.
     */
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_REAL_ID = "real_id";
    public static final String KEY_BUSINESS_ID = "business_id";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LOGIN_CHANNEL = "login_channel";
}
