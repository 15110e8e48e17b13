// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) api.RefreshFooter: the footer view a
// SmartRefreshLayout shows while it works.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
