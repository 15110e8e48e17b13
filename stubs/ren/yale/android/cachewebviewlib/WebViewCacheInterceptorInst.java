// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib) WebViewCacheInterceptorInst, the
// WebView resource cache. Plain stand-in: it keeps the settings but caches nothing, so every
// request is answered null (the WebView loads it itself). d(builder) and e() are the obfuscated
// names the app calls (set up; clear the cache).
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private f_2.b settings;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** Sets up the cache with the builder's settings. */
    public void d(f_2.b builder) {
        settings = builder;
    }

    /** Clears the cache; nothing is kept. */
    public void e() {
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }
}
