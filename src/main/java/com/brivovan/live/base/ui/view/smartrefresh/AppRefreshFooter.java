package com.brivovan.live.base.ui.view.smartrefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/** The app's load-more footer, the default of every SmartRefreshLayout. */
public class AppRefreshFooter extends ClassicsFooter {

    public AppRefreshFooter(Context context) {
        super(context);
    }
}
