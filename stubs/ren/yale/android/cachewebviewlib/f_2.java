// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib) interceptor settings, under the
// obfuscated names the app calls: f_2.b is the builder (r = cache folder name, s = debug log,
// t = resource interceptor).
package ren.yale.android.cachewebviewlib;

import android.content.Context;

public class f_2 {

    public static class b {
        final Context context;
        String cacheDirName;
        boolean debug;
        e_2 resourceInterceptor;

        public b(Context context) {
            this.context = context;
        }

        public b r(String cacheDirName) {
            this.cacheDirName = cacheDirName;
            return this;
        }

        public b s(boolean debug) {
            this.debug = debug;
            return this;
        }

        public b t(e_2 interceptor) {
            resourceInterceptor = interceptor;
            return this;
        }
    }
}
