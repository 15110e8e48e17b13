package com.brivovan.live.base.ui.view.smartrefresh;

import android.content.Context;
import android.graphics.Color;

/** The refresh header drawn over the dark video feed: the app header with white text. */
public class BlackAppRefreshHeader extends AppRefreshHeader {

    public BlackAppRefreshHeader(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
