package com.mz.brameren.view.ui

/**
 * Callback handed to BetConfirmDialog. The int it receives is ignored.
 */
internal object NoOpIntCallback : (Int) -> Unit {
    override fun invoke(p1: Int): Unit = onIntValue(p1)

    fun onIntValue(ignored: Int) {
        // No-op callback for the bet dialog.
    }
}
