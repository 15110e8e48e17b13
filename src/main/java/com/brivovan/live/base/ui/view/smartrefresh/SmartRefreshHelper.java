package com.brivovan.live.base.ui.view.smartrefresh;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Starts a list's pull-to-refresh from code, as if the user had pulled it. */
public final class SmartRefreshHelper {

    private SmartRefreshHelper() {
    }

    /** Shows the refresh header and runs the layout's refresh listener; no-op without a layout. */
    public static void autoRefresh(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.s();
        }
    }
}
