/*
 * Binds the expand/collapse row at the end of a reply group. LoadMoreComment.isShow picks the
 * state: true shows a down arrow, the load_more_gone view and a show label, and false shows an up
 * arrow and a hide label with that view gone. The click is only forwarded to the shared
 * CommentItemListener, which changes the state.
 */
package com.brivovan.live.love.dynamic.comment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.brivovan.live.R
import com.brivovan.live.keep.bean.dynamic.LoadMoreComment
import com.brivovan.live.love.dynamic.comment.CommentItemListener
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.util.CommonUtils

class LoadMoreCommentProvider(val listener: CommentItemListener) :
    BaseItemProvider<BasePublicComment, BaseViewHolder>() {

    override fun viewType(): Int = CommentType.COMMENT_LOAD.type

    override fun layout(): Int = R.layout.dynamic_comment_loadmore

    override fun convert(helper: BaseViewHolder, item: BasePublicComment?, position: Int) {
        item?.loadComment?.let {
            bindLoadMore(helper, it, position)
        }
    }

    private fun bindLoadMore(holder: BaseViewHolder, comment: LoadMoreComment, position: Int) {
        val loadmore: View = holder.getView(R.id.dynamic_comment_loadmore)
        //文字显示
        val loadmoreText: TextView = holder.getView(R.id.dynamic_comment_loadmore_text)
        //图片资源
        val loadmoreImg: ImageView = holder.getView(R.id.dynamic_comment_loadmore_img)

        val loadMoreGone = holder.getView<View>(R.id.load_more_gone)

        val drawableId: Int
        if (comment.isShow) {
            drawableId = R.drawable.comment_down
            loadMoreGone.visibility = View.VISIBLE
            // data selects the show label: 1 shows the count of replies, and 2 shows a plain
            // show-more text.
            if (comment.data == 1) {
                val format = mContext.getString(R.string.video_comment_text_show_comment)
                // allNum is substituted into the resource format string; for example, 12 fills the
                // count placeholder with 12.
                loadmoreText.text = String.format(format, comment.allNum)
            } else if (comment.data == 2) {
                loadmoreText.text =
                    CommonUtils.getString(R.string.video_comment_text_show_more_comment)
            }

        } else {
            drawableId = R.drawable.comment_up
            loadMoreGone.visibility = View.GONE
            loadmoreText.text =
                CommonUtils.getString(R.string.video_comment_text_hide_comment)
        }
        loadmoreImg.setImageResource(drawableId)
        loadmore.setOnClickListener { listener.onItemChildClick(holder.adapter, it, position) }
    }
}
