/*
 * Draws one digit that rolls vertically through 0 to 9 like an odometer reel. The canvas is
 * shifted by scrollOffset times the view height, and three digits are drawn one cell apart: the
 * next digit above, the current one centred, the up-next one below. Animation never sets positions
 * directly; each animator frame posts a task that nudges scrollOffset by dFraction and
 * invalidates. onDraw then advances the digit whenever the offset passes a full cell, until
 * currentNumber equals mTargetNum. While idle, a "?" placeholder is drawn instead.
 */
package com.mz.brameren.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import com.brameren.ColorRes
import com.mz.brameren.utils.getColor
import com.mz.brameren.utils.sp2px

class LuckyScrollNumberView : View {


    private var currentNumber: Int = 0
    private var nextNumber: Int = 0
    private var upNextNumber: Int = 0
    /**
     * Shift as a fraction of view height; it grows in DOWN mode, shrinks in UP mode, and returns
     * to 0 at each digit change.
     */
    private var scrollOffset: Float = 0f


    private var textX: Int = 0
    private var textHeight: Int = 0
    private lateinit var mPaint: Paint
    var typeface: Typeface? = null
    private var animator: ValueAnimator? = null

    /**
     * Digit the reel rests on; -1 matches no digit, so the reel keeps rolling.
     */
    var mTargetNum: Int = -1
    private var idle: Boolean = true

    /**
     * Offset added per animator frame: at 0.1, ten frames roll one digit, so speed follows the
     * frame rate, not the animation duration.
     */
    var dFraction = 0.1f
    var mTextBounds = Rect()
    var mTextSize = sp2px(18f)
        set(value) {
            field = value
            mPaint.textSize = field.toFloat()
            updateTextHeight()
            requestLayout()
            invalidate()
        }

    /**
     * The setter takes a color resource id but stores the resolved color, so the getter returns a
     * color value; onDraw copies it into the paint.
     */
    var mTextColor = getColor(ColorRes.luck_blue_500)
        set(value) {
            field = getColor(value)
            invalidate()
        }

    var mMode = Mode.DOWN

    enum class Mode {
        DOWN,
        UP
    }

    constructor(context: Context) : super(context) { initPaint() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initPaint() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initPaint() }


    private fun drawCurrent(canvas: Canvas?) {
        val middle = measuredHeight / 2

        val fanFontMetrics = Paint.FontMetrics()
        mPaint.getFontMetrics(fanFontMetrics)
        // Ascent is negative, so this is the glyph midpoint relative to the baseline; e.g. ascent
        // -40 and descent 10 give -15, putting the baseline at middle+15.
        val adjustY = (fanFontMetrics.descent + fanFontMetrics.ascent) / 2
        canvas?.drawText(currentNumber.toString(),
            textX.toFloat(), (middle - adjustY), mPaint)
    }

    private fun drawUpNext(canvas: Canvas?) {
        // One cell below centre: with height 100 and textHeight 40 the baseline is 150+20 = 170.
        val middle = measuredHeight / 2 + measuredHeight

        canvas?.drawText(upNextNumber.toString(),
            textX.toFloat(), (middle + textHeight / 2).toFloat(), mPaint)
    }
    private fun drawNext(canvas: Canvas?) {
        // One cell above centre: with height 100 and textHeight 40 the baseline is -(50-20) = -30,
        // which is 70 minus one height.
        val bottom = (measuredHeight / 2 - textHeight / 2) * -1
        canvas?.drawText(nextNumber.toString(), textX.toFloat(), bottom.toFloat(), mPaint)
    }

    private fun drawPlaceholder(canvas: Canvas?) {
        val middle = measuredHeight / 2
        val fanFontMetrics = Paint.FontMetrics()
        mPaint.getFontMetrics(fanFontMetrics)
        val adjustY = (fanFontMetrics.descent + fanFontMetrics.ascent) / 2
        canvas?.drawText("?",
            textX.toFloat(), (middle - adjustY), mPaint)
    }


    private fun updateNumbers(currentNum: Int) {
        // Only values above 9 wrap, so when onDraw passes 9+1 the reel rolls to 0.
        currentNumber = if (currentNum + 1 > 10) {
            0
        } else {
            currentNum
        }

        // Only the neighbour drawn for the active mode is refreshed; the other keeps its old
        // value.
        when (mMode) {
            Mode.DOWN -> {
                nextNumber = if (currentNumber + 1 < 10) {
                    currentNumber + 1
                } else {
                    0
                }
            }
            Mode.UP -> {
                upNextNumber = if (currentNumber + 1 < 10) {
                    currentNumber + 1
                } else {
                    0
                }
            }

        }
    }

    /**
     * Runs in every constructor after property initializers, so mTextSize and mTextColor already
     * hold their defaults; the font must exist in the app's assets.
     */
    private fun initPaint() {
        mPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = this@LuckyScrollNumberView.mTextSize.toFloat()
            color = mTextColor
            typeface = Typeface.createFromAsset(context.assets, "fonts/Charter-Black.ttf")
            this.typeface = this.typeface
        }
        updateTextHeight()
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var result = 0
        when (heightMode) {
            // Without an exact size the view wraps the bounds of "0"; AT_MOST caps that at the
            // offered size, and padding is added after the cap, so the result can exceed it.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                mPaint.getTextBounds("0", 0, 1, mTextBounds)
                result = mTextBounds.height()
            }
            MeasureSpec.EXACTLY -> result = heightSize
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, heightSize)
        }
        return result + paddingTop + paddingBottom
    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var result = 0
        when (widthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                mPaint.getTextBounds("0", 0, 1, mTextBounds)
                result = mTextBounds.width()
            }
            MeasureSpec.EXACTLY -> result = widthSize
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, widthSize)
        }
        return result + paddingLeft + paddingRight
    }

    private fun updateTextHeight() {
        // Measures only the first character of currentNumber; drawNext and drawUpNext use this
        // height to place their baselines.
        mPaint.getTextBounds(currentNumber.toString(), 0, 1, mTextBounds)
        textHeight = mTextBounds.height()
    }

    /**
     * Unlike setNumberAndTarget, this also leaves idle mode so the digit is shown.
     */
    fun setNumberWithTarget(num: Int, targetNum:Int ) {
        idle = false
        mTargetNum = targetNum
        setNumber(num)
    }

    fun setNumberAndTarget(num: Int, targetNum:Int ) {
        mTargetNum = targetNum
        setNumber(num)
    }


    override fun onDraw(canvas: Canvas) {
        mPaint.color = mTextColor

        if (idle) {
            drawPlaceholder(canvas)
            return
        }
        // Once the offset has scrolled a full cell, move on to the following digit
        when (mMode) {
            // Once the offset reaches a full cell, the digit advances and the offset restarts at
            // 0; at the target the offset is zeroed so the reel rests centred. UP mirrors this
            // with negative offsets.
            Mode.DOWN -> {
                if (currentNumber != mTargetNum) {
                    if (scrollOffset >= 1) {
                        scrollOffset = 0f
                        updateNumbers(currentNumber + 1)
                    }
                } else {
                    scrollOffset = 0f
                }
            }
            Mode.UP -> {
                if (currentNumber != mTargetNum) {
                    if (scrollOffset <= -1) {
                        scrollOffset = 0f
                        updateNumbers(currentNumber + 1)
                    }
                } else {
                    scrollOffset = 0f
                }
            }

        }

        canvas?.save()
        canvas?.translate(0f, scrollOffset * measuredHeight)

        drawNext(canvas)
        drawCurrent(canvas)
        drawUpNext(canvas)

        canvas?.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measureWidth(widthMeasureSpec)
        val measuredHeight = measureHeight(heightMeasureSpec)


        setMeasuredDimension(measuredWidth, measuredHeight)


        // Horizontal centre of the content area, used as x because the paint centres text on it.
        textX = paddingLeft + (this.measuredWidth - paddingLeft - paddingRight) / 2
    }


    fun reset() {

        idle = true
        updateNumbers(0)
        scrollOffset = 0f
        invalidate()
    }

    /**
     * The target stays -1 while running, so the reel rolls freely; only the end handler snaps it
     * to targetNumber and runs endCallback.
     */
    fun animateToNumber(targetNumber: Int, duration: Long, endCallback: (()->Unit)? = null) {
        // Cancelling runs the old animator's cancel handler, which resets this reel to idle; hence
        // idle is cleared again just after.
        animator?.let {
            it.cancel()
            animator = null
        }
        idle = false
        setNumberAndTarget(0, -1)

        // The 0 to 1 value only serves as a frame clock; it is logged but never used for position.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = duration
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            Log.d("animatedValue", (valueAnimator.animatedValue as Float).toString())
            val task = if (mMode == LuckyScrollNumberView.Mode.DOWN) {
                incrementTask
            } else {
                decrementTask
            }
            post(task)

        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) { }
            override fun onAnimationCancel(animation: Animator) {
                // ValueAnimator calls onAnimationEnd right after this, which stores that
                // animation's target digit and runs its callback while idle stays true, so the
                // placeholder is still drawn.
                reset()
            }
            override fun onAnimationStart(animation: Animator) { }
            override fun onAnimationEnd(animation: Animator) {
                // setNumber throws here if targetNumber is outside 0 to 9.
                setNumberAndTarget(targetNumber, targetNumber)
                endCallback?.invoke()
            }
        })
        animator = valueAnimator
        valueAnimator.start()
    }

    fun cancelAnimation() {
        animator?.let {
            it.cancel()
            animator = null
        }
    }

    fun setNumber(num: Int) {
        when(num) {
            in 0..9 -> {
                updateNumbers(num)
                scrollOffset = 0f
                invalidate()
            }
            else -> { throw RuntimeException("must in [0,9]") }
        }
    }


    /**
     * Created once, so every frame posts the same Runnable.
     */
    private val decrementTask = OffsetDecrementTask(this)
    private val incrementTask = OffsetIncrementTask(this)

    private class OffsetDecrementTask(val view: LuckyScrollNumberView) : Runnable {
        override fun run() {
            view.scrollOffset -= view.dFraction
            view.invalidate()
        }
    }

    private class OffsetIncrementTask(val view: LuckyScrollNumberView) : Runnable {
        override fun run() {
            view.scrollOffset += view.dFraction
            view.invalidate()
        }
    }
}
