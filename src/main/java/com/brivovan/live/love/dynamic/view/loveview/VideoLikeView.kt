/*
 * Turns touches on a frame layout into either a delayed play/pause callback or a floating heart
 * with a like callback. Each ACTION_DOWN is timed against the previous one. A gap of at least 300
 * ms posts tapRunnable to run 300 ms later. A shorter gap withdraws that pending post and adds an
 * ImageView, which an AnimatorSet pops in, tilts, lifts and fades before removing it. The view's
 * handler queue holds the only shared state, the pending single tap, and cancelStopOrPlay and
 * onDetachedFromWindow both withdraw it.
 */
package com.brivovan.live.love.dynamic.view.loveview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.KLog
import com.brivovan.live.R

class VideoLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        init()
    }

    private fun init() {

    }

    /**
     * Invoked from the animation start listener, so once per double tap.
     */
    var likeCallBack: (() -> Unit)? = null

    /**
     * Reached only through tapRunnable, and only if no second tap comes within the interval.
     */
    var stopOrPlayVideoCallBack: (() -> Unit)? = null


    /**
     * Starts at 0, so the very first tap always has a huge gap and counts as a single tap.
     */
    private var lastTapTime = 0L

    // 双击判定时间 ms
    private val doubleTapInterval = 300L
    /**
     * One shared instance, so removeCallbacks can withdraw exactly the post made for the previous
     * tap.
     */
    private val tapRunnable = Runnable {
        stopOrPlayVideoCallBack?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            val timeInterval = currentTime - lastTapTime
            // Updated on every down, so quick taps at 0, 200 and 400 ms give single, double, then
            // another double measured from the 200 ms tap.
            lastTapTime = currentTime
            // The handler is null while the view is detached, and then posting and removal are
            // skipped.
            val handler = handler
            // Removing the pending post stops the first tap of the pair from also toggling
            // playback.
            if (timeInterval < doubleTapInterval) {
                // 双击
                handler?.removeCallbacks(tapRunnable)
                val imageView = ImageView(context)
                // The heart is a 300 by 300 px box whose margins centre it on the touch x and put
                // its bottom edge at the touch y. A touch at (500, 800) gives leftMargin 350 and
                // topMargin 500.
                val layoutParams = LayoutParams(300, 300)
                layoutParams.apply {
                    leftMargin = (event.x - 150).toInt()
                    topMargin = (event.y - 300).toInt()
                }

                imageView.setImageResource(R.drawable.icon_discover_like_sel)
                imageView.layoutParams = layoutParams
                addView(imageView)
                // Pop-in: the heart shrinks from 2x to 0.9x over the first 100 ms.
                val startScaleX = propertyAnimator(imageView, "scaleX", 2f, .9f, 100, 0)
                val startScaleY = propertyAnimator(imageView, "scaleY", 2f, .9f, 100, 0)

                // A random tilt from rotationAngles, reached within 50 ms.
                val rotation = rotationAngles.random()
                val rotationTransAnimator = rotationAnimator(imageView, 50, 0, rotation)
                val appearAnimator = alphaAnimator(imageView, 0f, 1f, 100, 0L)

                // Timeline: settle from 0.9x to 1x at 150 to 200 ms, rise 600 px at 400 to 1200
                // ms, fade out at 400 to 700 ms, grow to 3x at 400 to 1100 ms, so the set ends at
                // 1200 ms.
                val endScaleX = propertyAnimator(imageView, "scaleX", .9f, 1f, 50L, 250 - 100)
                val endScaleY = propertyAnimator(imageView, "scaleY", .9f, 1f, 50L, 250 - 100)
                val tranAnimator =
                    translationYAnimator(imageView, 0f, -600f, 800L, 400L)
                val disappearAnimator =
                    alphaAnimator(imageView, 1f, 0f, 3 * 100, 100 + 300)
                val endScaleXX = propertyAnimator(imageView, "scaleX", 1f, 3f, 700L, 100 + 300)
                val endScaleYY = propertyAnimator(imageView, "scaleY", 1f, 3f, 700L, 100 + 300)

                val animatorSet = AnimatorSet()
                // Every animator is chained with with(), so they all start together and only their
                // startDelays set the order.
                animatorSet.play(startScaleX).with(startScaleY).with(rotationTransAnimator)
                    .with(appearAnimator)
                    .with(endScaleX).with(endScaleY)
                    .with(tranAnimator).with(disappearAnimator)
                    .with(endScaleXX).with(endScaleYY)
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        // The heart is dropped without asking for a new layout pass.
                        removeViewInLayout(imageView)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        removeViewInLayout(imageView)
                    }

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // 回调点赞
                        likeCallBack?.invoke()
                    }
                })
                animatorSet.start()

            } else {
                // 单击
                handler?.postDelayed(tapRunnable, doubleTapInterval)
            }
        }
        // Only ACTION_DOWN is examined, so the superclass result decides only whether later events
        // of the same gesture arrive.
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacks(tapRunnable)
        removeAllViews()
    }

    /**
     * Lets callers drop a pending single-tap toggle before it fires.
     */
    fun cancelStopOrPlay() {
        handler?.removeCallbacks(tapRunnable)
    }

    /**
     * Every helper below builds a linear ObjectAnimator on one float property with the given
     * duration and start delay.
     */
    private fun translationYAnimator(
        view: View,
        start: Float,
        end: Float,
        duration: Long,
        delay: Long
    ): ObjectAnimator {

        val animator = ObjectAnimator.ofFloat(view, "translationY", start, end)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    private fun propertyAnimator(
        view: View,
        propertyName: String,
        start: Float,
        end: Float,
        duration: Long,
        delay: Long
    ): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, propertyName, start, end)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    private fun alphaAnimator(
        view: View,
        start: Float,
        end: Float,
        duration: Long, delay: Long
    ): ObjectAnimator {
        val appearAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end)
        appearAnimator.interpolator = LinearInterpolator()
        appearAnimator.startDelay = delay
        appearAnimator.duration = duration
        return appearAnimator
    }

    /**
     * Tilts in degrees for the heart; random() picks one for each double tap.
     */
    private val rotationAngles = floatArrayOf(
        -45F,
        -35F,
        -25F,
        -15F,
        .0F,
        15F,
        25F,
        45F,
        35F
    )

    private fun rotationAnimator(
        view: View,
        duration: Long,
        delay: Long,
        rotation: Float
    ): ObjectAnimator {
        KLog.debug("rotation_loke", rotation)
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, rotation)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }
}
