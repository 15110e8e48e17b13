/*
 * Shows two lucky-gift win banners: one for the current user's own win and a queued super-win
 * banner built from marquee messages. Each banner plays an entrance animator. Its listener fills
 * the text and avatar on start and posts a hide task 3 s after the end. hideWinSelfTask and
 * showSuperWinTask hide their banner, then call playNextSuperWin, so queued super wins play one at
 * a time. Detaching cancels the animators and pending tasks and drops binding, and every public
 * call then returns early.
 */
package com.brivovan.live.vlive.seat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.brivovan.live.R
import com.brivovan.live.databinding.LuckGiftSuperWinBinding
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.live.MarqueeMessage
import com.brivovan.live.love.gift.widget.WidgetAnimators
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import java.util.Deque
import java.util.LinkedList

/**
 * 幸运礼物大奖 单独领奖 超级
 */
class LiveLuckGiftSuperWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null after detach. Each entry point and task checks it first, so calls made after detach do
     * nothing.
     */
    private var binding: LuckGiftSuperWinBinding? = null

    /**
     * 暂存领奖
     */
    private val marqueeQueue: Deque<MarqueeMessage.SuperMarqueeContent> = LinkedList<MarqueeMessage.SuperMarqueeContent>()
    private var giftAnimator: ObjectAnimator? = null
    private var superWinAnimator: ObjectAnimator? = null

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = LuckGiftSuperWinBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun showGiftWin(giftName: String, giftCount: Int, coinTotal: Long, category: Int) {
        val binding = binding ?: return
        // Only category 1 is handled; any other value is ignored.
        when (category) {
            1 -> {
                // A self win that arrives while a super win is on screen is dropped, not queued.
                if (binding.superWin.isVisible) return
                removeCallbacks(hideWinSelfTask)
                giftAnimator?.cancel()
                giftAnimator = WidgetAnimators.createAnimator(binding.winSelf)
                giftAnimator?.addListener(SelfWinListener(binding, this, category, coinTotal))
                giftAnimator?.start()
            }
        }
    }

    /**
     * Fills the self banner with the current user's avatar and coin total when the animation
     * starts. It schedules the banner's hide 3000 ms after the animation ends.
     */
    private class SelfWinListener(
        private val binding: LuckGiftSuperWinBinding,
        private val view: LiveLuckGiftSuperWinView,
        category: Int,
        private val coinTotal: Long
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            binding.winSelf.isVisible = true
            ImageLoader.loadImage(binding.winSelfAvatar, UserLoginInfo.getInstance().getAppface())
            val format = CommonUtils.getString(R.string.live_win_big_ward_top)
            val content = String.format(format, coinTotal)
            // The string resource is formatted with the coin total and then parsed as HTML, so the
            // resource may carry markup such as colours.
            binding.winSelfInfo.text = Html.fromHtml(content)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.postDelayed(view.hideWinSelfTask, 3000L)
        }
    }

    private val hideWinSelfTask = Runnable {
        binding?.let { binding ->
            binding.winSelf.isVisible = false
            // Resumes the queue only when no super win is showing, so two playback chains never
            // run at once.
            if (!binding.superWin.isVisible) playNextSuperWin()
        }
    }

    /**
     * While a super win is visible, nothing is posted. That banner's own showSuperWinTask picks up
     * the new item after its 3 s wait.
     */
    fun enqueueSuperWin(content: MarqueeMessage.SuperMarqueeContent) {
        val binding = binding ?: return
        marqueeQueue.add(content)
        // Content is always added first. When the banner is hidden,
        // playback goes through showSuperWinTask. Removing the task first keeps at most one
        // pending post.
        if (marqueeQueue.size == 0 && !binding.superWin.isVisible) { //没在播放的立即调用
            playNextSuperWin()
        } else if (!binding.superWin.isVisible){
            handler.removeCallbacks(showSuperWinTask)
            handler.post(showSuperWinTask)
        }
    }

    private fun playNextSuperWin() {
        val binding = binding ?: return
        // With an empty queue nothing happens, and the banner stays as the last task left it.
        marqueeQueue.pollFirst()?.let { content ->
            superWinAnimator?.cancel()
            // Animator.cancel() also fires onAnimationEnd, which posts showSuperWinTask. Removing
            // it after the cancel drops that post, so the replaced item does not start an extra
            // chain.
            handler.removeCallbacks(showSuperWinTask)
            superWinAnimator = WidgetAnimators.createAnimator(binding.superWin)
            superWinAnimator?.addListener(
                SuperWinListener(
                    binding,
                    content,
                    this
                )
            )
            superWinAnimator?.start()
        }
    }

    /**
     * Fills and spins the super banner for one queued item. It chains to the next item 3000 ms
     * after the entrance ends.
     */
    private class SuperWinListener(
        private val binding: LuckGiftSuperWinBinding,
        private val content: MarqueeMessage.SuperMarqueeContent,
        private val view: LiveLuckGiftSuperWinView
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            binding.superWin.isVisible = true
            ImageLoader.loadImage(binding.superWinAvatar, content.getAppface())
            val name = content.getNickname()
            var textContent = ""
            //判断是否自己
            if ("${UserLoginInfo.getInstance().uid}".equals(content.getUid(), true)) {
                val format = CommonUtils.getString(R.string.live_win_big_ward_top)
                textContent = String.format(format, content.getWin_coin())
            } else {
                val format = CommonUtils.getString(R.string.live_win_big_ward)
                textContent = String.format(format, name, content.getWin_coin())
            }
            binding.winContent.text = Html.fromHtml(textContent)
            // The background spin runs without end. Only showSuperWinTask or detach stops it.
            view.startRotation(binding.ivSuperBg)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.postDelayed(view.showSuperWinTask, 3000L)
        }

        /**
         * Hides the banner at once when a newer item or detach cancels this animator.
         */
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            binding.superWin.isVisible = false
        }
    }

    /**
     * Stops the spin, hides the banner and then plays the next item. With an empty queue, the
     * banner simply stays hidden.
     */
    private val showSuperWinTask = Runnable {
        binding?.let { binding ->
            stopRotation(binding.ivSuperBg)
            binding.superWin.isVisible = false
            playNextSuperWin()
        }
    }

    private var rotateAnimation: RotateAnimation? = null

    private fun startRotation(view: View) {
        rotateAnimation?.cancel()
        // Rotates a full 0–360 degrees around the view's centre, at 0.5 of its own width and
        // height.
        rotateAnimation = RotateAnimation(
            0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        val lin = LinearInterpolator()
        rotateAnimation!!.interpolator = lin
        // With a linear interpolator, 4000 ms per turn gives a steady 90 degrees per second, and a
        // repeatCount of -1 repeats forever.
        rotateAnimation!!.duration = 4000L //设置动画持续时间
        rotateAnimation!!.repeatCount = -1 //设置重复次数
        view.startAnimation(rotateAnimation)
    }

    private fun stopRotation(view: View) {
        view.clearAnimation()
        rotateAnimation?.cancel()
        rotateAnimation = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        giftAnimator?.cancel()
        superWinAnimator?.cancel()
        // These cancels fire onAnimationEnd, which can post the hide tasks again. The removals
        // below come after the cancels so that those posts are cleared too.
        binding?.let { stopRotation(it.ivSuperBg) }
        removeCallbacks(hideWinSelfTask)
        removeCallbacks(showSuperWinTask)
        // Cleared last, so the stop steps above can still reach the views.
        binding = null
    }
}
