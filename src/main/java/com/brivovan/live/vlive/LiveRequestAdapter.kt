/*
 * Binds each task entry of the live-request response into a layout_verify_info row, filling its
 * content, tips and button texts. The button's look and enabled state follow the task status.
 * Tapping the button hands the task's uri_type and uri_param to Navigator.
 */
package com.brivovan.live.vlive

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivovan.live.R
import com.brivovan.live.keep.bean.http.LiveRequestNewResponse
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import java.lang.ref.WeakReference

class LiveRequestAdapter : BaseQuickAdapter<LiveRequestNewResponse.DataBean.TaskListBean, BaseViewHolder>(R.layout.layout_verify_info) {

    override fun convert(helper: BaseViewHolder, bean: LiveRequestNewResponse.DataBean.TaskListBean?) {
        helper.setText(R.id.tv_avatar_score, bean?.content)

        helper.setText(R.id.tv_avatar_term, bean?.tips)

        helper.setText(R.id.tv_to_avatar_score, bean?.btn_title)
        val tvToAvatarScore: TextView = helper.getView(R.id.tv_to_avatar_score)
        // Status 0 gives an enabled button with white text; 1 or 2 disables it with grey styling.
        // Any other value, or a null bean, leaves whatever styling the recycled view already had.
        if (bean?.status == 0) {
            tvToAvatarScore.isEnabled = true
            tvToAvatarScore.setTextColor(CommonUtils.getColor(helper.itemView.context, R.color.white))
            tvToAvatarScore.setBackgroundResource(R.drawable.shape_superior_bt_bg)
        } else if (bean?.status == 1 || bean?.status == 2){
            tvToAvatarScore.isEnabled = false
            tvToAvatarScore.setTextColor(CommonUtils.getColor(helper.itemView.context, R.color.blue_grey_700))
            tvToAvatarScore.setBackgroundResource(R.drawable.shape_round_f5f5f5_bg)
        }

        tvToAvatarScore.setOnClickListener {
            Navigator.openPage(WeakReference(helper.itemView.context), bean?.uri_type, bean?.uri_param)
        }
    }

}
