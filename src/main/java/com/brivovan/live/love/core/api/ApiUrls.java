/*
 * Keeps three base addresses, api, cdn and upload, in static state and joins them with path
 * constants into full URLs. updateDomains resolves one server and uses it for all three.
 * setDomains can replace them separately, and persistDomains writes them to preferences. Until
 * either method runs, api() fills all three lazily from the system property or the default, so
 * getUrl works from the start. The config and help URLs are built once at class load from that
 * same property or default and do not follow later domain changes.
 */
package com.brivovan.live.love.core.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the app's server. The server address is a setting: the system property
 * "loveclub.server" (e.g. http://127.0.0.1:8765), else the "server" key of the asset
 * loveclub.properties, else http://127.0.0.1:8765. The environment is the setting
 * "loveclub.env" (0 = production: encrypted bodies and domain checks; default 1). Endpoints are
 * paths on the api domain; page paths open in web views; gift and image files are on the cdn
 * domain.
 */
public class ApiUrls {
    public static final String SERVER_PROPERTY = "loveclub.server";
    public static final String ENV_PROPERTY = "loveclub.env";
    static final String SETTINGS_ASSET = "loveclub.properties";
    static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    /**
     * Read once when the class loads, through Integer.getInteger, so setting the property later
     * has no effect, and a missing or non-numeric value gives 1. As a public non-final field, it
     * can also be reassigned at runtime.
     */
    public static int env = Integer.getInteger(ENV_PROPERTY, 1);

    /**
     * The application context saved by updateDomains. persistDomains needs it and does nothing
     * while it is null.
     */
    private static Context context;
    /**
     * Base addresses are stored without a trailing slash. They are null until first set, and api()
     * checks apiDomain to fill all three together.
     */
    private static String apiDomain;
    private static String cdnDomain;
    private static String uploadDomain;

    public static final String buvidPath = "/api/buvid";
    /** Asks the server for a login code for a phone (the login screen's first step). */
    public static final String SEND_CODE = "/api/send_code";
    public static final String checkDomainPath = "/api/check_domain";
    public static final String reportPackagesPath = "/api/report_packages";

    public static final String primaryConfigUrl = server() + "/config/domains/primary";
    public static final String backupConfigUrl = server() + "/config/domains/backup";
    public static final String fallbackConfigUrl = server() + "/config/domains/fallback";

    /**
     * These are full URLs, not paths, so they are used directly and not through getUrl.
     */
    public static final String HELP_URL_MALE = server() + "/page/help/male";
    public static final String HELP_URL_FEMALE = server() + "/page/help/female";
    /**
     * Each language variant appends a lang query parameter to its base help URL, so
     * HELP_URL_MALE_MS ends in /page/help/male?lang=ms.
     */
    public static final String HELP_URL_MALE_MS = HELP_URL_MALE + "?lang=ms";
    public static final String HELP_URL_FEMALE_MS = HELP_URL_FEMALE + "?lang=ms";
    public static final String HELP_URL_MALE_ZH_CN = HELP_URL_MALE + "?lang=zh-CN";
    public static final String HELP_URL_FEMALE_ZH_CN = HELP_URL_FEMALE + "?lang=zh-CN";
    public static final String HELP_URL_MALE_ZH_TW = HELP_URL_MALE + "?lang=zh-TW";
    public static final String HELP_URL_FEMALE_ZH_TW = HELP_URL_FEMALE + "?lang=zh-TW";

    /**
     * Endpoint paths joined to the api domain by getUrl. The /page/ entries open as web pages and
     * the /api/ entries are requests.
     */
    public static final String ACCEPT_INVITE = "/api/accept_invite";
    public static final String ADD_GREETING = "/api/add_greeting";
    public static final String APPLY_LIAN_MAI = "/api/apply_lian_mai";
    public static final String AUDIO_SET = "/api/audio_set";
    public static final String AUTH_LOGIN = "/api/auth_login";
    public static final String BACKPACK_LIST = "/api/backpack_list";
    public static final String BANNER = "/api/banner";
    public static final String BAN_CHAT = "/api/ban_chat";
    public static final String BLOCK_USER = "/api/block_user";
    public static final String BROADCAST_LIST = "/api/broadcast_list";
    public static final String BUY_GOODS = "/api/buy_goods";
    public static final String CANCEL_CHAT = "/api/cancel_chat";
    public static final String CANCEL_HONOUR = "/api/cancel_honour";
    public static final String CANCEL_LIANMAI = "/api/cancel_lianmai";
    public static final String CANCEL_MANAGER = "/api/cancel_manager";
    public static final String CHAT_LIST = "/api/chat_list";
    public static final String CHAT_REQUEST = "/api/chat_request";
    public static final String CLOSE_ROOM_NOTICE = "/api/close_room_notice";
    public static final String CODE_LOGIN = "/api/code_login";
    public static final String COIN_INFO = "/api/coin_info";
    public static final String COIN_NUM = "/api/coin_num";
    public static final String CUSTOM_SERVICE = "/api/custom_service";
    public static final String DELETE_DYNAMIC = "/api/delete_dynamic";
    public static final String DISCOVER = "/api/discover";
    public static final String DISCOVER_LIST = "/api/discover_list";
    public static final String DOWN_BROADCAST = "/api/down_broadcast";
    public static final String DYNAMIC_DETAIL = "/api/dynamic_detail";
    public static final String DYNAMIC_LIST = "/api/dynamic_list";
    public static final String DYNAMIC_RECOMMEND = "/api/dynamic_recommend";
    public static final String DYNAMIC_REPORT = "/api/dynamic_report";
    public static final String ENERGY_QMD = "/api/energy_qmd";
    public static final String EXCLUSIVE_SET = "/api/exclusive_set";
    public static final String FILTER = "/api/filter";
    public static final String FIND_MATCH = "/api/find_match";
    public static final String FOLLOW = "/api/follow";
    public static final String FOLLOW_LIVE_LIST = "/api/follow_live_list";
    public static final String FOLLOW_ROOM = "/api/follow_room";
    public static final String FUNNY_GIFT_LIST = "/api/funny_gift_list";
    public static final String GIRL_MATCH_HELP = "/page/girl_match_help";
    public static final String GIRL_MATCH_START = "/api/girl_match_start";
    public static final String GIRL_MATCH_STATUS = "/api/girl_match_status";
    public static final String GREETING_LIST = "/api/greeting_list";
    public static final String GUIDE_VIDEO = "/api/guide_video";
    public static final String HELP_URL = "/page/help";
    public static final String HOMEPAGE_VIDEO = "/api/homepage_video";
    public static final String IM_EVENT = "/api/im_event";
    public static final String IM_GIFT_LIST = "/api/im_gift_list";
    public static final String IM_SEND_GIFT = "/api/im_send_gift";
    public static final String INCOME_PAGE_URL = "/page/income";
    public static final String INTIMACY = "/api/intimacy";
    public static final String INVITATION_SHARE = "/api/invitation_share";
    public static final String LAST_ROOM = "/api/last_room";
    public static final String LIKE_DYNAMIC = "/api/like_dynamic";
    public static final String LIVE_REQUEST = "/api/live_request";
    public static final String LIVE_RESULT = "/api/live_result";
    public static final String LIVE_STATUS = "/api/live_status";
    public static final String LOGIN = "/api/login";
    public static final String MAKE_URL = "/page/make";
    public static final String MANAGER_LIST = "/api/manager_list";
    public static final String MATCH_FILTER = "/api/match_filter";
    public static final String MISSION_APPLY = "/api/mission_apply";
    public static final String MISSION_LOGS = "/api/mission_logs";
    public static final String MISSION_REQUEST = "/api/mission_request";
    public static final String MSG_SETTING = "/api/msg_setting";
    public static final String MSG_TOP = "/api/msg_top";
    public static final String MY_CASH_URL = "/api/my_cash";
    public static final String MY_LEVEL = "/page/my_level";
    public static final String MY_RELEVANT = "/api/my_relevant";
    public static final String NETEASE_FAIL_TRACE = "/api/netease_fail_trace";
    public static final String NEXT_ROOM = "/api/next_room";
    public static final String NIM_LOGIN_ERROR = "/api/nim_login_error";
    public static final String NOBLE_CENTER = "/page/noble_center";
    public static final String PACKAGE_GIFT_LIST = "/api/package_gift_list";
    public static final String PARTY_CONNECT = "/api/party_connect";
    public static final String PAY_CREATE = "/api/pay_create";
    public static final String PAY_LIST = "/api/pay_list";
    public static final String PAY_PKG_LIST = "/api/pay_pkg_list";
    public static final String PAY_PROPORTION = "/api/pay_proportion";
    public static final String PERFECT_DATA = "/api/perfect_data";
    /** A profile photo (multipart, ImageUploader) on the upload domain; answers the photo's "url". */
    public static final String UPLOAD_APPFACE = "/upload/appface";
    /** A new post's picture or video, uploaded as the profile photo is; answers its "url". */
    public static final String UPLOAD_DYNAMIC = "/upload/dynamic";
    /** Publishes a post: "content" with "imgs" (uploaded pictures' URLs, comma-separated) or "video"; answers the Dynamic. */
    public static final String PUBLISH_DYNAMIC = "/api/publish_dynamic";
    public static final String REAL_GIFT_LIST = "/api/real_gift_list";
    public static final String RECHARGE_DETAIL = "/api/recharge_detail";
    public static final String RECOMMEND_CHAT = "/api/recommend_chat";
    public static final String RECOMMEND_LIST = "/api/recommend_list";
    public static final String RECOMMEND_USERS = "/api/recommend_users";
    public static final String REMOVE_HONOR = "/api/remove_honor";
    public static final String REPORT = "/api/report";
    public static final String REPORT_REASON_LIST = "/api/report_reason_list";
    public static final String REPORT_TYPES = "/api/report_types";
    public static final String REQUEST_LIVE = "/api/request_live";
    public static final String REVOKE_LOGOUT = "/api/revoke_logout";
    public static final String ROOM_BOX = "/api/room_box";
    public static final String ROOM_BOX_GET = "/api/room_box_get";
    public static final String ROOM_GIFT_LIST = "/api/room_gift_list";
    public static final String ROOM_TOPS = "/api/room_tops";
    public static final String ROOM_USER_INFO = "/api/room_user_info";
    public static final String SEARCH_USER = "/api/search_user";
    public static final String SECRET_SPACE = "/page/secret_space";
    public static final String SELECT_HONOUR = "/api/select_honour";
    public static final String SEND_BARRAGE = "/api/send_barrage";
    public static final String SEND_DYNAMIC_GIFT = "/api/send_dynamic_gift";
    public static final String SEND_GIFT = "/api/send_gift";
    public static final String SEND_HI = "/api/send_hi";
    public static final String SEND_LIKE = "/api/send_like";
    public static final String SEND_MSG = "/api/send_msg";
    public static final String SET_MANAGER = "/api/set_manager";
    public static final String SHOP_GOODS_LIST = "/api/shop_goods_list";
    public static final String SHOP_OWNED_LIST = "/api/shop_owned_list";
    public static final String SHOP_TITLE = "/api/shop_title";
    public static final String SWEET_PAGE = "/page/sweet";
    public static final String TASK = "/page/task";
    public static final String TASK_GET_ALL = "/api/task_get_all";
    public static final String THIRD_PARTY_LOGIN = "/api/third_party_login";
    public static final String TRANSLATE = "/api/translate";
    public static final String TRUTH_APPLY = "/api/truth_apply";
    public static final String UNLIKE_DYNAMIC = "/api/unlike_dynamic";
    public static final String UN_BAN_CHAT = "/api/un_ban_chat";
    public static final String USER_COIN = "/api/user_coin";
    public static final String USER_CONFIG = "/api/user_config";
    public static final String USER_DYNAMIC_LIST_URL = "/api/user_dynamic_list";
    public static final String USER_ROOM_INFO = "/api/user_room_info";
    public static final String USER_TIPS = "/api/user_tips";
    public static final String V3_ACCEPT_HOST_HOURLY_REWARD = "/api/v3_accept_host_hourly_reward";
    public static final String VERIFY_PURCHASE = "/api/verify_purchase";
    public static final String VERIFY_STATUS = "/api/verify_status";
    public static final String VIDEO_SET = "/api/video_set";
    /**
     * Aliases that hold the same string as the constant they name, so both names reach one path;
     * V1 is the TRANSLATE path.
     */
    public static final String DYNAMIC_LIKE = LIKE_DYNAMIC;
    public static final String DYNAMIC_SEND_GIFT = SEND_DYNAMIC_GIFT;
    public static final String DYNAMIC_UNLIKE = UNLIKE_DYNAMIC;
    public static final String FOLLOW_USER = FOLLOW;
    public static final String HELP = HELP_URL;
    public static final String SHOP_TITLES = SHOP_TITLE;
    public static final String V1 = TRANSLATE;

    /**
     * Loads the server setting; the asset is read through the context, which also keeps the
     * persisted domains.
     */
    public static synchronized void updateDomains(Context ctx) {
        // The application context is kept in place of ctx, so holding it in a static field does
        // not pin an Activity.
        context = ctx.getApplicationContext();
        // A non-empty system property wins, and the asset is opened only when the property is
        // empty or absent.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            // try-with-resources closes the asset stream. A missing or unreadable asset lands in
            // the catch and leaves server null.
            try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
                Properties settings = new Properties();
                settings.load(in);
                // A missing "server" key gives null, which is handled like a missing asset.
                server = settings.getProperty("server");
            } catch (Exception e) {
                server = null;
            }
        }
        // A value still null or empty after both sources falls back to DEFAULT_SERVER.
        if (TextUtils.isEmpty(server)) {
            server = DEFAULT_SERVER;
        }
        // One server serves api, cdn and upload alike.
        setDomains(server, server, server);
    }

    public static synchronized void setDomains(String api, String cdn, String upload) {
        apiDomain = trim(api);
        cdnDomain = trim(cdn);
        uploadDomain = trim(upload);
    }

    /** Saves the current domains where ApiClient looks for cached ones (prefs version_sp). */
    public static synchronized void persistDomains() {
        // Before updateDomains has run there is no context, so nothing is written.
        if (context == null) {
            return;
        }
        // apply writes in the background, so this returns before the values reach disk.
        SharedPreferences prefs = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
        prefs.edit().putString("domain_url_api", apiDomain)
                .putString("domain_url_cdn", cdnDomain)
                .putString("domain_url_upload", uploadDomain).apply();
    }

    /** Full URL of an endpoint or page path on the api domain. */
    public static String getUrl(String path) {
        return api() + path;
    }

    /** Full URL of an upload path on the upload domain. */
    public static String getUploadUrl(String path) {
        // api() is called for its side effect: when apiDomain is still null it fills all three
        // domains, so a first call before any setup still gets the server from server().
        api();
        return uploadDomain + path;
    }

    /** Icon of a gift on the cdn domain. */
    public static String getGiftIconUrl(Object giftId) {
        return cdn() + "/gift/icon/" + giftId + ".png";
    }

    /** An image of the given kind (e.g. "user" honour badges) on the cdn domain. */
    public static String getImageUrl(String kind, Object id) {
        // Kind "user" with id 5, for example, gives the cdn domain followed by /image/user/5.png.
        return cdn() + "/image/" + kind + "/" + id + ".png";
    }

    /**
     * Synchronized on the class, as setDomains is, so a lazy fill cannot interleave with another
     * thread's setDomains.
     */
    private static synchronized String api() {
        if (apiDomain == null) {
            String server = server();
            setDomains(server, server, server);
        }
        return apiDomain;
    }

    private static synchronized String cdn() {
        // api() runs first so that the lazy fill also sets cdnDomain.
        api();
        return cdnDomain;
    }

    /** The setting before updateDomains has run: the system property or the default. */
    private static String server() {
        // The property is read on every call, unlike env, and the asset is never consulted here.
        String server = System.getProperty(SERVER_PROPERTY);
        return trim(TextUtils.isEmpty(server) ? DEFAULT_SERVER : server);
    }

    private static String trim(String domain) {
        return domain != null && domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }
}
