/*
 * Shows a compact countdown-and-result panel for a round-based game, driven by round updates
 * pushed into onPlayInfo and onPlayersInfo. Each update's numeric status is matched against
 * GameStatus ordinals: the betting phase runs a per-second countdown, and the drawing phase shows
 * placeholders until the drawing time ends, then the three lucky numbers and the winnings. The two
 * timers, lastRoundInfo and postGeneration are shared across these paths. Attaching the view
 * registers it with GameSdk. Detaching unregisters it and resets the timers.
 */
package com.mz.brameren.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.brameren.GameSdk
import com.brameren.StringRes
import com.mz.brameren.binding.GameResultBinding
import com.mz.brameren.model.BetInfo
import com.mz.brameren.model.GamePlayersInfo
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.GameUserInfo
import com.mz.brameren.model.PlayInfo
import com.mz.brameren.utils.getString2
import com.mz.brameren.view.listener.IGameView
import com.mz.brameren.view.listener.SmallWindowListener

class SmallGameView : FrameLayout, IGameView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bindViews()
    }

    constructor(context: Context, iShowControl: SmallWindowListener) : super(context) {
        bindViews()
        this.mIShowControl = iShowControl
    }

    var mIShowControl: SmallWindowListener? = null

    /**
     * Only the ordinals matter: incoming status 0 is betting, 1 is drawing and 2 is result.
     * onPlayInfo has no branch for 2, so a result-status update leaves the panel unchanged.
     */
    enum class GameStatus {
        BETTING, //投注中
        DARWING, //开奖
        RESULT //本次游戏结束
    }

    private var binding: GameResultBinding? = null

    /**
     * Holds the status of the latest round update, even one skipped as a repeat. onPlayersInfo
     * reads it to decide whether the bet count may be shown.
     */
    private var status: Int = 0

    var lastRoundInfo: GameRoundInfo? = null

    private var betTimer: CountDownTimer? = null
    private var drawTimer: CountDownTimer? = null

    /**
     * A post queued before resetTimers sees a changed value when it runs and does nothing, so a
     * stale update cannot redraw a detached view.
     */
    private var postGeneration = 0

    //显示投注时间
    private fun showBetting(roundInfo: GameRoundInfo) {
        binding?.apply {
            gameResultView.visibility = View.GONE
            betTipText.visibility = View.VISIBLE
            betTimer?.cancel()
            // The countdown lasts left_seconds whole seconds and ticks once per second.
            betTimer = object : CountDownTimer(roundInfo.left_seconds * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.d("changeToBeting", millisUntilFinished.toString())
                    // Integer division floors the remaining time, so 4500 ms shows as 4s.
                    betTipText.text =
                        "${getString2(StringRes.luck_small_result_time)} ${(millisUntilFinished / 1000)}s"
                }

                // Only forgets the timer. Leaving the betting phase depends on the next
                // drawing-status update.
                override fun onFinish() {
                    betTimer?.cancel()
                    betTimer = null
                }
            }
            betTimer?.start()
        }
    }

    private fun showDrawing(roundInfo: GameRoundInfo,leftMillis: Long) {
        binding?.apply {
            betTipText.visibility = View.GONE
            gameResultView.visibility = View.VISIBLE
            num1Text.text = "?"
            num2Text.text = "?"
            num3Text.text = "?"
            resultTipText.text = "${getString2(StringRes.luck_small_drawing)}"
            drawTimer?.cancel()
            betTimer?.cancel()
            // Ticks are ignored. Only the end of leftMillis matters, and it switches the panel to
            // the result.
            drawTimer = object :CountDownTimer(leftMillis, 1000){
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    drawTimer?.cancel()
                    drawTimer = null
                    showResult(roundInfo)
                }

            }
            drawTimer?.start()
        }
    }

    private fun showResult(roundInfo: GameRoundInfo) {
        binding?.apply {
            drawTimer?.cancel()
            betTimer?.cancel()
            betTipText.visibility = View.GONE
            gameResultView.visibility = View.VISIBLE
            // lucky_num must hold at least three numeric entries. Each is truncated to an Int
            // before display.
            num1Text.text = (roundInfo.lucky_num[0] as Number).toInt().toString()
            num2Text.text = (roundInfo.lucky_num[1] as Number).toInt().toString()
            num3Text.text = (roundInfo.lucky_num[2] as Number).toInt().toString()
            resultTipText.text =
                String.format(getString2(StringRes.luck_small_win), roundInfo.win_coin)
        }
    }

    /**
     * Clearing lastRoundInfo means the first update after reattaching is drawn even if its round
     * and status did not change.
     */
    private fun resetTimers() {
        lastRoundInfo = null
        betTimer?.cancel()
        betTimer = null
        drawTimer?.cancel()
        drawTimer = null
        postGeneration++
    }

    override fun onBetInfo(betInfo: BetInfo?) {

    }

    fun isSameRound(roundInfo: GameRoundInfo): Boolean {
        if (lastRoundInfo == null) {
            return false
        }
        // A round counts as already shown only when both bout and status match. A new phase of the
        // same bout therefore still redraws.
        return lastRoundInfo?.bout == roundInfo.bout && roundInfo.status == lastRoundInfo?.status
    }

    override fun onPlayInfo(playInfo: PlayInfo<GameRoundInfo>) {
        if (parent == null) {
            return
        }
        playInfo.roundBean?.let {
            status = playInfo.roundBean.status
            Log.d("curStatus", "$status ${lastRoundInfo?.status ?: false} ")
            // Skipping repeats keeps frequent identical updates from restarting the running
            // countdown.
            if (isSameRound(playInfo.roundBean)) { //当前游戏阶段不变
                return
            }
            lastRoundInfo = playInfo.roundBean
            // The generation is captured before posting, so the check inside the post detects any
            // reset in between.
            val gen = postGeneration
            post {
                if (gen != postGeneration) return@post
                when (it.status) {
                    GameStatus.BETTING.ordinal -> {
                        showBetting(playInfo.roundBean)
                    }

                    GameStatus.DARWING.ordinal -> {
                        // With no time config the clear time is 0, so any positive left_seconds
                        // plays the drawing effect.
                        val clear_seconds = GameSdk.getInstance().gameInfo.game_time_cfg?.clear_seconds ?: 0
                        // Example: left_seconds 10 and clear_seconds 3 give 7000 ms of
                        // placeholders, then the result. With left_seconds 3 or less, the result
                        // shows at once.
                        if (playInfo.roundBean.left_seconds > clear_seconds){ //显示开奖效果
                            showDrawing(playInfo.roundBean,(playInfo.roundBean.left_seconds - clear_seconds) * 1000)
                        }else{
                            showResult(playInfo.roundBean)
                        }
                    }
                }
            }
        }
    }


    override fun getViewName(): String {
        return javaClass.simpleName
    }

    override fun updateUserCoin(userInfo: GameUserInfo?, success: Boolean) {

    }

    override fun onPlayersInfo(playersInfo: GamePlayersInfo) {
        if (parent == null) {
            return
        }
        binding?.let {
            // The total bet count replaces the tip text only during betting. It uses the status of
            // the latest round update.
            if (status == GameStatus.BETTING.ordinal) {
                val gen = postGeneration
                post {
                    if (gen != postGeneration) return@post
                    it.resultTipText.text =
                        getString2(StringRes.luck_small_bet) + " " + playersInfo.all_bet_count
                }

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        GameSdk.getInstance().registerView(this)
        // Runs after registering, and hands the SDK listener a null game view.
        clearGameCallback()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        GameSdk.getInstance().unregisterView(this)
        // Unregistering first, then cancelling both timers and bumping the generation, leaves
        // nothing to update this view after detach.
        resetTimers()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    private fun bindViews() {
        binding = GameResultBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.apply {
            // Safe calls mean a layout without closeButton or rootLayout simply gets no handler.
            // mIShowControl is read at click time, so it may be set after binding.
            closeButton?.setOnClickListener {
                mIShowControl?.onDismissSmallWindow()
            }
        }

        binding?.apply {
            rootLayout?.setOnClickListener {
                mIShowControl?.onShowGameWindow()
            }
        }
    }

    private fun clearGameCallback() {
        //清除上一个游戏界面的回调
        GameSdk.getInstance().listener?.setGameView(null)
    }
}
