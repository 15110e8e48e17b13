/*
 * Shows a web page whose start URL, title, header style and GET-or-POST mode come from the
 * launching Intent. onCreate reads those extras, then initView binds the views and initWebView
 * configures the WebView and loads the first page, so initView must run first. The activity takes
 * over navigations to http or https links. It records each one in currentUrl and reloads it either
 * as a plain GET or as a POST that carries the session's auth query, depending on isGet and on
 * whether the link shares the initial URL's host. Page script calls back through the clientToHtml
 * bridge to play SVGA effects, request invitation share data, set the title or open other screens.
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
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.ProgressWebView;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.InvitationShareResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.my.view.InvitationShareDialog;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.ui.activitys.BaseActivity;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

/**
 * 缓存webview
 */
public class CacheWebViewActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;

    /**
     * Name under which this activity is exposed to page script, so pages call
     * clientToHtml.pageJump and clientToHtml.pageTitle.
     */
    private String jsBridgeName = "clientToHtml";

    private TextView titleView;

    /**
     * Header text from the Intent. pageTitle replaces it with any non-empty title the page
     * reports.
     */
    private String title;

    /**
     * When false, the top bar is hidden and a standalone back arrow is shown instead. It defaults
     * to true.
     */
    private boolean showTop;

    /**
     * Picks the white arrow drawable for that standalone arrow. It is read only when showTop is
     * false.
     */
    private boolean whiteBack;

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
     * Overlay that plays SVGA animations the page asks for. releaseSvga stops it.
     */
    private SVGAImageView svgaView;
    /**
     * Configures the WebView, installs its clients and bridge, and starts the first load. It needs
     * webView, which initView assigns.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Computed once here and captured by every POST below, so later loads reuse the auth query
        // from this moment.
        String postData = UserSession.getInstance().buildAuthQuery();
        WebSettings webSettings = webView.getSettings();
        //支持https和http 混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets https pages load http subresources. It is applied only from Android N upward.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        // Turns a page's alert() into a toast and confirms it at once, so the script continues
        // without a modal dialog.
        webView.setWebChromeClientListener(new ProgressWebView.WebChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                CommonUtils.showToast(message);
                result.confirm();
                return true;
            }
        });
        // Registers this activity itself, so its @JavascriptInterface methods become callable from
        // page script. Those calls arrive on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(this, jsBridgeName);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records every page that starts, including redirects and history moves, so
                // pageJump checks the host of the latest address.
                currentUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // Asks the user how to handle a certificate error. The load stays paused until one
                // of the two buttons calls proceed or cancel.
                final ConfirmDialog dialog = new ConfirmDialog(CacheWebViewActivity.this);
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
                // Back presses and outside touches cannot close the dialog, so it closes only
                // through the two buttons.
                dialog.setCancelable(false);

                dialog.show();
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

                // Only web schemes are taken over. For any other scheme, false is returned and the
                // WebView handles the URL itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    //重定向 记录地址
                    currentUrl = url;
                    if (isGet || !isInitialHost(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                    }
                    // True tells the WebView that this code has started the load itself.
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    currentUrl = url;
                    if (isGet || !isInitialHost(url)) {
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
            // Bypasses the WebView's HTTP cache, so each load goes to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.requestFocusFromTouch();
        // Passes the download URL to the download_file page. The user agent, disposition, MIME
        // type and length are not used.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Navigator.openPage(new WeakReference<>(CacheWebViewActivity.this), "download_file", url);
            }
        });

        // currentUrl still equals initialUrl here, because onCreate copied it and no page has
        // started yet.
        if (isGet) {
            webView.loadUrl(currentUrl);
        } else {
            webView.postUrl(currentUrl, EncodingUtils.getBytes(postData, "UTF-8"));
        }
        View view = findViewById(R.id.custom_btn);
        // The custom_btn view is hidden on this screen.
        view.setVisibility(View.GONE);
    }

    @Override
    protected void initImmersionBar() {
    }

    /**
     * Binds the header, back control, SVGA overlay and WebView. It must run before initWebView,
     * which uses the webView assigned at the end.
     */
    public void initView() {
        titleView = findViewById(R.id.top_title);
        // Without a top bar, the floating back arrow handles navigation and uses the white or the
        // regular drawable according to whiteBack.
        if (!showTop) {
            findViewById(R.id.webview_top_layout).setVisibility(View.GONE);
            ImageView back = findViewById(R.id.activity_mall_back_view);
            back.setImageResource(whiteBack ? R.drawable.arrow_white_left : R.drawable.arrow_left);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        } else {
            RelativeLayout back = findViewById(R.id.top_back);
            // Falls back to the generic details string when the Intent gives no title.
            if (TextUtils.isEmpty(title)) {
                titleView.setText(R.string.details);
            } else {
                titleView.setText(title);
            }
            back.setOnClickListener(this);
        }

        svgaView = findViewById(R.id.activity_mall_svga_image);
        // Clears the drawn frame when an animation stops, so nothing stays over the page.
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        webView = findViewById(R.id.activity_webview);
    }

    @Override
    protected boolean isShowMissionView() {
        // The saved make_url preference wins. The API default is used only when the preference is
        // empty.
        String makeUrl = (String) UserLoginInfo.getInstance().getSpUtils().get("make_url", "");
        if (TextUtils.isEmpty(makeUrl)) {
            makeUrl = ApiUrls.getUrl(ApiUrls.MAKE_URL);
        }
        // The mission view is shown for every page except the make-URL page, compared ignoring
        // case. initialUrl must be non-null here.
        return !initialUrl.equalsIgnoreCase(makeUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Both the floating arrow and the top-bar back area behave like the system back key.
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
        setContentView(R.layout.activity_banner_webview_layout);

        // showTop defaults to true, and whiteBack and get default to false. The title and URL
        // extras may be absent.
        showTop = getIntent().getBooleanExtra("showTop", true);
        whiteBack = getIntent().getBooleanExtra("whiteBack", false);
        title = getIntent().getStringExtra(IntentKeys.TITLE);
        initialUrl = getIntent().getStringExtra(IntentKeys.URL);

        // currentUrl starts at the launch address, so the first load and the first pageJump host
        // check use it.
        currentUrl = initialUrl;
        isGet = getIntent().getBooleanExtra("get", false);

        // Order matters: initView assigns webView, which initWebView then configures and loads.
        initView();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSvga();
    }

    /**
     * Acts only when an animation is running. The true argument also clears its frame.
     */
    private void releaseSvga() {
        if (svgaView != null && svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
        }
    }

    private boolean isInitialHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(initialUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(initialUrl).getHost());
    }

    /**
     * Bridge entry point called from page script. event selects an action and attach is its
     * argument, such as an SVGA file URL or a share type.
     */
    @JavascriptInterface
    public void pageJump(String event, final String attach) {
        // Does nothing unless the most recently started page is on the initial host.
        if (!isInitialHost(currentUrl)) {
            return;
        }
        // Any exception is swallowed, such as a malformed SVGA URL or a null event in the switch,
        // so a bad call from the page cannot crash the activity.
        try {
            switch (event) {
                case "effect_svga":
                    // Downloads and decodes the SVGA file at attach, then plays it in the overlay.
                    // Decode errors are ignored.
                    new SVGAParser(AppContextHolder.getContext()).decodeFromURL(new URL(attach), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaView.setImageDrawable(drawable);
                            svgaView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    break;
                case "effect_svga_close":
                    // Moved to the UI thread because this bridge call runs on a background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            releaseSvga();
                        }
                    });
                    break;
                case "invite_share":
                    // requestShare shows progress UI, so it is also posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestShare(attach);
                        }
                    });
                    break;
                default:
                    // Any other event name goes to Navigator as a page key, with attach as its
                    // argument.
                    Navigator.openPage(new WeakReference<>(this), event, attach);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void pageTitle(final String title) {

        // Posted to the WebView's UI thread because bridge calls arrive off it. An empty title
        // shows the generic details text but leaves the title field unchanged.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(title)) {
                    if (titleView == null) {
                        return;
                    }
                    titleView.setText(CommonUtils.getString(R.string.details));
                } else {
                    // Stored even when titleView is missing, so the field keeps the latest page
                    // title.
                    CacheWebViewActivity.this.title = title;
                    if (titleView == null) {
                        return;
                    }
                    titleView.setText(CacheWebViewActivity.this.title);
                }
            }
        });
    }

    /**
     * Posts the share type to the invitation endpoint with a progress dialog shown. A share dialog
     * opens only when the result is 1 and the data includes a share config. Both callbacks dismiss
     * the progress dialog.
     */
    private void requestShare(String type) {
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("type", type);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.INVITATION_SHARE), new RequestParams(params), new JSONHttpResponseHandler(InvitationShareResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                // Any other result code is dropped with no message. Only network failures reach
                // the toast below.
                if (response.getResult() == 1) {
                    final InvitationShareResponse data = (InvitationShareResponse) response;
                    if (data.getData() == null || data.getData().getShareCfg() == null) {
                        return;
                    }
                    // The dialog is built on the UI thread, because the HTTP library decides which
                    // thread the callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new InvitationShareDialog(CacheWebViewActivity.this, data.getData()).show();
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
