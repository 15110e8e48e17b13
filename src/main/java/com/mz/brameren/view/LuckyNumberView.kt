/*
 * Groups three LuckyScrollNumberView reels from one inflated layout and drives them together.
 * Styled attributes supply a text size and a color resource id, which go to every reel once during
 * construction. Each reel is also put in DOWN mode and left in its placeholder state. Callers then
 * show fixed digits with setNumbers, spin endlessly with spinForever, or stop the reels in
 * staggered order with spinTo.
 */
package com.mz.brameren.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brameren.ColorRes
import com.brameren.IdRes
import com.brameren.LayoutRes
import com.brameren.LuckyStyleable
import com.mz.brameren.utils.getColor

class LuckyNumberView : FrameLayout {

    /**
     * Holds a color resource id, not a resolved color; each reel's mTextColor setter resolves it.
     */
    private var numberTextColor = ColorRes.luck_blue_500
    var numberTextClock: Int
        get() = numberTextColor
        set(value) {
            numberTextColor = value
        }

    var numberTextSize: Int = 30

    private lateinit var firstLucky: LuckyScrollNumberView
    private lateinit var secondLucky: LuckyScrollNumberView
    private lateinit var thirdLucky: LuckyScrollNumberView

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        val ta = context.obtainStyledAttributes(attrs, LuckyStyleable.LuckyNumberView)
        numberTextColor = ta.getResourceId(LuckyStyleable.LuckyNumberView_luck_numberTextColor, ColorRes.luck_blue_500)
        numberTextSize = ta.getDimensionPixelSize(LuckyStyleable.LuckyNumberView_luck_numberTextSize, 30)
        ta.recycle()


        // With attachToRoot true, inflate returns this view itself, so the lookups search the
        // inflated children; a layout lacking any of the three ids makes the !! throw.
        val view = LayoutInflater.from(context).inflate(LayoutRes.luck_layout_lucky_number, this, true)
        firstLucky =  view.findViewById<LuckyScrollNumberView>(IdRes.luck_1)!!
        secondLucky = view.findViewById<LuckyScrollNumberView>(IdRes.luck_2)!!
        thirdLucky = view.findViewById<LuckyScrollNumberView>(IdRes.luck_3)!!


        firstLucky.mMode = LuckyScrollNumberView.Mode.DOWN
        firstLucky.mTextSize = numberTextSize
        firstLucky.mTextColor = numberTextColor
        firstLucky.reset()

        secondLucky.mMode = LuckyScrollNumberView.Mode.DOWN
        secondLucky.mTextSize = numberTextSize
        secondLucky.mTextColor = numberTextColor
        secondLucky.reset()

        thirdLucky.mMode = LuckyScrollNumberView.Mode.DOWN
        thirdLucky.mTextSize = numberTextSize
        thirdLucky.mTextColor = numberTextColor
        thirdLucky.reset()

    }

    /**
     * A target equal to the shown digit makes each reel draw that digit at rest, with no scrolling
     * and no placeholder.
     */
    fun setNumbers(firstNumber: Int, secondNumber: Int, thirdNumber: Int) {
        firstLucky.setNumberWithTarget(firstNumber, firstNumber)
        secondLucky.setNumberWithTarget(secondNumber, secondNumber)
        thirdLucky.setNumberWithTarget(thirdNumber, thirdNumber)
    }

    /**
     * Cancelling first matters, because a cancelled animator's end handler stores its target
     * digit; the resets afterwards return every reel to digit 0 and the placeholder.
     */
    fun reset() {
        cancelAnimations()
        firstLucky.reset()
        secondLucky.reset()
        thirdLucky.reset()
    }

    fun spinForever() {
        firstLucky.animateToNumber(0, Long.MAX_VALUE, null)
        secondLucky.animateToNumber(0, Long.MAX_VALUE, null)
        thirdLucky.animateToNumber(0, Long.MAX_VALUE, null)
    }

    /**
     * Reels stop left to right: for duration 3000 they end at 1000, 2000 and 3000 ms. Only the
     * last reel gets endCallback, so it fires once the row has stopped. Integer division drops the
     * remainder, e.g. 1000 gives 333 and 666.
     */
    fun spinTo(firstNumber: Int, secondNumber: Int, thirdNumber: Int, duration: Long, endCallback: (() -> Unit)? = null) {
        val durationPart = duration / 3
        firstLucky.animateToNumber(firstNumber, durationPart)
        secondLucky.animateToNumber(secondNumber, durationPart * 2)
        thirdLucky.animateToNumber(thirdNumber, duration, endCallback)
    }

    fun cancelAnimations() {
        firstLucky.cancelAnimation()
        secondLucky.cancelAnimation()
        thirdLucky.cancelAnimation()
    }
}
