// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) api.RefreshLayout. The app calls
// most members under the library's obfuscated one-letter names; the stand-in keeps those names
// (roles read from the call sites).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Starts a refresh as if pulled: shows the header and calls the refresh listener. */
    boolean s();

    /** Ends the refresh. */
    RefreshLayout A();

    /** Ends the refresh; false when it failed. */
    RefreshLayout C(boolean success);

    /** Ends the refresh and marks that no more data follows. */
    RefreshLayout D();

    /** Ends the load-more. */
    RefreshLayout v();

    /** Ends the load-more; false when it failed. */
    RefreshLayout y(boolean success);

    /** Ends the load-more and marks that no more data follows: load-more stops triggering. */
    RefreshLayout z();

    /** Clears the no-more-data mark. */
    RefreshLayout M();

    /** Whether the no-more-data mark is set. */
    boolean E();

    /** Enables or disables load-more. */
    RefreshLayout N(boolean enabled);

    /** Enables or disables pull-to-refresh. */
    RefreshLayout j(boolean enabled);

    /** Header and footer colours (colour resource ids): the first is the background. */
    RefreshLayout c(int... primaryColorIds);

    /** Options set by the app's default initializer; kept on the layout. */
    RefreshLayout a(boolean enabled);

    RefreshLayout b(boolean enabled);

    RefreshLayout d(boolean enabled);

    RefreshLayout e(boolean enabled);

    RefreshLayout g(boolean enabled);
}
