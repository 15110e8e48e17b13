/*
 * Switches a post or comment between its original and translated text. The current choice and the
 * fetched translation are stored on the TranslateModel, so a later rebind redraws the same state.
 * A normal bind only paints that state and installs a click handler, and the handler re-enters
 * with isAction true to flip it. When no translation is cached, the flip starts an HTTP request.
 * Its callbacks update the model and call notifyDataSetChanged, so the new text appears through
 * the next bind rather than by writing to the views directly.
 */
package com.brivovan.live.love.dynamic.comment.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.HttpRestClient
import com.mt.http.net.JSONHttpResponseHandler
import com.brivovan.live.R
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.Dynamic
import com.brivovan.live.keep.bean.dynamic.DynamicComment
import com.brivovan.live.keep.bean.dynamic.TranslateModel
import com.brivovan.live.keep.bean.http.TranslateResponse
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.util.CommonUtils

object TranslateHelper {
    /**
     * 显示原文或译文，并处理翻译按钮的点击
     */
    fun bindTranslate(
        holder: BaseViewHolder,
        position: Int,
        textView: TextView,
        translateView: TextView,
        model: TranslateModel,
        isAction: Boolean = false
    ) {
        updateTranslateView(holder, position, textView, translateView, model, isAction)
    }

    private fun updateTranslateView(
        holder: BaseViewHolder,
        position: Int,
        textView: TextView,
        translateView: TextView,
        model:  TranslateModel,
        isAction: Boolean = false
    ) {
        // Any model that is not a Dynamic is cast to DynamicComment, so any other TranslateModel
        // type would throw a ClassCastException here.
        val originalContent = when (model) {
            is Dynamic -> model.content
            else -> (model as DynamicComment).content
        }

        val isShowTransContent = model.isShowTransContent
        val actualTransContent =  model.translate_content

        // On a normal bind, the translation shows only when the flag is set and the cached text is
        // non-empty; otherwise the original shows.
        if (!isAction) {
            if (isShowTransContent && !TextUtils.isEmpty(actualTransContent)) {
                textView.text = actualTransContent
                translateView.text = CommonUtils.getString(R.string.view_original)
            } else {
                textView.text = originalContent
                translateView.text = CommonUtils.getString(R.string.translation_full_text)
            }

            // The handler captures this position and model. Each tap re-enters with isAction true
            // and acts on the flag as it stands at that moment.
            translateView.setOnClickListener {
                bindTranslate(holder, position, textView, translateView, model, true)
            }
        } else {
            // Flip cases: if hidden with a cached translation, show it; if hidden with none, fetch
            // it; if shown, return to the original.
            if (!isShowTransContent) {
                if (!TextUtils.isEmpty(actualTransContent)) {
                    textView.text = actualTransContent
                    model.isShowTransContent = true
                    translateView.text = CommonUtils.getString(R.string.view_original)
                } else {
                    translateView.text = CommonUtils.getString(R.string.loading)
                    // The text stays original while loading, and the button reads "loading" until
                    // a callback triggers a rebind.
                    requestTranslation(holder, position, originalContent, model)

                }
            } else {
                translateView.text = CommonUtils.getString(R.string.translation_full_text)
                model.isShowTransContent = false
                textView.text = originalContent
            }
        }
    }

    /**
     * 请求翻译接口
     */

    private fun requestTranslation(
        holder: BaseViewHolder,
        position: Int,
        input: String,
        model:  TranslateModel
    ) {
        // Repeated taps during a request return early. Both callbacks clear the flag, so a failed
        // request can be retried.
        if (model.isTranslating)
            return

         model.isTranslating = true

        val rp = CommonUtils.getBaseParams()
        rp.put("input", input)
        val loginInfo = UserLoginInfo.getInstance()
        // target_uid is the logged-in user's uid sent as a string.
        rp.put("target_uid", loginInfo.uid.toString() + "")

        HttpRestClient.post(
            ApiUrls.getUrl(ApiUrls.TRANSLATE),
            RequestParams(rp),
            object : JSONHttpResponseHandler<Any>(TranslateResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    model.isTranslating = false
                    // After a failure the flag to show the translation is still false, so the
                    // rebind restores the "translation_full_text" label and the original text.
                    holder.adapter.notifyDataSetChanged()
                    CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    val res = response as TranslateResponse
                    // A result is used only when result is 1 and output is non-null. Otherwise
                    // the list is rebound without a translation and the server message is shown.
                    if (res.result == 1 && res.data != null && res.data.output != null) {
                        model.translate_content = res.data.output
                        model.isShowTransContent = true
                        model.isTranslating = false
                        // This rebind shows the translation because the flag is set. If output is
                        // an empty string, the bind still shows the original.
                        holder.adapter.notifyDataSetChanged()
                    } else {
                        model.isTranslating = false
                        holder.adapter.notifyDataSetChanged()
                        CommonUtils.showToast(response.msg)
                    }
                }
            })
    }

}
