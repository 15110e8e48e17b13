/*
 * Drives account login as a process-wide singleton. A caller sets loginType, either through a
 * login method or through setLoginType, and requestLogin then posts the matching credentials to
 * the server. A "reg" reply goes straight to the NetEase IM login. A "login" reply first fetches
 * pay configuration through requestLoginInfo and then logs in to IM. LoginCallback handles the IM
 * result: it persists the user through saveUserKey and saveLoginState, navigates through the
 * attached LoginListener, and retries using the shared retryCount, maxRetry and retryDelay fields.
 * init must run before any method that calls checkInit, because it sets the context and channel
 * that checkInit requires.
 */
package com.brivovan.live.love.login.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.db.KitDBHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.brivovan.live.PlatformFactory;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.login.LoginResponse;
import com.brivovan.live.keep.bean.http.pay.PayProportionResponse;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.common.utils.NetworkUtils;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

public class UserSession {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserSession instance;

    /**
     * Set by init. checkInit throws while it is null, and LoginCallback reads it to build
     * navigation intents.
     */
    Context context;

    /**
     * Filled on the first getModel call; isDebugEnv lower-cases it before matching.
     */
    private String model;

    private String brand;

    private String operator;

    /**
     * Zero means not yet read, so getVersionCode queries again while it stays 0.
     */
    private int versionCode;

    private String deviceId;

    /**
     * Set only through setLastLoginTime and compared against local midnight in
     * isLastLoginBeforeToday.
     */
    private long lastLoginTime;

    /**
     * Created by initWeChat and returned by getWxApi; null until initWeChat has run.
     */
    private IWXAPI wxApi;

    /**
     * Preferences on LoginConfig.PREFS_NAME, created on first use by checkInit. It holds the
     * current user key and is cleared by logout.
     */
    private SharedPrefs spHelper;

    /**
     * Bound to the database user DAO by checkInit through LoginStore.initInstance.
     */
    private LoginStore store;

    /**
     * The tracker channel id as a string, set by init. checkInit throws while it is null.
     */
    private String channel;

    /**
     * In-memory caches filled by getImei2 and getMacAddress2, from UserLoginInfo or from the
     * device.
     */
    private String imei;
    private String macAddress;

    /**
     * Receives loading, navigation and completion events. It is package-private so LoginCallback
     * can reach it, and it must be set before a login starts because most response paths call it
     * directly.
     */
    LoginListener listener;

    /**
     * Selects the endpoint and parameters in requestLogin. Types 1 and 2 come from
     * loginByGoogleLike and loginByWeChat, 3 to 7 from setLoginType, and 0 posts to ApiUrls.LOGIN
     * with only the channel. The value is also stored in the saved user and passed to
     * EventTracker.
     */
    int loginType = 0;
    /**
     * IM retry state shared with LoginCallback. requestLogin resets retryCount to 1 and each retry
     * runnable adds one. Retries stop once the count reaches maxRetry, so with 3 there are at most
     * three attempts: the first, then two retries retryDelay milliseconds apart.
     */
    int maxRetry = 3;
    int retryDelay = 1000;
    int retryCount = 0;


    /**
     * Runs checkInit first, so a login method called before init throws instead of attaching the
     * listener.
     */
    private void attachListener(LoginListener listener) {
        checkInit();
        this.listener = listener;
    }

    private UserSession() {

    }

    /**
     * Fetches the pay proportion for the returned uid and token. Only a result of 1 with data
     * stores it through savePayInfo and continues to loginNetease, passing type through unchanged.
     */
    private void requestLoginInfo(int type, final LoginResponse.LoginData data, final String openid) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, "" + data.getUid());
        params.put(IntentKeys.TOKEN, data.getToken());
        ApiClient.postSimple(ApiUrls.getUrl(ApiUrls.PAY_PROPORTION), new RequestParams(params), new JSONHttpResponseHandler(PayProportionResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.dismissLoading();
                }
                CommonUtils.showToast(R.string.fail_to_net);

            }

            @Override
            public void onSuccess(HttpBaseResponse bi) {
                if (bi.getResult() == 1) {
                    PayProportionResponse response = (PayProportionResponse) bi;

                    if (response.getData() != null) {
                        savePayInfo(response.getData());
                        // The IM account is the uid as a string, and its credential is the NetEase
                        // token from the login reply.
                        loginNetease(type, new LoginInfo("" + data.getUid(), data.getNetease_token()), data, openid);
                        return;
                    }
                }
                if (listener != null) {
                    listener.dismissLoading();
                }
                CommonUtils.showToast(bi.getMsg());
            }
        });


    }

    /**
     * Writes into the object returned by UserLoginInfo.getInstance() and returns that same object.
     * Login is reset to false here, and saveLoginState sets it to true. getImei2 and
     * getMacAddress2 may query the device.
     */
    private UserLoginInfo buildUserInfo(LoginResponse.LoginData data) {
        UserLoginInfo info = UserLoginInfo.getInstance();
        info.setLogin(false);
        info.setUid(data.getUid());
        info.setNumid(data.getNumid());
        info.setSex(data.getSex());
        info.setToken(data.getToken());
        info.setAppface(data.getAppface());
        info.setNickname(data.getNickname());
        info.setImei(getImei2());
        info.setMacAddress(getMacAddress2());
        info.setType(loginType);
        return info;
    }

    /**
     * Builds the dialog from the listener's weak context, and shows nothing once that context is
     * cleared or finishing. Literal backslash-n sequences in the server message become real line breaks.
     * Only the positive button sends the revoke request.
     */
    private void showRevokeDialog(String msg, final String uid, final String token) {
        Context dialogContext = listener.getContext().get();
        if (dialogContext == null || (dialogContext instanceof Activity && ((Activity) dialogContext).isFinishing())) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(dialogContext);
        dialog.setMessage(msg.replace("\\n", "\n"));
        dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(CommonUtils.getString(R.string.revoke_logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                revokeAccount(uid, token);
            }
        });
        dialog.show();
    }

    /**
     * Posts uid and token to the revoke-logout endpoint and shows the server message for any
     * parsed reply, whatever its result code.
     */
    private void revokeAccount(String uid, String token) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, uid);
        params.put(IntentKeys.TOKEN, token);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REVOKE_LOGOUT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse bi) {

                CommonUtils.showToast(bi.getMsg());
            }
        });
    }

    /**
     * Sends IM login errors to the server for tracing and ignores the reply. The map starts empty
     * rather than from CommonUtils.createParams, and the NetEase token is added only when it is
     * non-empty.
     */
    final void reportLoginError(String uid, String token, String nimToken, String error) {

        HashMap<String, String> params = new HashMap<>();
        params.put(IntentKeys.UID, "" + uid);
        params.put(IntentKeys.TOKEN, token);
        params.put("msg", error);
        if (!TextUtils.isEmpty(nimToken)) {
            params.put(IntentKeys.NETEASE_TOKEN, nimToken);
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.NIM_LOGIN_ERROR), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse bi) {
            }
        });
    }

    /**
     * Starts the asynchronous IM login. Each call builds a new LoginCallback that carries the same
     * arguments, so a retry repeats the call exactly.
     */
    final void loginNetease(int type, LoginInfo info, LoginResponse.LoginData data, String openid) {
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(new LoginCallback(this, data, openid, type, info));
    }

    /**
     * Persists the user with login set to true, keyed by openid. Both paths in requestLogin pass
     * the uid as a string for openid.
     */
    final void saveLoginState(LoginResponse.LoginData data, String openid) {
        UserLoginInfo info = buildUserInfo(data);
        info.setLogin(true);
        info.setOpenid(openid);
        info.setType(loginType);
        store.saveUser(info, openid);
    }

    /**
     * Stores the uid that init later reads back to find the saved user.
     */
    final void saveUserKey(String userId) {
        spHelper.put(LoginConfig.USER_KEY, userId);
    }


    /**
     * code1 to code4 mean different things for each loginType, and unused ones may be null.
     * Returns without sending anything when no listener is attached.
     */
    private void requestLogin(String code1, String code2, String code3, String code4) {
        if (listener == null) return;
        // Resets the IM retry budget for this login attempt.
        retryCount = 1;
        listener.showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put(IntentKeys.CHANNEL, "" + channel);
        String url = ApiUrls.LOGIN;
        if (loginType == 1) {
            url = ApiUrls.AUTH_LOGIN;
            params.put(IntentKeys.AUTH_ID, code1);
            params.put(IntentKeys.AUTH_TOKEN, code2);
            params.put(IntentKeys.AUTH_NAME, code3);
        } else if (loginType == 2) {
            url = ApiUrls.CODE_LOGIN;
            params.put(IntentKeys.AUTH_ID, code1);
            params.put(IntentKeys.AUTH_TOKEN, code2);
            params.put(IntentKeys.AUTH_NAME, code3);
            params.put(IntentKeys.AUTH_CODE, code4);
            // Only type 2 also sends the device id.
            params.put(IntentKeys.DEVICE_ID, LoveClubApplication.getInstance().getSmDeviceId());
        } else if (loginType == 3) {
            // Types 3 to 7 share one endpoint and differ only in the driver name; code1 carries
            // the platform's authorization code.
            url = ApiUrls.THIRD_PARTY_LOGIN;
            params.put("code", code1);
            params.put("driver", "google");
        } else if (loginType == 4) {
            url = ApiUrls.THIRD_PARTY_LOGIN;
            params.put("code", code1);
            params.put("driver", "facebook");
        } else if (loginType == 5) {
            url = ApiUrls.THIRD_PARTY_LOGIN;
            params.put("code", code1);
            params.put("driver", "line");
        } else if (loginType == 6) {
            url = ApiUrls.THIRD_PARTY_LOGIN;
            params.put("code", code1);
            params.put("driver", "twitter");
        } else if (loginType == 7) {
            url = ApiUrls.THIRD_PARTY_LOGIN;
            params.put("code", code1);
            params.put("driver", "wx");
        }
        ApiClient.post(ApiUrls.getUrl(url), new RequestParams(params), new JSONHttpResponseHandler(LoginResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                AppLogger.getInstance().error(e);
                listener.dismissLoading();
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse bi) {
                LoginResponse response = (LoginResponse) bi;
                // Success needs result 1 and a non-null data type. A type other than "reg" or
                // "login" leads to no further step.
                if (bi.getResult() == 1 && response.getData() != null && response.getData().getType() != null) {
                    UserLoginInfo.getInstance().onLoginAccount();
                    if ("reg".equals(response.getData().getType())) {
                        EventTracker.onEvent("register");
                        // New registrations skip the pay lookup and log in to IM with type 1,
                        // which LoginCallback routes to the profile page.
                        loginNetease(1, new LoginInfo("" + response.getData().getUid(), response.getData().getNetease_token()), response.getData(), "" + response.getData().getUid());
                    } else if ("login".equals(response.getData().getType())) {
                        // Existing accounts fetch the pay configuration first. Type 0 makes
                        // LoginCallback open the home screen.
                        requestLoginInfo(0, response.getData(), "" + response.getData().getUid());
                    }
                } else if (bi.getResult() == 400010 && response.getData() != null) {
                    listener.dismissLoading();
                    showRevokeDialog(response.getMsg(), "" + response.getData().getUid(), response.getData().getToken());

                } else {
                    listener.dismissLoading();
                    CommonUtils.showToast(bi.getMsg());
                }
            }
        });
    }

    /**
     * Throws unless init has set context and channel. It then creates the preferences and the
     * store on first use, and later calls reuse them.
     */
    private void checkInit() {
        if (context == null) {
            throw new RuntimeException("context not init");
        }
        if (channel == null) {
            throw new RuntimeException("mChannel not init");
        }
        if (spHelper == null) {
            spHelper = SharedPrefs.getInstance(context, LoginConfig.PREFS_NAME);
        }
        if (store == null) {
            store = LoginStore.initInstance(context);
        }
    }


    /**
     * The first call creates the instance inside a block locked on the class, with a second null
     * check so that two racing callers still end up with one instance.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getOperator() {
        if (operator == null) {
            operator = NetworkUtils.getOperator(context);
        }
        return operator;
    }

    public int getVersionCode() {
        if (versionCode == 0) {
            versionCode = NetworkUtils.getVersionCode(context);
        }
        return versionCode;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = NetworkUtils.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Must run before any login, logout or profile update. The channel comes from the
     * TD_CHANNEL_ID integer in the application meta-data. If the package lookup fails, the earlier
     * EventTracker.channelId is used instead.
     */
    public void init(Context context) {
        try {
            int childId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("TD_CHANNEL_ID");
            EventTracker.channelId = childId;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.getInstance().error(e);
        }
        this.context = context;
        // Depends on the meta-data read above, so it must come after it and before checkInit.
        channel = "" + EventTracker.channelId;
        checkInit();
        // An empty key is the default when no user has logged in yet.
        String key = (String) spHelper.get(LoginConfig.USER_KEY, "");
        boolean isLogin = false;
        UserLoginInfo info = store.loadUser(key);
        // Login is true only when the store returns a user with a non-zero uid. Otherwise the
        // shared UserLoginInfo is marked as logged out.
        if (info == null || info.getUid() == 0) {
            info = UserLoginInfo.getInstance();
        } else {
            isLogin = true;
        }
        info.setLogin(isLogin);
        LanguageHelper.init(context);
        LanguageHelper.getInstance().applyLanguage(context);
    }

    public void initThirdParty(Activity activity) {
        initTwitter(activity);
        initWeChat(activity);
    }

    /**
     * Configures the Twitter SDK with the consumer key and secret from string resources. It must
     * run before a Twitter login.
     */
    public void initTwitter(Activity activity) {
        String key = activity.getString(R.string.twitter_consumer_key);
        String secret = activity.getString(R.string.twitter_consumer_secret);
        TwitterConfig.Builder builder = new TwitterConfig.Builder(activity);
        builder.logger(new DefaultLogger(Log.DEBUG));
        builder.twitterAuthConfig(new TwitterAuthConfig(key, secret));
        builder.debug(true);

        Twitter.initialize(builder.build());
    }

    /**
     * Compares against 00:00 today in the default time zone. For example, a login at 23:00
     * yesterday is before that midnight and gives true. While lastLoginTime is still 0, the result
     * is always true.
     */
    public boolean isLastLoginBeforeToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return lastLoginTime < calendar.getTimeInMillis();
    }

    /**
     * Needs init because of checkInit. Clearing spHelper removes the user key, so the next init
     * cannot find the stored user even though LoginStore still holds it.
     */
    public void logout() {
        checkInit();
        spHelper.clear();
        new KitDBHelper(context).deleteAll();
        UserLoginInfo.getInstance().getSpUtils().clear();
        GiftCache.clear();
        NimUIKit.logout();
        UserLoginInfo.getInstance().clearData();
        EventTracker.reset();
    }

    /**
     * An empty code dismisses the loading indicator and shows an authorization failure. Otherwise
     * the code is sent under whatever loginType was set before.
     */
    public void loginWithCode(String code) {
        if (TextUtils.isEmpty(code)) {
            if (listener != null) {
                listener.dismissLoading();
            }
            CommonUtils.showToast(R.string.authorized_fail);
            return;
        }
        loginByCodeOnly(code);
    }

    /**
     * Type 1 sends idToken, avatar and name as the auth id, token and name parameters.
     */
    public void loginByGoogleLike(LoginListener listener, String idToken, String avatar, String name) {
        attachListener(listener);
        loginType = 1;
        requestLogin(idToken, avatar, name, null);
    }

    /**
     * Type 2 sends openid, accessToken and name as the auth id, token and name, adds code as the
     * auth code, and adds the device id.
     */
    public void loginByWeChat(LoginListener listener, String openid, String accessToken, String name, String code) {
        attachListener(listener);

        loginType = 2;
        requestLogin(openid, accessToken, name, code);
    }

    /**
     * Creates and registers the handle that getWxApi later returns.
     */
    public void initWeChat(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Attaches no listener, so setListener or an earlier login call must have done so; otherwise
     * requestLogin returns without sending.
     */
    public void loginByCodeOnly(String code) {
        requestLogin(code, null, null, null);
    }

    public void savePayInfo(PayProportionResponse.PayBean bean) {
        com.brivovan.live.love.UserSession.getInstance().applyPayConfig(bean);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Maps each platform to types 3 to 7; any other value leaves loginType unchanged.
     */
    public void setLoginType(PlatformFactory.PlatFormType type) {
        switch (type) {
            case GOOGLE:
                loginType = 3;
                break;
            case TWITTER:
                loginType = 6;
                break;
            case FACEBOOK:
                loginType = 4;
                break;
            case LINE:
                loginType = 5;
                break;
            case WX:
                loginType = 7;
                break;
        }
    }

    public void setLastLoginTime(long time) {
        this.lastLoginTime = time;
    }

    /**
     * True only when the operator string contains "debug" and the model either contains "netease"
     * or contains "huawei" with one fixed IMEI string. Any exception gives false.
     */
    public boolean isDebugEnv() {
        try {
            return getOperator() != null && getOperator().contains("debug") && (
                    (getModel().toLowerCase().contains("huawei") && getImei2() != null &&
                            getImei2().equals("000000000000000"))
                            || getModel().toLowerCase().contains("netease"));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
        return false;
    }

    // Reports at most once per day
    public void reportDailyNeteaseFail() {
        // Nothing is reported before init has set the context.
        if (context == null) {
            return;
        }
        // The last report time is kept in UserLoginInfo's preferences and defaults to 0, so the
        // first call always reports.
        long preTime = (Long) UserLoginInfo.getInstance().getSpUtils().get("trace_index_netease_fail_time", 0L);
        long nowTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours, so a report at 10:00 blocks further reports until just after
        // 10:00 the next day. The time is saved before the request is sent, so a failed request
        // still uses up that day.
        if (nowTime - preTime > 86400000L) {
            UserLoginInfo.getInstance().getSpUtils().put("trace_index_netease_fail_time", nowTime);
            HashMap<String, String> params = CommonUtils.getBaseParams();
            ApiClient.post(ApiUrls.getUrl(ApiUrls.NETEASE_FAIL_TRACE), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {

                @Override
                public void onFailure(Throwable e) {
                }

                @Override
                public void onSuccess(HttpBaseResponse bi) {

                }
            });
        }
    }

    /**
     * Needs the store, which only checkInit sets. Saving under the current openid keeps the same
     * key that saveLoginState used.
     */
    public void updateSex(int sex) {
        UserLoginInfo.getInstance().setSex(sex);
        store.saveUser(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().getOpenid());
    }

    public void updateSexAndNickname(int sex, String nickname) {
        UserLoginInfo.getInstance().setSex(sex);
        UserLoginInfo.getInstance().setNickname(nickname);
        store.saveUser(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().getOpenid());
    }

    /**
     * Marks the user as logged out only on the shared object, then finishes every activity and
     * ends the process. The stored user and the user key are left in place.
     */
    public void exitApp() {
        UserLoginInfo.getInstance().setLogin(false);
        ActivityStack.finishAll();
        Process.killProcess(Process.myPid());
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public String getChannel() {
        return channel;
    }

    public int getRealId() {
        return UserLoginInfo.getInstance().getUid();
    }

    public int getBusinessId() {
        return UserLoginInfo.getInstance().getNumid();
    }

    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Joins uid and token with the current UserLoginInfo values, then appends a fixed _app value
     * and the current language. For example, uid 5 and token abc give the uid key, 5, then the
     * token key, abc, then &_app=sampleapp&lang= and the language.
     */
    public String buildAuthQuery() {
        String result = "";
        result = IntentKeys.UID + "=" + UserLoginInfo.getInstance().getUid() + "&" + IntentKeys.TOKEN + "=" + UserLoginInfo.getInstance().getToken();
        result += "&_app=sampleapp";
        result += "&lang=" + LanguageHelper.getInstance().getLanguage();
        return result;
    }

    /**
     * Looks in memory first, then in UserLoginInfo, then on the device. A value read from the
     * device is written back to UserLoginInfo, so the next lookup finds it there.
     */
    public String getImei2() {
        if (TextUtils.isEmpty(imei)) {
            imei = UserLoginInfo.getInstance().getImei();
            if (TextUtils.isEmpty(imei)) {
                imei = CommonUtils.getImei(context);
                UserLoginInfo.getInstance().setImei(imei);
            }
        }

        return imei;
    }

    /**
     * Same lookup order as getImei2: memory, then UserLoginInfo, then the device, with a device
     * value written back.
     */
    public String getMacAddress2() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = UserLoginInfo.getInstance().getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = CommonUtils.getMacAddress(context);
                UserLoginInfo.getInstance().setMacAddress(macAddress);
            }
        }

        return macAddress;
    }

    public String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = NetworkUtils.getModel();
        }
        return model;
    }

    public String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = NetworkUtils.getBrand();
        }
        return brand;
    }

    /**
     * UI hooks the session calls during login. LoginCallback passes finish as true when opening
     * the home screen and false for the profile page. getContext is weak, so callers must handle a
     * cleared reference.
     */
    public interface LoginListener {
        void showLoading();

        void navigate(Intent intent, boolean finish);

        void dismissLoading();

        void onLoginComplete();

        WeakReference<Context> getContext();
    }

}
