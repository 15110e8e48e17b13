/*
 * Connects a game SDK's data-source callbacks to the app. A bet submission becomes a BetInfo
 * request sent through GameInitializer, and any round change or update triggers a status fetch.
 * History, rank and statistics queries are forwarded with their callbacks unchanged. Window and
 * user events go to an optional GameWindowListener registered with setListener; until one is set,
 * fromType and sourceId return fallback values and the window callbacks do nothing.
 */
package com.brivovan.live.love.chatroom.helper.game

import androidx.lifecycle.ViewModel
import com.brameren.GameDataSource
import com.brameren.GameSdk
import com.brameren.GameStateDispatcher
import com.brameren.LuckyNumberManager
import com.mz.brameren.model.BetInfo
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.History
import com.mz.brameren.model.HistoryDetail
import com.mz.brameren.model.PlayInfo
import com.mz.brameren.model.RankInfo
import com.mz.brameren.model.Statistics
import com.mz.brameren.view.listener.ActionListener
import com.brivovan.live.numgame.GameInitializer
import com.brivovan.live.love.LoveClubApplication
import com.brivovan.live.love.navigation.Navigator

class ChatRoomBrameRenBridge : ViewModel(), GameDataSource<PlayInfo<GameRoundInfo>> {
    private var listener : GameWindowListener? = null

    fun setListener(listener: GameWindowListener?) {
        this.listener = listener
    }

    /**
     * A null playInfo or a null round sends nothing. Otherwise bout, lucky number and chosen level
     * come from the round, and the multiplier comes from LuckyNumberManager. The from and data_id
     * values are read from the SDK's own listener, not from this bridge's listener.
     */
    override fun submitBet(playInfo: PlayInfo<GameRoundInfo>?) {
        playInfo?.roundBean?.let {
            val betInfo = BetInfo().apply {
                this.bout = it.bout
                this.levelVal = LuckyNumberManager.instance.getMultiplier()
                this.lucky_num = it.lucky_num
                this.lv = it.chose_lv
                from = GameSdk.getInstance().listener.fromType()
                data_id = GameSdk.getInstance().listener.sourceId()
            }
            GameInitializer.bet(betInfo)
        }
    }

    /**
     * Game status is requested for every state change before the state is examined, so every state
     * value triggers the same fetch.
     */
    override fun onRoundStateChanged(roundId: Long, state: Int, playInfo: PlayInfo<GameRoundInfo>?) {
        GameInitializer.getGameStatus(playInfo)
        when (state) {
            GameStateDispatcher.LuckyRoundState.BETING.ordinal,
            GameStateDispatcher.LuckyRoundState.OPENING.ordinal -> {

            }

            GameStateDispatcher.LuckyRoundState.SETTLE.ordinal -> {
            }
        }
    }

    override fun onRoundUpdated(playInfo: PlayInfo<GameRoundInfo>?) {
        GameInitializer.getGameStatus(playInfo)
    }

    /**
     * Returns 1 when no listener has been registered.
     */
    override fun fromType(): Int {
        return listener?.fromType()?:1
    }

    override fun sourceId(): String {
        return listener?.sourceId().orEmpty()
    }

    override fun showUser(uid: String) {
        listener?.onShowUser(uid)
    }

    override fun onShowSmallGameWindow() {
        listener?.onShowSmallGameWindow()
    }

    override fun onCloseSmallGameWindow() {
        listener?.onCloseSmallGameWindow()
    }

    /**
     * The callback is invoked by GameInitializer, and its list parameter may be null.
     */
    override fun fetchHistory(type: Int, page: Int, callBack: (List<History>?) -> Unit) {
        GameInitializer.getHistory(type, page, callBack)
    }

    override fun fetchHistoryDetail(
        params: java.util.HashMap<String, String>,
        callBack: (HistoryDetail?) -> Unit
    ) {
        // History detail is served by the rank-detail request, with the params map passed through
        // as is.
        GameInitializer.getRankDetail(params, callBack)
    }

    override fun fetchRankList(ymd:String, callBack: (List<RankInfo>?) -> Unit) {
        GameInitializer.getRank(ymd, callBack)
    }

    override fun fetchStatistics(page:Int,callBack: (List<Statistics>?) -> Unit) {
        GameInitializer.getStatistics(page, callBack)
    }

    override fun openWallet() {
        Navigator.openWallet()
    }

    /**
     * Returns the listener held by the application instance, which is separate from the listener
     * set through setListener.
     */
    override fun getViewCallback(): ActionListener?{
        return LoveClubApplication.getInstance().brameRenListener
    }


}
