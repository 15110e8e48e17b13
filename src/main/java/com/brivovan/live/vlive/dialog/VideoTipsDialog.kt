/*
 * Non-cancelable tip dialog built from a VideoTipsInfo, whose title fills the text view and whose
 * tips text labels the button. Tapping the button opens the page given by uri_type and uri_param
 * through Navigator, then dismisses. That tap is the dialog's own way to close, since back presses
 * and outside touches are turned off.
 */
package com.brivovan.live.vlive.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.http.LiveStatusResponse
import com.brivovan.live.love.navigation.Navigator
import java.lang.ref.WeakReference

/**
 * @description 视频提示弹窗
 * @param context Context
 * @param tipsInfo VideoTipsInfo
 */
class VideoTipsDialog(context: Context, val tipsInfo: LiveStatusResponse.VideoTipsInfo) : Dialog(context, R.style.msDialogTheme) {

    init {
        window?.let {
            it.setContentView(R.layout.dialog_live_video_tips_layout)
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    private fun bindViews() {
        val btn = findViewById<Button>(R.id.bt_tip_ok)!!
        btn.text = tipsInfo.tips
        btn.setOnClickListener {
            Navigator.openPage(WeakReference(context), this.tipsInfo.uri_type, this.tipsInfo.uri_param)
            dismiss()
        }
        val title = findViewById<TextView>(R.id.tv_tip)!!
        title.text = tipsInfo.title
    }

    /**
     * Views are looked up here, after the content view is attached, rather than in init. Each
     * attach binds them again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindViews()
    }

}
