// Stand-in for an obfuscated file-download library (package g.i.a, names as the app calls them).
// q: the downloader; h(context) sets it up, d() gives the instance, c(url) makes a task.
package g.i.a;

import android.content.Context;

public class q {
    private static final q INSTANCE = new q();
    public static void h(Context app) {
        // nothing to set up: each task opens its own connection
    }

    public static q d() {
        return INSTANCE;
    }

    public a c(String url) {
        return new a(url);
    }
}
