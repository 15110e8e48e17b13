/*
 * Non-cancelable first-use tip dialog with two buttons. The confirm button runs the setCallback
 * callback and then closes, and the later button just closes. The layout is applied in init, and
 * listeners are bound when the dialog attaches to its window.
 */
package com.brivovan.live.vlive.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import com.brivovan.live.R

/**
 * @description 首次使用提示弹窗
 */
class FirstTipDialog(context: Context) : Dialog(context, R.style.msDialogTheme) {

    init {
        window?.let {
            it.setContentView(R.layout.dialog_live_cover_first_tip)
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    /**
     * 确认按钮回调
     */
    private var confirmCallback: (() -> Unit)? = null

    /**
     *  绑定监听器
     */
    private fun bindListeners() {
        findViewById<Button>(R.id.bt_first_tip_ok)!!.setOnClickListener {
            // Without a callback the confirm button neither runs anything nor dismisses. Only the
            // later button can then close the dialog, since back presses and outside touches are
            // disabled.
            confirmCallback?.run {
                invoke()
                dismiss()
            }
        }
        findViewById<Button>(R.id.bt_first_tip_later)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 添加回调
     * @param callback Method
     */
    fun setCallback(callback: () -> Unit) {
        this.confirmCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindListeners()
    }

}
