/*
 * Pulls the cells of LiveListFragment's two-column live grid closer together with negative
 * offsets, so they sit tighter than their own layouts would place them.
 */
package com.brivovan.live.vlive.fragment.liveList

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.common.util.sys.ScreenUtil

class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view) //第几位

        // the first row of the two-column grid keeps its top offset
        if (position != 0 && position != 1) {
            // Positions 0 and 1 form the first row only because the grid has two columns, so a
            // change to the span count must change this check too.
            outRect.top = ScreenUtil.dip2px(-6f)
        }
        // Equal 2dp negative offsets on both sides narrow the gap between the columns and at the
        // outer edges by the same amount.
        outRect.left = ScreenUtil.dip2px(-2f)
        outRect.right = ScreenUtil.dip2px(-2f)
    }
}
