package com.brivovan.live.base.ui.view.smartrefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/** The app's pull-to-refresh header, the default of every SmartRefreshLayout. */
public class AppRefreshHeader extends ClassicsHeader {

    public AppRefreshHeader(Context context) {
        super(context);
    }
}
