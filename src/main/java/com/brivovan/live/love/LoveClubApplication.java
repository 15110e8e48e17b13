/*
 * Application entry point that brings up the app's SDKs and services. A static block sets
 * SmartRefreshLayout defaults before any instance exists, and attachBaseContext installs MultiDex.
 * onCreate records the singleton and sets up key-value storage, the context holder and the IM
 * client in every process, then stops unless it is running in the main process. There it continues
 * with attribution, the IM UI kit, streaming, the emoji store, the HTTP cache, TLS defaults,
 * auth-checked services and billing, and hands slower work to a background thread through
 * initAsync. It also owns a lazily created main-thread Handler and forwards memory and
 * configuration callbacks.
 */
package com.brivovan.live.love;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.facebook.appevents.AppEventsLogger;
import com.ishumei.smantifraud.SmAntiFraud;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.mt.common.CommonSdk;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.NimSDKOptionConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.sys.SystemUtil;
import com.netease.nim.uikit.event.DemoOnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brivovan.jni.Checker;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.base.ui.view.smartrefresh.AppRefreshFooter;
import com.brivovan.live.base.ui.view.smartrefresh.AppRefreshHeader;
import com.brivovan.live.core.config.AppConfig;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.core.util.SslHelper;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.keys.AppKeys;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.base.utils.SharedPrefs;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.memory.MemoryManager;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.msg.session.extension.CustomAttachParser;
import com.brivovan.live.love.msg.store.pref.LoginPreferences;
import com.brivovan.live.love.msg.store.pref.NotificationPreferences;
import com.brivovan.live.love.service.core.ServiceManager;
import com.brivovan.live.love.tracking.AttributionHelper;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.CryptoUtil;
import com.brivovan.live.love.util.startup.StartupInitializer;
import com.brivovan.live.love.util.startup.StartupTasks;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bqmm.UnicodeToEmoji;
import com.brivovan.live.love.pay.BillingClientManager;
import com.brivovan.live.notice.PushMessageHandler;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.task.AlarmClockManager;
import com.brivovan.live.task.WorkReceiver;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import g.i.a.q;

import java.io.File;
import app.beauty.resource.SenseResourceManager;
import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import xcrash.XCrash;

public class LoveClubApplication extends Application
{
    /**
     * Assigned at the start of onCreate; before that, getInstance returns null.
     */
    private static LoveClubApplication instance;
    /**
     * Filled by initServices; it stays null in non-main processes.
     */
    private String authToken = null;
    /**
     * Created on the first postToMain call.
     */
    Handler mainHandler;
    AppEventsLogger facebookLogger;
    com.mz.brameren.view.listener.ActionListener brameRenListener = new com.mz.brameren.view.listener.ActionListener() {
        @Override
        public void onAction(String ticket, String randstr, String url) {

        }

        @Override
        public void onSimpleAction(String errorCode) {

        }
    };
    /**
     * Registered for screen off and screen on only. Each event updates static AppForegroundTracker
     * state, and any other action is ignored.
     */
    public BroadcastReceiver screenReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)){
                AppForegroundTracker.markEnterBackground();
            }else if(action.equals(Intent.ACTION_SCREEN_ON)){
                AppForegroundTracker.resetBackgroundIfActive();
            }
        }
    };

    /**
     * Created by the first getLifecycleCallbacks call. onCreate registers that same instance, so
     * later callers share it.
     */
    AppForegroundTracker lifecycleCallbacks = null;

    /**
     * Runs at class load, before onCreate, so every SmartRefreshLayout in the app picks up these
     * defaults. The header and footer creators each apply the same two colour resources before
     * returning the app's own view.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.d(true);
                layout.b(false);
                layout.g(true);
                layout.a(true);
                layout.e(true);
            }
        });

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.c(R.color.white, R.color.black_light_333333);
                return new AppRefreshHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.c(R.color.white, R.color.black_light_333333);
                return new AppRefreshFooter(context);
            }
        });
    }

    /**
     * The directory is the IM SDK cache dir plus "app" with no trailing separator;
     * AppConstants.appDir uses the same base with a trailing separator.
     */
    private UIKitOptions createUIKitOptions()
    {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        String appDir = NimSDKOptionConfig.getAppCacheDir(this) + File.separator + "app";
        options.appCacheDir = appDir;
        return options;
    }

    public static LoveClubApplication getInstance()
    {
        return instance;
    }



    /**
     * Returns null when either stored value is empty, so NIMClient.init gets no saved login.
     * Otherwise the account is lowercased for AppContextHolder and NimUIKit, while LoginInfo keeps
     * the stored case: "User42" becomes "user42" in both holders but stays "User42" in the login.
     */
    private LoginInfo buildLoginInfo()
    {
        String account = LoginPreferences.getAccount();
        String token = LoginPreferences.getToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token))
        {
            return null;
        }
        AppContextHolder.setAccount(account.toLowerCase());
        NimUIKit.setAccount(account.toLowerCase());
        return new LoginInfo(account, token);
    }


    /**
     * Called near the end of onCreate, in the main process only. The receiver, alarm manager,
     * remote config fetch and crash reporting all start before the auth check; the AgoraManager
     * preview starts only after the check passes.
     */
    private void initServices()
    {
        WorkReceiver.register(this);
        AlarmClockManager.getInstance().start();
        UserSession.getInstance().fetchRemoteConfig();
        //初始化 bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // authToken is assigned inside the condition. A null or empty result throws out of
        // onCreate, aborting main-process startup.
        if (TextUtils.isEmpty(authToken = Checker.getAuth())) {
            // 说明检测失败
            throw new RuntimeException(Constants.AUTH_CHECK_FAILED);
        }
        AgoraManager.getInstance().startPreviewAsync();
    }



    private void initWebViewCache()
    {
        // Runs on the background thread from initAsync. The interceptor callback logs every URL
        // and returns true for each one; the builder is fully configured before d(builder) hands
        // it to the singleton.
        ren.yale.android.cachewebviewlib.f_2.b builder = new ren.yale.android.cachewebviewlib.f_2.b(this);
        builder.r("static")
                .s(false)
                .t(new ren.yale.android.cachewebviewlib.e_2() {
                    @Override
                    public boolean a(String url)
                    {
                        g.n.a.a.b("ResourceInterceptor", url);
                        return true;
                    }
                });
        ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().e();
        ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst.getInstance().d(builder);

    }

    /**
     * Relies on NIMClient.init having already run earlier in onCreate.
     */
    private void initNimUIKit()
    {
        // 初始化UIKit模块
        NimUIKit.init(this, createUIKitOptions());
        // IM 会话窗口的定制初始化。
        ChatLauncher.init();
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }


    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in secondary dex files loadable by the
        // time onCreate runs.
        MultiDex.install(this);

    }

    /**
     * Each action gets its own IntentFilter. Both registrations use one receiver, which tells the
     * actions apart in onReceive.
     */
    public void registerScreenReceiver(){
        IntentFilter filter =new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter screenFilter =new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver,screenFilter);
        registerReceiver(screenReceiver,filter);
    }

    void initAsync()
    {
        // StartupInitializer runs synchronously. On API 28 and higher, Android rejects one WebView
        // data directory shared by several processes, so the pid gives each process its own
        // suffix.
        StartupInitializer.init(instance);
        if (Build.VERSION.SDK_INT >= 28)
        {
            WebView.setDataDirectorySuffix("" + android.os.Process.myPid());
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 开启崩溃日志保存时初始化 xCrash
                if ((Boolean) SharedPrefs.getInstance(AppContextHolder.getContext(), "version_sp").get("domain_log_save", false)) {
                    XCrash.InitParameters params = new XCrash.InitParameters();
                    String logDir = FileUtil.sdCardPath(instance) + "/example_Crash";
                    params.a(logDir);
                    Log.d(Constants.TAG, logDir);
                    XCrash.init(instance, params);
                }
                // These steps run off the main thread, so facebookLogger may still be null when
                // getFacebookLogger is first called.
                LoveClubApplication.this.initFacebookLogger();
                LoveClubApplication.this.onPostInit();
                CommonSdk.init(instance);
                LoveClubApplication.this.initWebViewCache();
            }
        });
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set first so that getInstance works for everything initialised below.
        instance = this;
        g.n.a.a.f(false);
        MMKV.initialize(this);
        AppContextHolder.init(this);
        // Everything up to the isMainProcess check runs in every process of the app, and
        // buildLoginInfo may pass null here.
        NIMClient.init(this, buildLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));


        if (!isMainProcess())
            return;

        ServiceManager.getInstance().init(instance);
        initLoginRelatedServices();

        ApiClient.init(this);
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
        AttributionHelper.init(this);

        // Uses the production environment. SUPRESS silences the SDK's logging, and
        // setSendInBackground lets events be sent while the app is in the background.
        final AdjustConfig config = new AdjustConfig(this, AppKeys.ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION, true);

        config.setLogLevel(LogLevel.SUPRESS);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setSendInBackground(true);
        Adjust.onCreate(config);

        ScreenAdapter.init(this);
        registerActivityLifecycleCallbacks(getLifecycleCallbacks());
        // 初始化UIKit模块
        ToastDialog.createToastConfig().setContext(this);
        initNimUIKit();

        // 设置新消息通知
        NIMClient.toggleNotification(NotificationPreferences.isNotificationEnabled());
        NIMInitManager.getInstance().init(true);

         MessageAudioControl.getInstance().setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
        // 直播
        StreamingEnv.init(getApplicationContext(), CommonUtils.getStreamingUserId(getApplicationContext()));

        AgoraManager.getInstance().onCallReset();

        // Both configuration strings are decrypted at runtime by CryptoUtil.decrypt.
        DongtuStore.initConfig(instance,
                CryptoUtil.decrypt("8FEE086A5CD56B41F75711701EC737E7C5FE775E2C5EFF3126E93D63E43F22CCE27AA4B3E9C4AD90"),
                CryptoUtil.decrypt("A26A574DF8748B7EE45DCE42F8CDBD3811385807C2A703D79B89C2B3FF4E43FBE27AA4B3E9C4AD90"
        ));
        UnicodeToEmoji.initPhotos(instance);
        DongtuStore.setUnicodeEmojiDrawableProvider(new DTStoreUnicodeEmojiDrawableProvider() {
            @Override
            public Drawable getDrawableFromCodePoint(int code) {
                return UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(code);
            }
        });

        DongtuStore.setUserInfo("" + UserLoginInfo.getInstance().getUid(), null, null, null, null, null, null);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        g.m.a.d.b.k_2.a().h(instance, AppConfig.RESOURCE_KEY);
        q.h(instance);
        SenseResourceManager.getInstance().initialize(instance, getFilesDir().getAbsolutePath() + File.separator);

        try {
            File httpCacheDir = new File(getCacheDir(), Constants.HTTP_CACHE_DIR);
            // 128 * 1024 * 1024 = 134,217,728 bytes under the app cache dir. If install throws
            // IOException, the error is logged and startup continues without a response cache.
            long httpCacheSize = 128 * 1024 * 1024;
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            AppLogger.getInstance().error(e);
        }
        // Starts before SslHelper.enabled and the default hostname verifier are set, so its
        // background task may run alongside the lines that follow.
        initAsync();
        SslHelper.enabled = true;
        // Applies to each HttpsURLConnection opened afterwards that does not set its own verifier.
        HttpsURLConnection.setDefaultHostnameVerifier(new SslHelper.AppHostnameVerifier());

        // Throws if the auth check fails, in which case the billing setup and the screen receiver
        // below never run.
        initServices();

        BillingClientManager.getInstance().init();
        BillingClientManager.getInstance().startConnection();
        StartupTasks.start();
        registerScreenReceiver();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // System.gc only requests a collection, and the VM may ignore it.
        System.gc();
        MemoryManager.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        MemoryManager.onTrimMemory(level);
    }

    void initLoginRelatedServices()
    {
        StartupTasks.prepare();
    }

    public void removeFromMain(Runnable r)
    {
        // Nothing can have been posted before the handler exists, so a null handler means there is
        // nothing to remove.
        if (mainHandler == null)
        {
            return;
        }
        mainHandler.removeCallbacks(r);
    }

    /**
     * synchronized so that two threads posting first at the same moment cannot create two
     * handlers. A null runnable is ignored, and a delay of 0 or less posts to the end of the main
     * queue without delay.
     */
    public synchronized void postToMain(Runnable r, long delay)
    {
        if (r == null)
            return;

        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());

        if (delay > 0)
            mainHandler.postDelayed(r, delay);
        else
            mainHandler.post(r);
    }

    void onPostInit()
    {

    }

    public String getAuthToken() {
        return authToken;
    }

    public AppEventsLogger getFacebookLogger() {
        return facebookLogger;
    }

    public com.mz.brameren.view.listener.ActionListener getBrameRenListener() {
        return brameRenListener;
    }

    /**
     * onCreate makes the first call, so later calls return the instance that is registered for
     * lifecycle callbacks.
     */
    public AppForegroundTracker getLifecycleCallbacks() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new AppForegroundTracker();
        }
        return lifecycleCallbacks;
    }

    public String getSmDeviceId() {
        // Returns an empty string when getDeviceId yields null or throws; on success, getDeviceId
        // is called twice.
        try {
            if (SmAntiFraud.getDeviceId() != null) {
                return SmAntiFraud.getDeviceId();
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public boolean isMainProcess()
    {
        // True only when the current process name equals the package name; a secondary process
        // such as "pkg:remote" gets false.
        return getPackageName().equals(SystemUtil.getProcessName(this));
    }
    void initFacebookLogger() {
        // Any Throwable is printed and swallowed, which leaves facebookLogger null.
        try {
            AppEventsLogger.activateApp(this);
            facebookLogger = AppEventsLogger.newLogger(getInstance());
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    boolean securityInitialized = false;

    /**
     * The lock plus securityInitialized ensure creation happens at most once. The flag is set
     * before create, so if create throws, a later call does not retry; the organization and app id
     * are decrypted at runtime.
     */
    public synchronized void initSmAntiFraud() {
        if (securityInitialized) {
            return;
        }
        securityInitialized = true;
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(CryptoUtil.decrypt("E16BAA0B5A8DE4DA8B1041A1D176A15175D29B67E6231CC1"));
        option.setAppId(CryptoUtil.decrypt("854BA9D5EE043DCF"));
        // 选择新加坡服务器
        option.setArea("xjp");

        SmAntiFraud.create(this, option);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Runs after the framework has applied the new configuration, then lets LanguageHelper
        // react to it.
        LanguageHelper.getInstance().onConfigurationChanged();
    }

}
