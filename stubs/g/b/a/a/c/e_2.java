// Stand-in for NewbieGuide (com.app.hubert.guide) page-changed listener, under the obfuscated
// name the app implements: a(page) when a guide page shows.
package g.b.a.a.c;

public interface e_2 {
    void a(int page);
}
