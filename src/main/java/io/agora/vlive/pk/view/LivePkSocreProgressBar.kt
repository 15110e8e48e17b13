/*
 * Shows a two-sided PK score bar. updatePKScore writes both scores, pulses the label of each side
 * whose score changed, and sets the bar to the left side's share, clamped to 20–80 percent. It
 * then moves the animated marker so its centre sits on the split. The last scores are kept between
 * calls to detect changes, and resetScore sets them back to zero with the marker centred. The
 * binding is inflated in the constructor and dropped on detach; after that every public method
 * does nothing and updatePKScore returns false.
 */
package io.agora.vlive.pk.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivovan.live.R
import com.brivovan.live.databinding.LayoutPkScoreProgressBinding

class LivePkSocreProgressBar : FrameLayout {
    private var pkScoreBinding: LayoutPkScoreProgressBinding? = null
    private var leftNumAnimator: ObjectAnimator? = null
    private var rightNumAnimator: ObjectAnimator? = null
    /**
     * These hold the scores from the previous update, which are compared with the new ones to
     * decide which label pulses.
     */
    private var lastLeftScore = 0L
    private var lastRightScore = 0L
    private var lastProgress = 0.5f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        pkScoreBinding =
            LayoutPkScoreProgressBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The side's previous pulse is cancelled first, so quick updates restart one animation instead
     * of stacking two. The label scales to 1.7 and back over 650 ms.
     */
    private fun scoreAnim(isLeft: Boolean) {
        val anim = if (isLeft) {
            leftNumAnimator?.cancel()
            leftNumAnimator = ObjectAnimator.ofPropertyValuesHolder(
                pkScoreBinding?.leftHostScore, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.7f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.7f, 1f)
            ).setDuration(650)
            leftNumAnimator!!.interpolator = AccelerateDecelerateInterpolator()
            leftNumAnimator
        } else {
            rightNumAnimator?.cancel()
            rightNumAnimator = ObjectAnimator.ofPropertyValuesHolder(
                pkScoreBinding?.rightRemoteScore, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.7f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.7f, 1f)
            ).setDuration(650)
            rightNumAnimator!!.interpolator = AccelerateDecelerateInterpolator()
            rightNumAnimator
        }
        anim!!.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pkScoreBinding = null
    }

    fun resetScore() {
        pkScoreBinding?.apply {
            leftHostScore.text = "0"
            rightRemoteScore.text = "0"
            lastLeftScore = 0L
            lastRightScore = 0L
            lastProgress =  0.5f
            //第一次显示 以及 不需要动画 的初始
            val layoutParams =
                ivProgressImg.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart =
                (pkProgress.measuredWidth * 0.5f - ivProgressImg.width / 2).toInt()
            ivProgressImg.layoutParams = layoutParams
        }

    }
    fun startProgressAnim(isPlay:Boolean){
        pkScoreBinding?.apply {
            if(isPlay){
                ivProgressImg.setAnimation(R.raw.pk_progress)
                ivProgressImg.imageAssetsFolder = "images/pkhot"
                // A repeat count of -1 loops the animation until it is cancelled here or in
                // switchProgressLot.
                ivProgressImg.repeatCount = -1
                ivProgressImg.playAnimation()
            }else{
                ivProgressImg.cancelAnimation()
                ivProgressImg.clearAnimation()
            }
        }
    }
    fun switchProgressLot(timeType: PKTimeType){
        pkScoreBinding?.apply {
            // The running loop is stopped before the source is swapped. bao picks the hot variant
            // and any other type picks the normal one; both then loop without end.
            if(ivProgressImg.isAnimating()){
                ivProgressImg.cancelAnimation()
            }
            if(timeType == PKTimeType.bao){
                ivProgressImg.setAnimation(R.raw.pk_progress_hot)
                ivProgressImg.imageAssetsFolder = "images/pkhotb"
            }else{
                ivProgressImg.setAnimation(R.raw.pk_progress)
                ivProgressImg.imageAssetsFolder = "images/pkhot"
            }
            ivProgressImg.repeatCount = -1
            ivProgressImg.playAnimation()
        }
    }
    fun updatePKScore(leftScore: Long, rightScore: Long):Boolean {
        pkScoreBinding?.apply {
            //管理动画播放 暂用
            var isPlayScaleAnim = false
            // A change to zero does not pulse, so a reset to 0 only updates the text.
            if (lastLeftScore != leftScore && leftScore != 0L) {
                scoreAnim(true)//左边播放动画
                isPlayScaleAnim = true
            }
            if (lastRightScore != rightScore && rightScore != 0L) {
                scoreAnim(false)//右边播放动画
                isPlayScaleAnim = true
            }
            leftHostScore.text = "$leftScore"
            rightRemoteScore.text = "$rightScore"
            lastLeftScore = leftScore
            lastRightScore = rightScore
            //更改进度条
            val allScore = leftScore + rightScore
            // This is the left side's integer percentage, truncated: left 1 and right 2 give 100/3
            // = 33, and both zero give 50. The clamp keeps each side visible, so 5 against 95
            // gives 5, which is shown as 20.
            var progressWidth =
                if (allScore == 0L) (50) else (leftScore * 100 / allScore).toInt()
            if (progressWidth < 20) { //小于 20 显示为20
                progressWidth = 20
            }
            if (progressWidth > 80) {//大于80 显示为80
                progressWidth = 80
            }
            pkProgress.setProgress(progressWidth)
            // The marker margin is the bar's measured width times this fraction, minus half the
            // marker width. For example, a 600 px bar at 0.33 with a 40 px marker gives 198 - 20 =
            // 178.
            val progress = progressWidth/100f

                val layoutParams =
                    ivProgressImg.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginStart =
                        (pkProgress.measuredWidth * progress - ivProgressImg.width / 2).toInt()
                    ivProgressImg.layoutParams = layoutParams

            return isPlayScaleAnim
        }
        return false
    }
}
