/*
 * Hosts the lucky-number betting sheet: it reacts to round pushes from GameSdk, runs the
 * countdown, the number spin and the result display, and turns keyboard picks into a bet
 * confirmation. onPlayInfo is the main entry point. It sends a betting round to startCountdown and
 * an opening round to showLuckyNumberAnimation or applyRound, then stores it in lastRound so
 * repeats of the same bout and status are skipped. LuckyNumberManager.instance is shared state:
 * clearRound sets isActive false to unlock betting, while resetRound and resetUiForPause set it
 * true, which makes refreshBetInfo return early. show and onDismiss register and unregister the
 * view with GameSdk, and onDestroyView tears down timers, sound and manager state.
 */
package com.mz.brameren.view.ui

import android.content.DialogInterface
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.brameren.GameSdk
import com.brameren.GameStateDispatcher.LuckyRoundState
import com.brameren.LuckyNumberManager
import com.brameren.R
import com.mz.brameren.binding.BrameRenBinding
import com.mz.brameren.model.BetInfo
import com.mz.brameren.model.GamePlayersInfo
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.GameUserInfo
import com.mz.brameren.model.PlayInfo
import com.mz.brameren.utils.DelayedTask
import com.mz.brameren.utils.DelayedTaskQueue
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.mz.brameren.view.LuckyKeyboardView
import com.mz.brameren.view.contract.GameAction
import com.mz.brameren.view.contract.IGameView
import com.mz.brameren.view.data.GameDataFragment
import com.mz.brameren.view.history.HistoryPagerFragment
import com.mz.brameren.view.ranking.RankPagerFragment
import com.mz.brameren.view.rule.GameRuleFragment

class BrameRenDialogFragment : BaseSheetFragment(), GameAction, IGameView {
    private var binding: BrameRenBinding?=null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Every delayed UI update and the task queue run on the main looper, so views are touched only
     * from the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val taskQueue = DelayedTaskQueue(mainHandler)
    private var betDialog: BetConfirmDialog? = null
    /**
     * Mirrors the keyboard's total coin as of the last refreshBetInfo; the add and reduce buttons
     * read it to decide their state.
     */
    var betCount = 0
    /**
     * The last round handled by onPlayInfo; it stays null until the first push after the view is
     * created, and that null is what allows restoreChosenNumbers to run.
     */
    private var lastRound:GameRoundInfo?=null

    private var soundPool: SoundPool? = null
    var streamId: Int = 0
    var soundId: Int = 0
    /**
     * Tracks onResume and onPause so that round pushes arriving while the sheet is in the
     * background are ignored.
     */
    private var resumed = false



    /**
     * Returns the result area to its idle state: it hides the win record, brings back the quick
     * picks, stops the win animation and frees the win sound.
     */
    private fun resetWinAnimation() {
        binding?.apply {
            winRecordView.hideWithAnimation()
            quickNumberView.show()
            winAnimView.setVisibility(View.GONE)
            winAnimView.cancelAnimation()
            winAnimView.clearAnimation()
            releaseSound()
        }
    }


    /**
     * Shows each bet button as active (alpha 1.0) or dimmed (0.4) without disabling it. Reduce is
     * active only when level minus one is a valid pick and either coins are counted or no numbers
     * are picked. Add is dimmed only when it cannot go higher and betCount is above zero; in every
     * other case it ends up active.
     */
    private fun updateBetButtons() {
        binding?.apply {
            val currentLevelTemp: Int = LuckyNumberManager.instance.getChosenLevel()
            // 检查当前倍数是否可以减少
            val isReduceEnabled: Boolean =
                LuckyNumberManager.instance.isValidPick(currentLevelTemp - 1)
            if (isReduceEnabled && (betCount > 0 || LuckyNumberManager.instance.getSelectedNums().size <= 0)) {
                // 检查当前倍数是否可以增加
                val isAddEnabled =
                    LuckyNumberManager.instance.canBetMore(LuckyNumberManager.instance.getChosenLevel() + 1)
                if (!isAddEnabled && betCount > 0) {
                    gameBetReduce.alpha = 1.0f
                    gameBetAdd.alpha = 0.4f
                    // Leaves the apply block early so the final line cannot set add back to
                    // active.
                    return@apply
                }
                gameBetReduce.alpha = 1.0f
            } else {
                gameBetReduce.alpha = 0.4f
            }
            gameBetAdd.alpha = 1.0f
        }
    }

    override fun setupBehavior(layout: FrameLayout?, behavior: RankBottomSheetBehavior<FrameLayout>) {
        behavior.state = 3
    }

    /**
     * Links this view to the SDK and swaps the small floating game window for the full sheet;
     * onDismiss undoes each of these steps.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        GameSdk.getInstance().registerView(this)
        GameSdk.getInstance().listener?.onCloseSmallGameWindow()
        GameSdk.getInstance().setGameShowing(true)
    }

    override fun getLogTag(): String {
        return javaClass.simpleName
    }

    override fun getLayoutRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("BrameRenDialogFragment","oncrateview")
        binding =BrameRenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun setupListeners(view: View) {
        binding?.apply {
            quickNumberView.gameAction = this@BrameRenDialogFragment
            keyboardView.gameAction = this@BrameRenDialogFragment
            numberView.reset()
            quickNumberView.reset()
            payButton.setOnClickListener(PayClickListener)
            gameBetAdd.setOnClickListener {
                onAddClick()
            }
            gameBetReduce.setOnClickListener {
                onReduceClick()
            }
            closeButton.setOnClickListener {
                dismiss()
            }
            // Tapping a finished round opens history on the page at index 1 for that bout; a null
            // round is ignored.
            winRecordView.callBack = { roundInfo->
                if (roundInfo!=null){
                    GameSdk.getInstance().onAction("Lucky_number_game_action", "click", "winView")
                    val df= HistoryPagerFragment(1,roundInfo.bout.toString())
                    // Uses the activity's fragment manager while attached and the child manager
                    // otherwise; the other sheet buttons follow the same rule.
                    df.show(activity?.supportFragmentManager?:childFragmentManager,"history")
                }
            }
            rankButton.setOnClickListener{
                GameSdk.getInstance().onAction("Lucky_number_game_action", "click", "rank")
                val df=RankPagerFragment()
                df.show(activity?.supportFragmentManager?:childFragmentManager,"rank")

            }
            dataButton.setOnClickListener {
                GameSdk.getInstance().onAction("Lucky_number_game_action", "click", "data")
                val df= GameDataFragment()
                df.show(activity?.supportFragmentManager?:childFragmentManager,"data")
            }

            historyButton.setOnClickListener {
                GameSdk.getInstance().onAction("Lucky_number_game_action", "click", "history")
                val df=HistoryPagerFragment()
                df.show(activity?.supportFragmentManager?:childFragmentManager,"history")

            }
            ruleButton.setOnClickListener {
                val df=GameRuleFragment()
                df.show(activity?.supportFragmentManager?:childFragmentManager,"game")
            }

            gameBetConfirm.setOnClickListener {
                GameSdk.getInstance().onAction("Lucky_number_game_action", "click", "betConfim")
                onBetCountChanged(betCount)
                submitBet(GameSdk.getInstance().roundInfo)
            }
        }
    }

    /**
     * Raises the multiplier level by one only if the manager allows that bet; the buttons are
     * refreshed in either case.
     */
    fun onAddClick() {
        GameSdk.getInstance().onSimpleAction("Lucky_number_game_add")
        val newLevel: Int = LuckyNumberManager.instance.getChosenLevel() + 1
        // 检查倍数是否可以增加
        if (LuckyNumberManager.instance.canBetMore(newLevel)) {
            LuckyNumberManager.instance.selectLevel(newLevel)
            refreshKeyboard()
        }
        updateBetButtons()
    }


    fun onReduceClick() {
        GameSdk.getInstance().onSimpleAction("Lucky_number_game_reduce")
        val newLevel = LuckyNumberManager.instance.getChosenLevel() - 1
        // Reduce does nothing while no numbers are picked or no coins are counted.
        if(LuckyNumberManager.instance.getSelectedNums().size<1||betCount<=0){
            return
        }else{
            // 检查倍数是否可以减少
            if (LuckyNumberManager.instance.isValidPick(newLevel)) {
                LuckyNumberManager.instance.selectLevel(newLevel)
                updateBetButtons()
                refreshKeyboard()
            }
        }

    }

    /**
     * Copies the keyboard total into betCount and shows it, unless the round is locked through
     * isActive. For example, a total of 50 against a balance of 30 shows the insufficient-money
     * text, as does any balance of zero or below.
     */
    fun refreshBetInfo(isReset: Boolean) {
        if(LuckyNumberManager.instance.isActive){
            return
        }
        binding?.apply {
            val totalCoin = keyboardView.getTotalCoin()
            betCount= totalCoin
            Log.d("refcoin","$totalCoin:${GameSdk.getInstance().roundInfo.userInfo.user_coin} ${LuckyNumberManager.instance.getChosenLevel()} ${LuckyNumberManager.instance.getMultiplier()}")

            if(totalCoin> GameSdk.getInstance().roundInfo.userInfo.user_coin||GameSdk.getInstance().roundInfo.userInfo.user_coin<=0){
                bettingCoin.text = getString(R.string.luck_insufficient_money)
            }else{
                if(GameSdk.getInstance().roundInfo.userInfo.user_coin>0){
                    val txtBet= getString(R.string.luck_betting)
                    bettingCoin.text = String.format(txtBet,totalCoin)
                }else{
                    bettingCoin.text = getString(R.string.luck_insufficient_money)
                }

            }
            gameNumSelect.text=LuckyNumberManager.instance.getRoundInfo().lucky_num.size.toString()
            updateBetButtons()
        }
    }

    fun onBetCountChanged(count: Int) {

    }

    /**
     * Applies the balance after a 300 ms delay. The bet label is recomputed only while the confirm
     * button is disabled; the balance text is updated whenever userInfo is not null.
     */
    override fun updateUserCoin(userInfo: GameUserInfo?, isAnim: Boolean) {
        mainHandler.postDelayed(object : Runnable{
            override fun run() {
                if(null!=userInfo){
                    binding?.apply {
                        if(!gameBetConfirm.isEnabled){
                            val totalCoin = keyboardView.getTotalCoin()
                            bettingCoin.text = if(totalCoin> GameSdk.getInstance().roundInfo.userInfo.user_coin){
                                getString(R.string.luck_insufficient_money)
                            }else{
                                val txtBet= getString(R.string.luck_betting)
                                String.format(txtBet,totalCoin)
                            }
                        }
                    }
                    binding?.balanceText?.text = "${userInfo.user_coin}"
                }

                mainHandler.removeCallbacks(this)
            }
        },300)

    }
    /**
     * Skips rounds flagged as socket-synced and any push that arrives while the fragment is not
     * added or not resumed.
     */
    override fun onPlayInfo(gamePlayInfo: PlayInfo<GameRoundInfo>) {
        val roundBean = gamePlayInfo.roundBean?:return
        val userInfo = gamePlayInfo.userInfo
        if (roundBean.isIs_socket_sync) {
            return
        }
        if(isAdded&&resumed){

            val delayedTask = object : DelayedTask {
                // Delay in milliseconds: the seconds left, raised to at least 1, times 1000. For
                // example, 0 s gives 1000 and 12 s gives 12000. With no network it is a fixed
                // 5000.
                override fun getDelay(): Long {
                    val seconds = roundBean.left_seconds.coerceAtLeast(1L)
                    // 无网络时5秒后重试
                    return (if(!NetworkUtil.isNetAvailable(context)){
                        5L
                    }else{
                        seconds
                    })*1000
                }
                // When the delay ends, the listener is told the bout and status together with the
                // SDK's current round info.
                override fun run(): Boolean {
                    GameSdk.getInstance().listener.onRoundStateChanged(
                        roundBean.bout, roundBean.status,
                        GameSdk.getInstance().roundInfo
                    )
                    return false
                }
            }
            if (visible!=null) {
                // Only one round task is pending at a time; a new push cancels the one already
                // scheduled.
                taskQueue.cancelScheduled()
                taskQueue.enqueue(delayedTask, true)
            }
            updateUserCoin(userInfo, true)
            // Any status other than OPENING goes to the countdown.
            if (roundBean.status == LuckyRoundState.BETING.ordinal || roundBean.status != LuckyRoundState.OPENING.ordinal) {
                startCountdown(roundBean)
            } else {
                binding?.gameTimer?.apply {
                    text=getString(R.string.luck_wining)
                }
                // While numbers are being drawn, the chosen level is set to -1.
                LuckyNumberManager.instance.setChosenLevel(-1)

                val clearTime=if(GameSdk.getInstance().gameInfo.game_time_cfg!=null){
                    GameSdk.getInstance().gameInfo.game_time_cfg.clear_seconds.toLong()
                }else{
                    0L
                }
                // If more than the clear window is left, the spin waits out the difference before
                // landing. For example, 8 s left with a clear window of 3 spins for 5000 ms;
                // otherwise the result is shown at once.
                if(roundBean.left_seconds>clearTime){
                    showLuckyNumberAnimation(roundBean,(roundBean.left_seconds-clearTime)*1000)
                }else{
                    applyRound(roundBean,true)
                }
            }


            // Stored only after the handlers above have run, so their isSameRound checks compare
            // against the previous round.
            lastRound=roundBean
        }
    }

    private var visible:Boolean?=false
    override fun onResume() {
        super.onResume()
        visible=true
        resumed=true
        // Each resume tells the listener to drop its round update by passing null.
        clearGameCallback()
    }

    override fun onPause() {
        super.onPause()
        resumed=false
    }
    /**
     * Starts a fresh betting phase: it clears picks and results, hides the player stats and counts
     * down once per second from left_seconds.
     */
    private fun startCountdown(roundBean: GameRoundInfo) {
        if(isSameRound(roundBean)){
            return
        }
        clearRound()
        showPlayers(null,true)

        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(roundBean.left_seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding?.gameTimer?.apply {
                    text=""+ millisUntilFinished / 1000 +"s"
                }
            }

            // When time runs out, the numbers spin with no end until an opening round lands them.
            override fun onFinish() {
                countDownTimer?.cancel()
                countDownTimer=null
                binding?.numberView?.spinForever()
            }
        }.also{it.start()}

        // If the user had already bet in this round before the sheet opened, their picks are
        // restored and betting is locked.
        if(roundBean.is_bet==1&&lastRound==null){
            restoreChosenNumbers(roundBean)
            resetRound()
        }
    }
    /**
     * Two rounds count as the same only when both bout and status match; with no previous round
     * the result is false.
     */
    fun isSameRound(roundInfo: GameRoundInfo):Boolean{
        return lastRound?.let {
            (it.bout == roundInfo.bout && roundInfo.status == it.status)
        } ?:false
    }

    /**
     * Spins the three number reels onto lucky_num[0..2] over the given delay and then shows the
     * result, so lucky_num must hold at least three entries. A round without a bet first clears
     * the old picks.
     */
    private fun showLuckyNumberAnimation(roundBean: GameRoundInfo,delay:Long) {

        if(isSameRound(roundBean)){
            return
        }
        if(roundBean.is_bet==1&&lastRound==null){
            restoreChosenNumbers(roundBean)
        }
        if(roundBean.is_bet!=1){
            clearRound()
        }
        resetRound()
        binding?.apply {
            numberView?.spinTo(roundBean.lucky_num[0], roundBean.lucky_num[1], roundBean.lucky_num[2],delay){
                applyRound(roundBean,false)
            }
        }

    }


    /**
     * With isInit true the numbers are set directly with no spin, and a repeat of the same round
     * is ignored. The spin callback passes false, so it always shows the result.
     */
    private fun applyRound(roundBean: GameRoundInfo,isInit:Boolean) {
        if(isSameRound(roundBean)&&isInit){
            return
        }
        if(roundBean.is_bet==1&&lastRound==null){
            restoreChosenNumbers(roundBean)
        }
        resetUiForPause()
        if(isInit){
            binding?.apply {
                numberView?.setNumbers(roundBean.lucky_num[0], roundBean.lucky_num[1], roundBean.lucky_num[2])
            }
        }


        showRoundResult(roundBean)

    }

    /**
     * Posted 500 ms later. When hidden, the stats panel is emptied; otherwise it shows the total
     * bet count and total coins from players.
     */
    fun showPlayers(players: GamePlayersInfo?, isHide: Boolean){
        mainHandler.postDelayed({
            binding?.apply {
                if(isHide){
                    gameInfo.visibility=View.GONE
                    gamePlayingPeople.text=""
                    gameTotalCoin.text=""
                }else{
                    gameInfo.visibility=View.VISIBLE
                    gamePlayingPeople.text=players?.all_bet_count.toString()
                    gameTotalCoin.text=players?.all_bet_coins.toString()
                }

            }
        },500)
    }

    /**
     * Plays the win animation and sound only when the user bet and won coins. It then passes the
     * sum of the lucky numbers to the keyboard; for example, 3, 5 and 2 highlight 10.
     */
    private fun showRoundResult(roundBean: GameRoundInfo) {
        val roundInfo = roundBean
        binding?.apply {
            quickNumberView.hide()
            winRecordView.showRound(roundInfo)
            if(roundInfo.is_bet==1 && roundInfo.win_coin>0) {
                winAnimView.setVisibility(View.VISIBLE)
                winAnimView.playAnimation()
                loadWinSound()
            }

            var totalAmount = 0
            for (amount in roundInfo.lucky_num) {
                totalAmount += amount
            }
            keyboardView.refreshItem(totalAmount)
        }
    }

    override fun onSelectMode(mode: LuckyKeyboardView.SelectMode) {
        binding?.apply {
            keyboardView?.applyMode(mode)
        }
        refreshBetState()
    }

    override fun onQuickSelect(mode: LuckyKeyboardView.SelectMode) {
        binding?.apply {
            quickNumberView?.setSelection(mode, false)
        }
        refreshBetState()
    }

    /**
     * A status of 0 means the bet was accepted and locks the betting UI; -5 opens the wallet; any
     * other status is ignored.
     */
    override fun onBetInfo(betInfo: BetInfo?) {
        if(betInfo==null){
            return
        }
        when (betInfo.status) {
            0->run {
                resetRound()
            }
            -5->run {
                GameSdk.getInstance().onAction("Lucky_number_game_pay","click", "server")
                GameSdk.getInstance().listener.openWallet()
            }
            else->run{

            }
        }
    }

    override fun refreshBetState() {
        refreshBetInfo(true)
    }

    override fun clearGameCallback() {
        if(GameSdk.getInstance().listener!=null){
            GameSdk.getInstance().listener.onRoundUpdated(null)
        }
    }

    /**
     * Unlocks betting (isActive false) before refreshBetState, so the bet label is recomputed from
     * the emptied keyboard.
     */
    override fun clearRound() {
        LuckyNumberManager.instance.isActive=false
        binding?.apply {
            quickNumberView?.reset()
            keyboardView.resetAll()
            animView.resetAlpha()
            animView.show()
            numberView.reset()
            resetWinAnimation()
            refreshBetState()
        }
    }

    /**
     * Locks betting and hides the animation view; resetRound is the same except that it keeps that
     * view shown and also resets the win display.
     */
    override fun resetUiForPause() {
        LuckyNumberManager.instance.isActive=true
        binding?.apply {
            betDialog?.dismiss()
            keyboardView?.dim()
            quickNumberView.resetWithFade()
            animView.animateDim()
            animView.hide()
            refreshBetState()
        }
    }

    override fun resetRound() {
        LuckyNumberManager.instance.isActive=true
        binding?.apply {
            betDialog?.dismiss()
            keyboardView?.dim()
            quickNumberView?.resetWithFade()
            animView?.animateDim()
            animView?.show()
            resetWinAnimation()
            refreshBetState()
        }
    }

    override fun refreshKeyboard() {
        binding?.keyboardView?.refreshAll()
        refreshBetState()
    }

    /**
     * Reloads a bet the user made before the sheet opened: it shows the chosen numbers, their
     * count and the bet coins. It acts only when the round has a bet and no earlier round has been
     * seen.
     */
    fun restoreChosenNumbers(roundBean: GameRoundInfo) {
        if(roundBean.is_bet==1&&lastRound==null){
            LuckyNumberManager.instance.setChosenLevel(-1)
            binding?.keyboardView?.selectNumbers(roundBean.chose_num)
            binding?.gameNumSelect?.text=roundBean.chose_num.size.toString()
            binding?.bettingCoin?.text=roundBean.bet_coins.toString()
        }
    }

    /**
     * Player totals are shown only before the first round is handled or while the last round is
     * still in betting.
     */
    override fun onPlayersInfo(players: GamePlayersInfo) {
        // Update players info display
        if(lastRound==null||(lastRound!=null&&lastRound!!.status==LuckyRoundState.BETING.ordinal)){
            showPlayers(players,false)
        }
    }

    /**
     * Ignores its argument and bets the keyboard's total on the manager's round. A total of zero
     * does nothing, and a total above the balance opens the wallet instead.
     */
    override fun submitBet(playInfo: PlayInfo<GameRoundInfo>) {
        var info = PlayInfo<GameRoundInfo>()
        LuckyNumberManager.instance.getRoundInfo().bet_coins= binding!!.keyboardView.getTotalCoin()
        if (LuckyNumberManager.instance.getRoundInfo().bet_coins <= 0) {
            return
        }
        if(LuckyNumberManager.instance.getRoundInfo().bet_coins>GameSdk.getInstance().roundInfo.userInfo.user_coin){
            GameSdk.getInstance().onAction("Lucky_number_game_pay","click", "coin_less")
            if(GameSdk.getInstance().listener!=null){
                GameSdk.getInstance().listener.openWallet()
            }
            return
        }
        GameSdk.getInstance().onAction("Lucky_number_bet_button","click", "end")
        info.roundBean=LuckyNumberManager.instance.getRoundInfo()
        // The confirm dialog is created once, with the info of the first submit, and is reused
        // after that.
        if(null==betDialog){
            betDialog=context?.let {
                BetConfirmDialog(it,info)
            }
        }
        betDialog?.setCallback(NoOpIntCallback)
        if(betDialog?.isShowing==true){
            return
        }
        betDialog?.show()
    }

    /**
     * releaseSound nulls the pool, so each call builds a new one-stream SoundPool. Playback at
     * volume 0.3, with no looping, starts only when loading completes with status 0.
     */
    fun loadWinSound() {
        releaseSound()
        if (soundPool == null) {
            soundPool = SoundPool(1, AudioManager.STREAM_RING, 0)
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                if (soundId != 0 && status == 0) {
                    streamId = soundPool.play(soundId, 0.3f, 0.3f, 1, 0, 1f)
                }
            }
        }
        soundId = soundPool!!.load(context, R.raw.game_win, 1)
    }
    /**
     * Stops the countdown, drops all queued round tasks and frees the sound.
     */
    fun releaseResources() {
        visible=true
        countDownTimer?.cancel()
        countDownTimer=null
        taskQueue.clear()
        releaseSound()
    }

    fun releaseSound() {
        if (streamId != 0) {
            soundPool?.stop(streamId)
        }
        if (soundId != 0) {
            soundPool?.unload(soundId)
        }
        soundPool?.release()
        soundPool?.setOnLoadCompleteListener(null)
        soundPool = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        GameSdk.getInstance().unregisterView(this)
        GameSdk.getInstance().listener?.onShowSmallGameWindow()
        GameSdk.getInstance().setGameShowing(false)
    }

    /**
     * Detaches the view callbacks and resets the manager. Setting lastRound to null lets a newly
     * created view restore an existing bet.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        visible=false
        resumed=false
        binding?.apply {
            quickNumberView.gameAction = null
            keyboardView.gameAction = null
        }
        releaseResources()
        LuckyNumberManager.instance.reset()
        lastRound=null
        binding = null
    }

}
