// Stand-in for NewbieGuide (com.app.hubert.guide), its entry class under the obfuscated name the
// app calls (g.b.a.a.a): a(activity) starts a guide builder.
package g.b.a.a;

import android.app.Activity;

public class a {

    public static com.app.hubert.guide.core.a a(Activity activity) {
        return new com.app.hubert.guide.core.a(activity);
    }
}
