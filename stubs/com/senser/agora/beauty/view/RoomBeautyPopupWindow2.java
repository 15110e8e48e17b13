// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// The beauty panel: a plain, empty popup here (no effects engine to drive); a tap outside closes it.
package com.senser.agora.beauty.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class RoomBeautyPopupWindow2 extends PopupWindow {

    /** beautyListener and beautyFactory: the app's beauty listener and effect factory. */
    public RoomBeautyPopupWindow2(Activity activity, Object beautyListener, Object beautyFactory) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }
}
