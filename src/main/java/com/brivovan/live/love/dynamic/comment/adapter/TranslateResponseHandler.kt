/*
 * Handles the server reply to one translation request made from ChildCommentProvider. Every path
 * clears isTranslating and refreshes the whole adapter, so the row rebinds and redraws from the
 * model. A usable result stores the translation and marks it shown. A server error toasts its msg,
 * and a network failure toasts a fixed message.
 */
package com.brivovan.live.love.dynamic.comment.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.R
import com.brivovan.live.keep.bean.dynamic.TranslateModel
import com.brivovan.live.keep.bean.http.TranslateResponse
import com.brivovan.live.love.util.CommonUtils

class TranslateResponseHandler(
    private val model: TranslateModel,
    private val holder: BaseViewHolder,
    clazz: Class<*>
) : JSONHttpResponseHandler<Any>(clazz) {


    override fun onSuccess(response: HttpBaseResponse) {
        // This cast holds because requestTranslation passes TranslateResponse::class.java as
        // clazz.
        val httpResponse = response as TranslateResponse

        // Success needs result 1 and non-null data and output; anything else takes the error
        // branch.
        if (httpResponse.result == 1 && httpResponse.data != null && httpResponse.data.output != null) {
            model.translate_content = httpResponse.data.output
            model.isShowTransContent = true
            model.isTranslating = false
            // 刷新列表
            holder.adapter.notifyDataSetChanged()
        } else {
            // 允许再次请求翻译
            model.isTranslating = false
            // isShowTransContent stays false, so the rebind shows the original text and the
            // translate label, and the next tap can request again.
            holder.adapter.notifyDataSetChanged()
            CommonUtils.showToast(response.msg)
        }
    }

    override fun onFailure(httpError: Throwable) {
        model.isTranslating = false
        // 刷新列表
        holder.adapter.notifyDataSetChanged()
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
    }
}
