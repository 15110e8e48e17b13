package com.mz.brameren.view.contract

import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.PlayInfo

/**
 * The game sheet's side of the game: a registered game view that also resets its board between
 * rounds and submits bets.
 */
interface IGameView : com.mz.brameren.view.listener.IGameView {
    fun refreshBetState()

    fun clearGameCallback()

    fun clearRound()

    fun resetUiForPause()

    fun resetRound()

    fun refreshKeyboard()

    fun submitBet(playInfo: PlayInfo<GameRoundInfo>)
}
