/*
 * Non-cancelable tip dialog whose confirm button runs a callback supplied through setCallback and
 * then closes. The layout is set in init. The click listener is bound when the dialog attaches to
 * a window, once its views can be found.
 */
package com.brivovan.live.vlive.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import com.brivovan.live.R

/**
 * @description 封面提示弹窗
 */
class CoverTipDialog(context: Context) : Dialog(context, R.style.msDialogTheme) {

    init {
        window?.let {
            it.setContentView(R.layout.dialog_live_cover_tip)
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
        findViewById<Button>(R.id.bt_tip_ok)!!.setOnClickListener {
            // If no callback was set, the OK button does nothing and the dialog stays open,
            // because dismiss sits inside the run block.
            confirmCallback?.run {
                invoke()
                dismiss()
            }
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
