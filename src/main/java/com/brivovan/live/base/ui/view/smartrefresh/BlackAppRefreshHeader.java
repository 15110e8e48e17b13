package com.brivovan.live.base.ui.view.smartrefresh;

import android.content.Context;
import android.graphics.Color;

/** The refresh header of the dark video feed: the app header on a black ground. */
public class BlackAppRefreshHeader extends AppRefreshHeader {

    public BlackAppRefreshHeader(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
