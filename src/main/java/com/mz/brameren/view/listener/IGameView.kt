package com.mz.brameren.view.listener

import com.mz.brameren.model.BetInfo
import com.mz.brameren.model.GamePlayersInfo
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.GameUserInfo
import com.mz.brameren.model.PlayInfo

/**
 * A game view registered with GameSdk under its name: it receives rounds, bet answers, user coin
 * changes and bet totals.
 */
interface IGameView {
    fun getViewName(): String = javaClass.name

    fun onPlayInfo(playInfo: PlayInfo<GameRoundInfo>)

    fun onBetInfo(betInfo: BetInfo?)

    fun updateUserCoin(userInfo: GameUserInfo?, isAnim: Boolean)

    fun onPlayersInfo(players: GamePlayersInfo)
}
