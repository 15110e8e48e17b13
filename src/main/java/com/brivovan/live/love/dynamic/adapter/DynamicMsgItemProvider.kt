/*
 * Binds one interactive message row: avatar, nickname, sex-and-level badge, time and text, plus a
 * preview picture taken from the linked dynamic. The avatar, content area and preview picture are
 * registered as child click targets, so the owning adapter's child-click listener gets taps on
 * them. The adapter picks this provider for items whose view type is DYNAMIC_MSG_TYPE.
 */
package com.brivovan.live.love.dynamic.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.brivovan.live.R
import com.brivovan.live.keep.bean.http.dynamic.DynamicLoveMsgResponse
import com.brivovan.live.love.dynamic.comment.model.DynamicMsgType
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

class DynamicMsgItemProvider : BaseItemProvider<DynamicLoveMsgResponse.InteractiveMsgData, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: DynamicLoveMsgResponse.InteractiveMsgData?, position: Int) {
        // A null item, or an item whose dynamic_msg is null, skips all binding for this row.
        if (data != null) {
            val mDynamicLoveMsg = data.dynamic_msg
            mDynamicLoveMsg?.let { mDynamicLoveMsg ->
                ImageLoader.loadImage(helper.getView(R.id.dynamic_msg_list_item_photo), mDynamicLoveMsg.appface)
                helper.setText(R.id.dynamic_msg_list_item_nickname, mDynamicLoveMsg.uname)
                CommonUtils.setSexAndLevel(helper.getView(R.id.dynamic_list_item_level), mDynamicLoveMsg.sex.toInt(), mDynamicLoveMsg.level)
                helper.setText(R.id.dynamic_msg_list_item_time, mDynamicLoveMsg.time)
                helper.setText(R.id.msg_content, mDynamicLoveMsg.content)
                helper.addOnClickListener(R.id.dynamic_msg_list_item_photo)
                helper.addOnClickListener(R.id.content_layout)
                helper.addOnClickListener(R.id.dynamic_msg_list_item_img)
                // Stays null when the dynamic has neither a video poster nor any image, and is
                // then passed to loadImage as null.
                var url: String? = null
                // Prefer the video poster; otherwise fall back to the first image
                mDynamicLoveMsg.video?.post?.let {
                    url = mDynamicLoveMsg.video.post
                    // In this helper, true shows the view, so the video marker appears only when
                    // the preview is a poster.
                    helper.setGone(R.id.dynamic_msg_list_item_img_video, true)
                } ?: run {
                    // Checks both null and size before indexing, so a dynamic with an empty image
                    // list keeps url null instead of reading imgs[0]. With two images and no
                    // video, imgs[0] is used and the video marker is hidden.
                    if (mDynamicLoveMsg.imgs != null && mDynamicLoveMsg.imgs.size > 0) {
                        url = mDynamicLoveMsg.imgs[0].url
                    }
                    helper.setGone(R.id.dynamic_msg_list_item_img_video, false)
                }
                ImageLoader.loadImage(helper.getView(R.id.dynamic_msg_list_item_img), url)
            }
        }
    }

    override fun layout(): Int = R.layout.dynamic_msg_list_item

    override fun viewType(): Int {
        return DynamicMsgType.DYNAMIC_MSG_TYPE.type
    }
}
