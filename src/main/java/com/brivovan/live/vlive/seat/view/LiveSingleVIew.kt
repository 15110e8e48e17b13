/*
 * Inflates the single-room layout once at construction and attaches it as a child. No binding is
 * kept.
 */
package com.brivovan.live.vlive.seat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brivovan.live.databinding.LiveSingleBinding

/**
 * 单一房间显示视图
 */
class LiveSingleVIew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflateContent()
    }

    private fun inflateContent() {
        // The returned binding is discarded, so child views can only be reached through this
        // view's hierarchy.
        LiveSingleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
