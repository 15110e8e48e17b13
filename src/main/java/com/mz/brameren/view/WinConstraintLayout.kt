/*
 * Shows one game round's result as an overlay that grows in and shrinks away. showRound writes the
 * lucky numbers with their sum and labels, then animates the view up from zero scale. It picks the
 * tip text, size, colour and bottom margin by whether the player bet and won, and pulses the tip
 * on a win. hideWithAnimation shrinks and fades the view, then clears its texts and the stored
 * round that a tap on the record view passes to callBack.
 */
package com.mz.brameren.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brameren.ColorRes
import com.brameren.IdRes
import com.brameren.StringRes
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.utils.dp2px
import com.mz.brameren.utils.getColor
import com.mz.brameren.utils.getString2

class WinConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    //开奖结果
    private lateinit var winResult: TextView

    //开奖提示
    private lateinit var winTips: TextView

    //个人获奖金额
    private lateinit var myWinCoin: TextView
    private lateinit var winRecord: View

    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Holds the last show or hide animation, so each method cancels the other's run.
     */
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Cleared to null when a hide finishes, so callBack may receive null.
     */
    private var currentRound: GameRoundInfo? = null
    var callBack: ((GameRoundInfo?) -> Unit)? = null

    /**
     * Runs on each attach. The views are lateinit, so calling showRound or hideWithAnimation
     * before the first attach throws.
     */
    private fun bindViews() {
        winTips = findViewById<TextView>(IdRes.tv_no_win)!!
        myWinCoin = findViewById<TextView>(IdRes.my_win_coin)!!
        winResult = findViewById<TextView>(IdRes.tv_win_result)!!
        winRecord = findViewById<View>(IdRes.iv_win_record)!!.also {
            it.setOnClickListener { callBack?.invoke(currentRound) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindViews()
    }

    fun hideWithAnimation() {
        pulseAnimator?.cancel()
        hideAnimator?.cancel()
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        )
        hideAnimator?.duration = 300
        // Android calls onAnimationEnd after onAnimationCancel too, so the flag stops a hide cut
        // short by showRound from hiding the view and clearing the new round.
        hideAnimator?.addListener(object : Animator.AnimatorListener {
            private var cancelled = false
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) return
                visibility = View.GONE
                myWinCoin.visibility = View.INVISIBLE
                winTips.text = ""
                winResult.text = ""
                myWinCoin.text = ""
                currentRound = null
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        hideAnimator?.start()
    }

    fun showRound(roundInfo: GameRoundInfo) {
        currentRound = roundInfo
        // Indexing needs at least three entries. Example: 4, 5, 6 sums to 15, which is above 13
        // and odd, giving 4+5+6=15  (B/O); 3, 4, 6 sums to 13, giving (S/O).
        val sum = roundInfo.lucky_num.sum()
        // B/S: big or small sum, E/O: even or odd sum
        val bs = if (sum > 13) "B" else "S"
        val oe = if (sum % 2 == 0) "E" else "O"
        val result =
            "${roundInfo.lucky_num[0]}+${roundInfo.lucky_num[1]}+${roundInfo.lucky_num[2]}=$sum  ($bs/$oe)"
        winResult.text = result

        visibility = View.VISIBLE
        // A running hide is cancelled so its end handler cannot set the view back to GONE.
        hideAnimator?.cancel()
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        pulseAnimator?.cancel()
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alpha)
        hideAnimator?.duration = 500
        hideAnimator?.start()

        // A won bet shows the yellow 34sp tip, an 8dp bottom margin and the coin line, then
        // returns before the white colour below. A lost bet and no bet both show a 30sp tip with a
        // 25dp margin and no coin line.
        if (roundInfo.is_bet == 1) {
            if (roundInfo.win_coin > 0) {
                winTips.text = getString2(StringRes.luck_win)
                winTips.setTextColor(getColor(ColorRes.luck_yellow_500))
                (layoutParams as LayoutParams).setMargins(0, 0, 0, dp2px(8f))
                winTips.textSize = 34f
                myWinCoin.visibility = View.VISIBLE
                val myWinText = "${getString2(StringRes.luck_my_win_coin)} ${roundInfo.win_coin}"
                myWinCoin.text = myWinText

                // Pulses the tip to 1.3 scale and back each second until cancelled.
                pulseAnimator?.cancel()
                val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f)
                val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
                pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(winTips, scaleXHolder, scaleYHolder)
                pulseAnimator?.interpolator = LinearInterpolator()
                pulseAnimator?.duration = 1000
                pulseAnimator?.repeatCount = ObjectAnimator.INFINITE
                pulseAnimator?.start()
                return
            } else {
                myWinCoin.visibility = View.GONE
                winTips.textSize = 30f
                (layoutParams as LayoutParams).setMargins(0, 0, 0, dp2px(25f))
                winTips.text = getString2(StringRes.luck_no_wiin)
            }
        } else {
            myWinCoin.visibility = View.GONE
            winTips.textSize = 30f
            winTips.text = getString2(StringRes.luck_no_play_game)
            (layoutParams as LayoutParams).setMargins(0, 0, 0, dp2px(25f))
        }
        winTips.setTextColor(getColor(ColorRes.luck_white))

    }
}
