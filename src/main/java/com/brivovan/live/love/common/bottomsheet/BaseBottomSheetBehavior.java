/*
 * Wraps the material BottomSheetBehavior of a view and forwards state and hideable reads and
 * writes to it. The private constructor leaves from(view) as the only way to build one. from fails
 * as BottomSheetBehavior.from does when the view has no such behavior.
 */
package com.brivovan.live.love.common.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The state and hideability of a bottom sheet, read and set through the sheet's behavior. */
public class BaseBottomSheetBehavior<V extends View> {

    private final BottomSheetBehavior<V> behavior;

    private BaseBottomSheetBehavior(BottomSheetBehavior<V> behavior) {
        this.behavior = behavior;
    }

    public static <V extends View> BaseBottomSheetBehavior<V> from(V view) {
        return new BaseBottomSheetBehavior<>(BottomSheetBehavior.from(view));
    }

    public int getState() {
        return behavior.getState();
    }

    /**
     * Takes BottomSheetBehavior's STATE_ constants.
     */
    public void setState(int state) {
        behavior.setState(state);
    }

    public boolean isHideable() {
        return behavior.isHideable();
    }

    public void setHideable(boolean hideable) {
        behavior.setHideable(hideable);
    }
}
