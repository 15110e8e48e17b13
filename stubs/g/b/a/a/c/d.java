// Stand-in for NewbieGuide (com.app.hubert.guide) layout-inflated listener, under the obfuscated
// name the app implements: a(view, controller) once a page's layout is inflated.
package g.b.a.a.c;

import android.view.View;

import com.app.hubert.guide.core.b;

public interface d {
    void a(View view, b controller);
}
