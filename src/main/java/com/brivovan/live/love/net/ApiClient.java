/*
 * Configures the shared HTTP client and answers the callbacks it uses for every request: common
 * parameters, environment, login channel, buvid and URL filtering. init must run first, because it
 * stores the context that the device-info, buvid and preference lookups read. While no buvid is
 * stored, isCachedRequest reports true and a single buvid fetch is started; its outcome calls
 * HttpRestClient.clearCacheRequest with true on success and false otherwise. checkDomain runs a
 * caller's task once the API domain answers, stepping a shared domainStage counter through cached
 * domains and then three config URLs before giving up with a toast.
 */
package com.brivovan.live.love.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.iface.ILoading;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.jni.Checker;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keep.bean.http.ApiResponse;
import com.brivovan.live.keep.net.bean.GetBuvidResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.keys.AppKeys;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.CryptoUtil;
import com.brivovan.live.love.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for HTTP requests: client setup, common params, buvid and domain checks.
 */
public class ApiClient {

    /**
     * Empty means not loaded yet; getSecurityKey fills it from Checker on first use.
     */
    private static String securityKey = "";
    /**
     * Set only by init; device-info, buvid and preference lookups rely on it.
     */
    private static Context appContext;

    /**
     * In-memory copy of the buvid, filled by hasBuvid from preferences or by a successful fetch.
     */
    private static String buvid = "";
    /**
     * Set inside synchronized fetchBuvid and cleared by both response callbacks, so repeated calls
     * while a buvid request is outstanding return without posting another.
     */
    private static boolean buvidFetching;
    /**
     * 0 means checking the current domains, 1 means domains loaded from preferences, and 2, 3 and
     * 4 select the primary, backup and fallback config URL; success or final failure resets it to
     * 0.
     */
    private static int domainStage;

    /**
     * Shared by updateDeviceInfo, which fills it, and fillCommonParams, which reads it.
     */
    static DeviceInfo deviceInfo = new DeviceInfo();


    public static void init(Context context) {
        appContext = context;
        // Domains are refreshed before the config and callback are built, since both read ApiUrls.
        ApiUrls.updateDomains(context);

        HttpRestClient.HttpConfig httpConfig = new HttpRestClient.HttpConfig.Builder()
                .setApiSecrityKey(getApiKey())
                .setApiSecrityIV(getApiIv())
                .setSecurityKey(getSecurityKey())
                .setApplicationId("com.brivovan.live")
                .setChannel("gp")
                .setSignKey(AppKeys.signKey)
                .setVersionCode(23)
                .isEncryption(ApiUrls.env == 0 ? 1 : 0)
                .build();
        IHttpCallback httpCallback = new IHttpCallback() {

            @Override
            public HttpEnv currentEnv() {
                return ApiUrls.env == 0 ? IHttpCallback.HttpEnv.RPODUCT : IHttpCallback.HttpEnv.DEV;
            }

            @Override
            public boolean filterUrl(String url) {
                return shouldFilterUrl(url);
            }

            @Override
            public RequestParams setParams(RequestParams params) {
                return attachCommonParams(params);
            }

            @Override
            public boolean isCachedRequest(String url) {
                // Returns true whenever no buvid is known; checking may also start a fetch as a
                // side effect through getBuvid2.
                return !hasBuvid();
            }

            @Override
            public String getLoginChanel() {
                return UserSession.getInstance().getChannel();
            }

            @Override
            public String getBuvid() {
                // Reads preferences on every call rather than the cached field, and starts a fetch
                // when nothing is stored.
                return getBuvid2();
            }

        };
        HttpRestClient.setUp(appContext,httpConfig, httpCallback);
    }

    /**
     * The fixed fields are filled once, using an empty android id as the "not filled" marker; if
     * the android id lookup returns empty, the block runs again next call. The gaid is refreshed
     * on every call.
     */
    static synchronized void updateDeviceInfo() {
        if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setOsSdk(Build.VERSION.SDK_INT);
            deviceInfo.setPixelHeight(DeviceUtil.getScreenHeight(appContext));
            deviceInfo.setPixelWidth(DeviceUtil.getScreenWidth(appContext));
            deviceInfo.setAndroidId(DeviceUtil.getAndroidId(appContext));
            deviceInfo.setTimeZone(DeviceUtil.getTimeZone());
        }
        deviceInfo.setGaid(DeviceUtil.getGaid(appContext));
    }

    private static boolean hasBuvid(){
        // Short-circuits on the cached field; otherwise the assignment inside the expression
        // caches whatever getBuvid2 read, so an empty preference value returns false after a fetch
        // has been started.
        return !TextUtils.isEmpty(buvid) || !TextUtils.isEmpty(buvid = getBuvid2());
    }

    /**
     * Posts the login channel to the buvid path, one of the URLs shouldFilterUrl returns false
     * for.
     */
    private static synchronized void fetchBuvid() {
        if (buvidFetching) {
            return;
        }
        buvidFetching = true;
        RequestParams requestParams = new RequestParams();
        requestParams.put(IntentKeys.KEY_LOGIN_CHANNEL, UserSession.getInstance().getChannel());
        String url = ApiUrls.getUrl(ApiUrls.buvidPath);
        HttpRestClient.post(url, requestParams, new JSONHttpResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onFailure(Throwable th) {
                buvidFetching = false;
                HttpRestClient.clearCacheRequest(false);
            }

            @Override
            public void onSuccess(HttpBaseResponse iResponse) {
                buvidFetching = false;
                GetBuvidResponse getBuvidResponse = (GetBuvidResponse) iResponse;
                // Success needs result 1 and non-null data; a result of 1 carrying an empty buvid
                // is still stored, so hasBuvid stays false and the next check fetches again.
                if (iResponse.getResult() == 1 && getBuvidResponse.getData() != null) {
                    AppLogger.getInstance().debug("data: " + getBuvidResponse.getData());
                    AppLogger.getInstance().debug("buvid: " + getBuvidResponse.getData().getBuvid());
                    // Preferences are written before the field so getBuvid2, which reads
                    // preferences, sees the new value.
                    SharedPrefs.getInstance(appContext, "buvid_file").put("buvid_content", getBuvidResponse.getData().getBuvid());
                    buvid = getBuvidResponse.getData().getBuvid();
                    HttpRestClient.clearCacheRequest(true);
                } else {
                    HttpRestClient.clearCacheRequest(false);
                }
            }
        });
    }

    /**
     * Keeps asking Checker while the stored key is empty.
     */
    public static synchronized String getSecurityKey() {
        if (TextUtils.isEmpty(securityKey)) {
            securityKey = Checker.getSecurityKey();
        }
        return securityKey;
    }

    //common http header & params
    private static RequestParams attachCommonParams(RequestParams params) {
        // A null argument is replaced by a new RequestParams over a fresh map, which is then
        // filled in place through getParams.
        if (params == null) {
            params = new RequestParams(new HashMap<String, String>());
        }
        fillCommonParams(params.getParams());
        return params;
    }

    public static void fillCommonParams(Map<String, String> params) {
        // With null, the values go into a local map that is not returned, so the caller sees none
        // of them.
        if (params == null) {
            params = new HashMap<>();
        }
        //更新device信息
        updateDeviceInfo();
        //timezone、pixel、android version、sdk version
        DeviceInfo deviceInfo = ApiClient.deviceInfo;
        if (deviceInfo != null) {
            params.put("tzone", deviceInfo.getTimeZone());
            params.put("gaid", deviceInfo.getGaid());
            params.put("os_ver", deviceInfo.getOsVersion());
            params.put("os_sdk", deviceInfo.getOsSdk() + "");
            params.put("android_id", deviceInfo.getAndroidId());
            params.put("pixel_w", deviceInfo.getPixelWidth() + "");
            params.put("pixel_h", deviceInfo.getPixelHeight() + "");
        }
        params.put(IntentKeys.KEY_PLATFORM, "android");//设备来源
        params.put(IntentKeys.KEY_COMPANY, "brivovan");//公司名
        // Concatenating with an empty string sends these values as text.
        params.put(IntentKeys.KEY_REAL_ID, UserSession.getInstance().getRealId() + "");
        params.put(IntentKeys.KEY_BUSINESS_ID, UserSession.getInstance().getBusinessId() + "");
        params.put(IntentKeys.KEY_DEVICE, UserSession.getInstance().getBrand() + " " + UserSession.getInstance().getModel() + " " + UserSession.getInstance().getSystemVersion());
        String language = LanguageHelper.getInstance().getLanguage();
        String country = LanguageHelper.getInstance().getCountry();
        // The country falls back to "en" when empty, while the language is sent as returned, even
        // if empty.
        if (TextUtils.isEmpty(country)) {
            country = "en";
        }
        params.put(IntentKeys.KEY_COUNTRY, country);
        params.put(IntentKeys.KEY_LANGUAGE, language);
        String imei = UserSession.getInstance().getImei2();
        String macaddress = UserSession.getInstance().getMacAddress2();
        // Both must be non-empty: if only imei is known, neither key is added.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(macaddress)) {
            params.put("imei", imei);
            params.put("macaddress", macaddress);
        }
        //添加手机系统语言
        params.put("lang",LanguageHelper.getInstance().getSystemLanguage());
    }

    /**
     * 上报安装包信息
     */
    public static void reportInstalledPackages() {
        // Failures get the handler's default behavior and success does nothing.
        String packages = CommonUtils.getInstalledPackages();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("pkg_str", packages);
        HttpRestClient.post(ApiUrls.getUrl(ApiUrls.reportPackagesPath), new RequestParams(params), new JSONHttpResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse iResponse) {
            }
        });
    }

    public static void checkDomain(final Runnable runnable) {
        // Outside environment 0 the task runs at once with no network check.
        if (ApiUrls.env != 0) {
            runnable.run();
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        String url = ApiUrls.getUrl(ApiUrls.checkDomainPath);
        postOld(url, new RequestParams(params), new JSONHttpResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onFailure(Throwable th) {
                AppLogger.getInstance().error("checkDomain:" + th);
                // Worked chain from stage 0: failure loads cached domains (stage 1) and rechecks;
                // if that fails, stage 2 asks the primary config URL, then 3 the backup, then 4
                // the fallback; a failure at stage 4 resets to 0, shows the toast and the task
                // never runs.
                if (domainStage == 0) {
                    loadCachedDomain(runnable);
                } else if (domainStage == 1 || domainStage == 2 || domainStage == 3) {
                    domainStage++;
                    fetchDomainConfig(runnable);
                } else {
                    domainStage = 0;
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse iResponse) {
                // With a null runnable, domainStage is left as it was.
                if (runnable != null) {
                    // Domains are persisted only when they came from a config URL (stages 2 to 4),
                    // not when the current or cached domains already worked.
                    if (domainStage == 2 || domainStage == 3 || domainStage == 4) {
                        ApiUrls.persistDomains();
                    }
                    domainStage = 0;
                    runnable.run();
                }
            }
        });
    }

    private static void loadCachedDomain(final Runnable runnable) {
        SharedPrefs prefs = SharedPrefs.getInstance(AppContextHolder.getContext(), "version_sp");
        String apiDomain = (String) prefs.get("domain_url_api", "");
        String cdnDomain = (String) prefs.get("domain_url_cdn", "");
        String uploadDomain = (String) prefs.get("domain_url_upload", "");
        // All three cached domains must be non-empty; one missing sends the flow straight to the
        // primary config URL at stage 2.
        if (!TextUtils.isEmpty(apiDomain)
                && !TextUtils.isEmpty(cdnDomain) && !TextUtils.isEmpty(uploadDomain)) {
            domainStage = 1;//已从缓存加载域名
            ApiUrls.setDomains(apiDomain, cdnDomain, uploadDomain);
            checkDomain(runnable);
        } else {
            domainStage = 2;//重新拉取域名配置
            fetchDomainConfig(runnable);
        }
    }

    private static void fetchDomainConfig(final Runnable runnable) {
        HashMap<String, String> params = new HashMap<>();
        // Stage 2 picks the primary URL, 3 the backup, and any other stage the fallback, which in
        // this flow means 4. The request carries no parameters.
        String api = (domainStage == 2 ? ApiUrls.primaryConfigUrl : domainStage == 3 ? ApiUrls.backupConfigUrl : ApiUrls.fallbackConfigUrl);
        postOld(api, new RequestParams(params), new JSONHttpResponseHandler(ApiResponse.class) {
            @Override
            public void onFailure(Throwable th) {
                // Stages 2 and 3 move on to the next config URL; stage 4 is the last try and gives
                // up.
                if (domainStage == 2 || domainStage == 3) {
                    domainStage++;
                    fetchDomainConfig(runnable);
                } else {
                    domainStage = 0;
                    CommonUtils.showToast(R.string.fail_to_net);
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse iResponse) {
                ApiResponse apiResponse = (ApiResponse) iResponse;
                // Accepted only with code 1 and all three domains non-empty; the new domains are
                // then verified by checkDomain at the current stage, whose success persists them.
                if (apiResponse.getCode() == 1 && apiResponse.getData() != null
                        && !TextUtils.isEmpty(apiResponse.getData().getApi())
                        && !TextUtils.isEmpty(apiResponse.getData().getCdn())
                        && !TextUtils.isEmpty(apiResponse.getData().getUpload())) {
                    ApiUrls.setDomains(apiResponse.getData().getApi(), apiResponse.getData().getCdn(), apiResponse.getData().getUpload());
                    checkDomain(runnable);
                } else {
                    // An unusable answer advances the stage exactly as a network failure does.
                    if (domainStage == 2 || domainStage == 3) {
                        domainStage++;
                        fetchDomainConfig(runnable);
                    } else {
                        domainStage = 0;
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                }

            }
        });
    }


    /**
     * Null until first use; each getter decrypts once and then returns the cached value.
     */
    static String apiKey;
    static String apiIv;

    /**
     * Returns the decrypted API key.
     */
    public static String getApiKey() {
        if (apiKey == null) {
            apiKey = CryptoUtil.decrypt("3EC03B9085969DC5FBFDB42D8F" +
                    "4A0F3AC38DAE8F1DDFC79F47D5A04FF303E9D3E27AA4B3E9C4AD90");
        }
        return apiKey;
    }

    /**
     * Returns the decrypted API IV.
     */
    public synchronized static String getApiIv() {
        if (apiIv == null) {
            apiIv = CryptoUtil.decrypt("1EB7D66FDF91E05464" +
                    "CFF98768151101E27AA4B3E9C4AD90");
        }
        return apiIv;
    }

    /**
     * Whether a request to the url goes through the client's filter; the buvid and
     * domain check endpoints are excluded.
     */
    private static boolean shouldFilterUrl(String url) {
        // A null url counts as filtered; only the buvid, domain check and three config URLs return
        // false, compared by exact string equality against the URLs built from the current
        // domains.
        if (url == null) {
            return true;
        }
        if (url.equals(ApiUrls.getUrl(ApiUrls.buvidPath))
                || url.equals(ApiUrls.primaryConfigUrl)
                || url.equals(ApiUrls.backupConfigUrl)
                || url.equals(ApiUrls.fallbackConfigUrl)
                ||url.equals(ApiUrls.getUrl(ApiUrls.checkDomainPath))) {
            return false;
        }
        return true;
    }

    public static void postWithLoading(ILoading loading, String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        HttpRestClient.post(loading, url, requestParams, asyncHttpResponseHandler,true);
    }

    public static void postSimple(String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Same as post except for an extra false argument passed to HttpRestClient.post.
        HttpRestClient.post(null, url, requestParams, asyncHttpResponseHandler,true,false);
    }

    public static void post(String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        HttpRestClient.post(null, url, requestParams, asyncHttpResponseHandler,true);
    }

    /**
     * Same as post: an encrypted (when enabled) post with loading-free async delivery.
     */
    public static void request(String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Delegates to post with the same arguments.
        post(url, requestParams, asyncHttpResponseHandler);
    }

    /**
     * Posts through HttpRestClient.postOld.
     */
    public static void postOld(String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Used by checkDomain and fetchDomainConfig.
        HttpRestClient.postOld(null,url,requestParams,asyncHttpResponseHandler,true);
    }

    // Reads the stored buvid and starts fetching one when none is stored yet
    public static String getBuvid2() {
        String storedBuvid = (String) SharedPrefs.getInstance(appContext, "buvid_file").get("buvid_content", "");
        // An empty stored value starts fetchBuvid, which returns at once if a fetch is already
        // running, and the empty string is still returned.
        if (TextUtils.isEmpty(storedBuvid)) {
            fetchBuvid();
        }
        return storedBuvid;
    }

    public static void ensureBuvid(){
        // When nothing is stored, hasBuvid has already started a fetch through getBuvid2, so this
        // call usually returns at once because buvidFetching is already set.
        if (!hasBuvid()){
            fetchBuvid();
        }
    }
}
