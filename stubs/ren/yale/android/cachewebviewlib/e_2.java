// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib) resource interceptor, under the
// obfuscated name the app implements: a(url) says whether a URL's resource may be cached.
package ren.yale.android.cachewebviewlib;

public interface e_2 {
    boolean a(String url);
}
