/*
 * Lays out children as a ConstraintLayout that can be shown, hidden or faded. While
 * LuckyNumberManager reports itself active, it takes every touch away from its children.
 */
package com.mz.brameren.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.brameren.LuckyNumberManager

class InterceptConstraintLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    fun hide() {
        visibility = GONE
    }

    private var alphaAnimator: ObjectAnimator? = null
    fun animateDim() {
        // Dimming starts only from full opacity, so repeat calls do nothing until resetAlpha
        // restores alpha to 1.
        if (alpha < 1) return
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f).apply {
            duration = 500
        }
        alphaAnimator?.start()
    }

    fun resetAlpha() {
        alphaAnimator?.cancel()
        alpha = 1f
    }

    fun show() {
        visibility = VISIBLE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true sends the gesture to this layout's own onTouchEvent, so children receive
        // no touches while active.
        return if (LuckyNumberManager.instance
                .isActive
        ) true else super.onInterceptTouchEvent(ev)
    }
}
