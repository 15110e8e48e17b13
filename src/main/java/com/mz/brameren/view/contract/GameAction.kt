package com.mz.brameren.view.contract

import com.mz.brameren.view.LuckyKeyboardView

/**
 * Selection changes passed between the keyboard and the quick picks through the game sheet: a
 * quick pick applies its mode to the keyboard, and a keyboard selection shows as a quick pick.
 */
interface GameAction {
    fun onSelectMode(mode: LuckyKeyboardView.SelectMode)

    fun onQuickSelect(mode: LuckyKeyboardView.SelectMode)
}
