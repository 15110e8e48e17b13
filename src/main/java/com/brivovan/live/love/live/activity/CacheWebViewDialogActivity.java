/*
 * Shows a web page in a full-width window pinned to the bottom, with a height that wraps its
 * content; touching outside the window closes it. onCreate reads the URL and the GET-or-POST mode
 * from the Intent and, only if a window exists, inflates the layout, binds the WebView and loads
 * the first page. Every resource request first goes to WebViewCacheInterceptorInst, which may
 * supply the response itself. Web navigations are reloaded as a GET, or as a POST with the
 * session's auth query, depending on isGet and the host. Page script reaches pageJump through the
 * clientToHtml bridge to request share data or open other screens.
 */
package com.brivovan.live.love.live.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.ProgressWebView;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.InvitationShareResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.ActivityTransition;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.my.view.InvitationShareDialog;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 缓存webview
 */
public class CacheWebViewDialogActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;

    /**
     * Name under which this activity is exposed to page script.
     */
    private String jsBridgeName = "clientToHtml";

    /**
     * 地址最初值。不变。
     */
    private String initialUrl;

    /**
     * 打开的最新地址
     */
    private String currentUrl;

    /**
     * Set from the Intent's get extra. When false, the first page and same-host links are POSTed
     * with the auth query.
     */
    private boolean isGet;

    /**
     * 当前页面地址
     */
    private volatile String pageUrl;

    private boolean isTrustedUrl(String url) {
        if (url == null || initialUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(initialUrl).getHost());
    }

    /**
     * Configures the WebView, installs the cache interceptor, navigation rules and bridge, then
     * starts the first load. It needs the webView that initView binds.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Computed once and captured by every POST below, so later loads reuse this auth query.
        String postData = UserSession.getInstance().buildAuthQuery();
        WebSettings webSettings = webView.getSettings();
        //支持https和http 混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets https pages load http subresources, from Android N upward.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        // Shows a page's alert() as a toast and confirms it at once, so the script does not block.
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                CommonUtils.showToast(message);
                result.confirm();
                return true;
            }
        });
        // Registers this activity itself, so its @JavascriptInterface methods run when page script
        // calls them on a WebView background thread.
        webView.addJavascriptInterface(this, jsBridgeName);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // pageUrl is volatile because this UI-thread callback writes it while pageJump
                // reads it on the bridge thread.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Asks the user whether to continue after a certificate error. The load waits
                // until a button calls proceed or cancel, and neither back nor an outside touch
                // can close the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(CacheWebViewDialogActivity.this);
                dialog.setMessage(CommonUtils.getString(R.string.ssl_fail));

                View.OnClickListener goon = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler.proceed();
                    }
                };
                dialog.setPositiveButton(CommonUtils.getString(R.string.continue_str), goon);

                View.OnClickListener cancel = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler.cancel();
                    }
                };
                dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), cancel);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Lets the cache library answer the request. When it returns null, the WebView
                // fetches the resource itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older variant that receives only the URL string.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }

                // Only http and https are taken over. Other schemes return false and are left to
                // the WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    //重定向 记录地址
                    currentUrl = url;
                    if (isGet || !isTrustedUrl(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (isGet || !isTrustedUrl(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                    }
                    return true;
                }

                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bypasses the WebView's own HTTP cache, so any cached response comes from the
            // interceptor above.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.requestFocusFromTouch();


        // Passes the download URL to the download_file page and ignores the other download
        // details.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Navigator.openPage(new WeakReference<>(CacheWebViewDialogActivity.this), "download_file", url);
            }
        });

        // currentUrl still equals the launch URL here.
        if (isGet) {
            webView.loadUrl(currentUrl);
        } else {
            webView.postUrl(currentUrl, EncodingUtils.getBytes(postData, "UTF-8"));
        }
    }

    @Override
    public void finish() {
        // Runs the exit transition after finishing, so the back key, an outside touch and the back
        // buttons all close the window the same way.
        super.finish();
        ActivityTransition.applyFinishTransition(this);
    }

    @Override
    protected void initImmersionBar() {

    }

    public void initView() {
        // Only the WebView is bound. It must be bound before initWebView.
        webView = findViewById(R.id.activity_webview);
    }

    @Override
    protected boolean isShowMissionView() {
        // The saved make_url preference wins. The API default is used only when the preference is
        // empty.
        String makeUrl = (String) UserLoginInfo.getInstance().getSpUtils()
                .get("make_url", "");
        if (TextUtils.isEmpty(makeUrl)) {
            makeUrl = ApiUrls.getUrl(ApiUrls.MAKE_URL);
        }
        // The mission view is shown except on the make-URL page, compared ignoring case.
        // initialUrl must be non-null.
        return !initialUrl.equalsIgnoreCase(makeUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the window only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_mall_back_view:
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the URL and get extras are read. This window has no title or header options.
        initialUrl = getIntent().getStringExtra(IntentKeys.URL);

        currentUrl = initialUrl;
        // pageUrl starts at the launch address, so pageJump passes its host check before the first
        // onPageStarted.
        pageUrl = initialUrl;
        isGet = getIntent().getBooleanExtra("get", false);
        Window window = getWindow();
        // When there is no window, nothing is inflated or loaded.
        if (window != null) {
            window.setContentView(R.layout.activity_cache_webview_layout);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width with a height that wraps the content, anchored to the bottom of the
            // screen.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            // A touch outside the window calls finish(), which also runs the exit transition.
            setFinishOnTouchOutside(true);
            initView();
            initWebView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @JavascriptInterface
    public void pageJump(String event, String attach) {
        // Checks pageUrl, the page that actually started loading, and returns unless its host
        // matches the initial URL.
        if (!isTrustedUrl(pageUrl)) {
            return;
        }
        // Any exception, such as a null event in the switch, is swallowed so page script cannot
        // crash the activity.
        try {
            switch (event) {
                case "invite_share":
                    // attach is passed to requestShare as the share type.
                    requestShare(attach);
                    break;
                default:
                    // Other event names go to Navigator as a page key with attach as its argument.
                    Navigator.openPage(new WeakReference<>(this), event, attach);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void pageTitle(final String title) {

    }

    /**
     * Posts the share type to the invitation endpoint with a progress dialog shown. A share dialog
     * opens only for result 1 with a share config, and either callback dismisses the progress
     * dialog.
     */
    private void requestShare(String type) {
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("type", type);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.INVITATION_SHARE),
                new RequestParams(params), new JSONHttpResponseHandler(InvitationShareResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    final InvitationShareResponse data = (InvitationShareResponse) response;
                    if (data.getData() == null || data.getData().getShareCfg() == null) {
                        return;
                    }
                    // The dialog is built on the UI thread, because the HTTP callback's thread is
                    // set by the library.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new InvitationShareDialog(CacheWebViewDialogActivity.this, data.getData()).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }
        });
    }
}
