package com.brivovan.live.love.chatroom.helper.game

import androidx.lifecycle.z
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
import com.mz.brameren.view.game.GameView
import com.brivovan.live.game.GameInitializer
import com.brivovan.live.love.LoveClubApplication
import com.brivovan.live.love.navigation.Navigator

/**
 * Supplies bets, history, ranks and window events to the lucky game SDK. Room-specific values come
 * from the listener.
 */
class ChatRoomBrameRenBridge : z(), GameDataSource<PlayInfo<GameRoundInfo>> {
    private var listener : GameWindowListener? = null

    fun setListener(listener: GameWindowListener?) {
        this.listener = listener
    }

    override fun submitBet(playInfo: PlayInfo<GameRoundInfo>?) {
        // Without a play info or round bean, no bet is built or submitted.
        playInfo?.roundBean?.let {
            val betInfo = BetInfo().apply {
                this.bout = it.bout
                // Round and choice come from the round bean, but the multiplier comes from the
                // shared LuckyNumberManager, not the round.
                this.levelVal = LuckyNumberManager.lazy.multiplier
                this.lucky_num = it.lucky_num
                this.lv = it.chose_lv
                from = GameSdk.shared().dataSource().fromType()
                data_id = GameSdk.shared().dataSource().sourceId()
            }
            GameInitializer.submitBet(betInfo)
        }
    }

    override fun onRoundStateChanged(roundId: Long, state: Int, playInfo: PlayInfo<GameRoundInfo>?) {
        // Play info is forwarded on every state change, before the state is inspected.
        GameInitializer.updatePlayInfo(playInfo)
        when (state) {
            // States are matched by enum ordinal, so reordering LuckyRoundState changes which
            // branch a value hits.
            GameStateDispatcher.LuckyRoundState.BETING.ordinal,
            GameStateDispatcher.LuckyRoundState.OPENING.ordinal -> {

            }

            GameStateDispatcher.LuckyRoundState.SETTLE.ordinal -> {
            }
        }
    }

    override fun onRoundUpdated(playInfo: PlayInfo<GameRoundInfo>?) {
        GameInitializer.updatePlayInfo(playInfo)
    }

    override fun fromType(): Int {
        // Falls back to 1 when no listener is set.
        return listener?.fromType()?:1
    }

    override fun sourceId(): String {
        // Empty when there is no listener or it returns null.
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

    override fun fetchHistory(page: Int, pageSize: Int, callBack: (List<History>?) -> Unit) {
        GameInitializer.fetchHistory(page, pageSize, callBack)
    }

    override fun fetchHistoryDetail(
        params: java.util.HashMap<String, String>,
        callBack: (HistoryDetail?) -> Unit
    ) {
        GameInitializer.fetchHistoryDetail(params, callBack)
    }

    override fun fetchRankList(ymd:String, callBack: (List<RankInfo>?) -> Unit) {
        GameInitializer.fetchRankList(ymd, callBack)
    }

    override fun fetchStatistics(size:Int,callBack: (List<Statistics>?) -> Unit) {
        GameInitializer.fetchStatistics(size, callBack)
    }

    override fun openWallet() {
        Navigator.openWallet()
    }

    override fun getGameView(): GameView?{
        return LoveClubApplication.getApplication().brameRenListener
    }


}
