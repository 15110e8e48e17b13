package com.mz.brameren.view.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The behaviour of a game sheet; the sheets set its state (3 = expanded).
 */
class RankBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {
    private var sheet: V? = null

    init {
        // made in code, it would peek 0 px: a sheet that sets no state (the winners page) showed
        // nothing; it peeks as the sheet's own behaviour from its style does
        peekHeight = PEEK_HEIGHT_AUTO
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = child
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /** Re-finds the sheet's scrolling child (e.g. after a pager page change) with a new layout. */
    fun updateScrollingChild() {
        sheet?.requestLayout()
    }

    companion object {
        /** The sheet's behaviour, installed in place of the view's one when it is not a RankBottomSheetBehavior. */
        @JvmStatic
        fun <V : View> from(view: V): RankBottomSheetBehavior<V> {
            val params = view.layoutParams as CoordinatorLayout.LayoutParams
            @Suppress("UNCHECKED_CAST")
            return params.behavior as? RankBottomSheetBehavior<V> ?: RankBottomSheetBehavior<V>().also { params.behavior = it }
        }
    }
}
