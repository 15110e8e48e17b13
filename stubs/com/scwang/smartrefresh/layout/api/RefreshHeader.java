// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) api.RefreshHeader: the header view a
// SmartRefreshLayout shows while it works.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
