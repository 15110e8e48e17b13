// Stand-in for NewbieGuide (com.app.hubert.guide) guide-changed listener, under the obfuscated
// name the app implements: a = shown, b = removed.
package g.b.a.a.c;

public interface b {
    void a(com.app.hubert.guide.core.b controller);

    void b(com.app.hubert.guide.core.b controller);
}
