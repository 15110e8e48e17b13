// Stand-in for an unidentified, obfuscated SDK (g.m.a.d.b.k_2) that the app starts with its
// resource key, names as the app calls them: a() the instance, h(context, key) its set-up.
// Its service can't be had; it keeps the key it was given.
package g.m.a.d.b;

import android.content.Context;

public class k_2 {
    private static final k_2 INSTANCE = new k_2();
    private String resourceKey;

    public static k_2 a() {
        return INSTANCE;
    }

    public synchronized void h(Context context, String key) {
        resourceKey = key;
    }
}
