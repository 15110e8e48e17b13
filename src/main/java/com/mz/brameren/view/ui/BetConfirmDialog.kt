package com.mz.brameren.view.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.brameren.GameSdk
import com.brameren.StringRes
import com.mz.brameren.binding.BetSureDialogBinding
import com.mz.brameren.model.GameRoundInfo
import com.mz.brameren.model.PlayInfo

/**
 * Asks the user to confirm his bet (the picked numbers and the stake). OK hands the bet to the
 * host and tells the callback the stake; the close icon only dismisses.
 */
class BetConfirmDialog(context: Context, private val info: PlayInfo<GameRoundInfo>) : Dialog(context) {
    private val binding = BetSureDialogBinding.inflate(LayoutInflater.from(context), null, false)
    private var callback: ((Int) -> Unit)? = null

    init {
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { dismiss() }
        binding.okText.setOnClickListener {
            dismiss()
            val round = info.roundBean ?: return@setOnClickListener
            GameSdk.getInstance().listener?.submitBet(info)
            callback?.invoke(round.bet_coins)
        }
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    override fun show() {
        info.roundBean?.let {
            binding.contentText.text = String.format(context.getString(StringRes.luck_bet_sure_content), it.lucky_num.toString(), it.bet_coins)
        }
        super.show()
    }
}
