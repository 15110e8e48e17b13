/*
 * Spaces the horizontal region row in LiveListFragment: each item after the first gets a 10dp left
 * gap, and every item gets a negative 3dp bottom offset.
 */
package com.brivovan.live.vlive.fragment.liveList

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.common.util.sys.ScreenUtil

class AreaSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view) //第几位
        // Skipping position 0 keeps the row's first chip flush with the start.
        if (position != 0) {
            outRect.left = ScreenUtil.dip2px(10f)
        }
        outRect.bottom = ScreenUtil.dip2px(-3f)
    }
}
