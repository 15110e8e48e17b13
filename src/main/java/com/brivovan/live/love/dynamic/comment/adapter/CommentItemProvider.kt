/*
 * Binds one comment row in a multi-type list. convert unwraps the row model and passes the inner
 * comment to bindComment. bindComment fills the author fields and then uses the comment's type to
 * pick a gift layout or a text layout. In the text layout it wires clicks and long presses to
 * CommentItemListener with the row position, and hands the original/translated text switching to
 * TranslateHelper, which keeps that state on the comment model. Because views are recycled, both
 * branches reset visibility and listeners that the other branch may have changed.
 */
package com.brivovan.live.love.dynamic.comment.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.DynamicComment
import com.brivovan.live.love.dynamic.comment.CommentItemListener
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

/**
 * Supplies the layout and binding for rows of the COMMENT view type. clickListener receives every
 * child click and long press, along with the adapter and the row position.
 */
class CommentItemProvider(val clickListener: CommentItemListener) :
    BaseItemProvider<BasePublicComment, BaseViewHolder>() {

    /**
     * Builds the whole row from one DynamicComment. position is captured by the click lambdas and
     * by TranslateHelper, so it must be the row's current adapter position.
     */
    @SuppressLint("SetTextI18n")
    private fun bindComment(holder: BaseViewHolder, comment: DynamicComment, position: Int) {
        // Inside apply, getView, itemView and adapter resolve against the holder passed in.
        holder.apply {
            val dynamicCommentContent = getView<TextView>(R.id.dynamic_list_item_comment_content)
            val dynamicCommentGittImg = getView<ImageView>(R.id.dynamic_list_item_comment_gift_icon)
            val dynamicCommentTranslate = getView<TextView>(R.id.dynamic_list_item_translate)  //全文翻译
            val dynamicCommentLayout =
                getView<ConstraintLayout>(R.id.dynamic_list_item_comment_layout)
            val dynamicCommentRelay = getView<TextView>(R.id.dynamic_list_item_relay)  //转发
            val dynamicCommentDelete = getView<TextView>(R.id.dynamic_list_item_delete)  //删除
            val dynamicCommentUserName = getView<TextView>(R.id.dynamic_list_item_comment_name)  //名称
            val dynamicCommentZanLayout =
                getView<LinearLayout>(R.id.dynamic_list_item_comment_zan_layout)  //点赞
            val dynamicCommentZanImg = getView<ImageView>(R.id.dynamic_list_item_comment_zan_img)  //点赞
            val dynamicCommentZanNum = getView<TextView>(R.id.dynamic_list_item_comment_zan_num)   //点赞数量
            val commentLayout =
                getView<View>(R.id.comment_item_layout)  //评论
            val dynamicCommentImg = getView<CircleImageView>(R.id.dynamic_list_item_comment_img)  //头像
            val dynamicCommentLevel = getView<TextView>(R.id.dynamic_list_item_comment_level)  //等级
            val dynamicCommentTime = getView<TextView>(R.id.dynamic_list_item_time)  //时间
            val dynamicCommentOwner =
                getView<TextView>(R.id.dynamic_list_item_comment_owner_name)   // 主播
            val dynamicCommentAuthorZan =
                getView<TextView>(R.id.dynamic_list_item_author_zan)   // 作者赞

            dynamicCommentUserName.text = comment.nickname
            ImageLoader.loadImage(
                dynamicCommentImg,
                comment.appface
            )

            CommonUtils.setSexAndLevel(dynamicCommentLevel, comment.sex.toInt(),comment.level)
            dynamicCommentTime.text = comment.ctime
            // Only the values 1 and 0 change the badge. Any other value keeps the visibility the
            // recycled view already had; the same holds for the author-like badge below.
            if (comment.is_author==1){
                dynamicCommentOwner.visibility  = View.VISIBLE
            } else if (comment.is_author==0){
                dynamicCommentOwner.visibility  = View.GONE
            }

            if (comment.is_author_zan==1){
                dynamicCommentAuthorZan.visibility  = View.VISIBLE
            } else if (comment.is_author_zan==0){
                dynamicCommentAuthorZan.visibility  = View.GONE
            }

            // When type is null, this whole block is skipped. Content, click listeners, like state
            // and avatar/name clicks then keep whatever an earlier row bound into this view.
            comment.type?.apply {
                // This is a substring match, so any type containing "gift" takes the gift layout
                // and everything else takes the text layout.
                if (contains("gift")){
                    dynamicCommentGittImg.visibility  = View.VISIBLE
                    dynamicCommentRelay.visibility  = View.GONE
                    dynamicCommentTranslate.visibility  = View.GONE
                    dynamicCommentDelete.visibility  = View.GONE
                    dynamicCommentZanLayout.visibility  = View.GONE
                    // Clears listeners a recycled text row may have set, so a gift row fires no
                    // item, relay, delete or long-press callbacks.
                    dynamicCommentLayout.setOnClickListener(null)
                    commentLayout.setOnClickListener(null)
                    commentLayout.setOnLongClickListener(null)


                    val itemViewContext = itemView.context
                    dynamicCommentContent.setTextColor(itemViewContext.resources.getColor(R.color.color_ff3473))

                    // For example, giftname "Rose" and giftnum 3 produce the give_you text
                    // followed by ` " Rose " X 3`.
                    dynamicCommentContent.text =  CommonUtils.getString(R.string.give_you ) + " \" " +  comment.giftname + " \" X " + comment.giftnum
                    // The gift icon loads only when giftid is present, using a transparent
                    // placeholder. Otherwise the image view keeps its previous drawable.
                    comment.giftid?.let {
                        ImageLoader.loadImage(
                            dynamicCommentGittImg,
                            ApiUrls.getGiftIconUrl(it.toInt()),
                            R.color.transparent
                        )
                    }

                } else {
                    // Restores the views that the gift branch hides. Relay and delete are adjusted
                    // again below according to ownership.
                    dynamicCommentGittImg.visibility  = View.GONE
                    dynamicCommentRelay.visibility  = View.VISIBLE
                    dynamicCommentTranslate.visibility  = View.VISIBLE
                    dynamicCommentZanLayout.visibility  = View.VISIBLE


                    val itemViewContext = itemView.context
                    dynamicCommentContent.setTextColor(itemViewContext.resources.getColor(R.color.black))

                    dynamicCommentContent.text =  comment.content
                    dynamicCommentGittImg.visibility  = View.GONE
                    dynamicCommentContent?.setTextColor(itemView.resources.getColor(R.color.black))
                    // TranslateHelper rewrites the content text, replacing it with the cached
                    // translation when the model says one is shown. It also sets the translate
                    // button's label and its click handler.
                    TranslateHelper.bindTranslate(
                        holder,
                        position,
                        dynamicCommentContent,
                        dynamicCommentTranslate,
                        comment
                    )
                    // Other users' comments offer relay and hide delete; the current user's own
                    // comments show delete instead.
                    if (!UserLoginInfo.getInstance().isSelf(comment.uid)) {
                        dynamicCommentRelay.visibility = View.VISIBLE
                        dynamicCommentDelete.visibility = View.GONE
                    } else {
                        dynamicCommentRelay.visibility = View.GONE
                        dynamicCommentDelete.visibility = View.VISIBLE
                    }

                    // A long press is offered only when can_del is 1. Returning true consumes the
                    // event, so no click is delivered after it.
                    if (comment.can_del ==1) {
                        commentLayout.setOnLongClickListener {
                            clickListener.onItemLongClick(adapter, it, position)
                            true
                        }
                    } else {
                        commentLayout.setOnLongClickListener(null)
                    }


                    // One shared listener serves five views. The receiver tells the actions apart
                    // by the clicked view it is given.
                    val itemClick: View.OnClickListener = View.OnClickListener {
                        clickListener.onItemChildClick(adapter, it, position)
                    }
                    dynamicCommentLayout.setOnClickListener(itemClick)
                    dynamicCommentRelay.setOnClickListener(itemClick)
                    dynamicCommentZanLayout.setOnClickListener(itemClick)
                    commentLayout.setOnClickListener(itemClick)
                    dynamicCommentDelete.setOnClickListener(itemClick)

                }


                // A zanflg of 0 means not liked and gets the normal icon and colour. Any other
                // value is treated as liked.
                if (comment.zanflg == 0) {
                    ImageLoader.loadResource(
                        dynamicCommentZanImg,
                        R.drawable.comments_like_nor,
                        false
                    )
                    dynamicCommentZanNum.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.dynamic_comment_item_user_name
                        )
                    )
                } else {
                    ImageLoader.loadResource(
                        dynamicCommentZanImg,
                        R.drawable.comments_like_sel,
                        false
                    )

                    dynamicCommentZanNum.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_ff5b5b
                        )
                    )
                }
                // A count of 0 shows empty text instead of "0"; for example, 5 shows "5".
                dynamicCommentZanNum.text =
                    if (comment.zan_count == 0) "" else "${comment.zan_count}"

                // The avatar and the name both open the same profile, using the comment's uid
                // converted to Int.
                dynamicCommentImg.setOnClickListener {
                    Navigator.openUserInfo(mContext, comment.uid.toInt(), comment.appface)
                }

                dynamicCommentUserName.setOnClickListener {
                    Navigator.openUserInfo(mContext, comment.uid.toInt(), comment.appface)
                }


            }
        }
    }


    /**
     * Returns the COMMENT type, so the multi-type adapter sends rows of that type to this
     * provider.
     */
    override fun viewType() =  CommentType.COMMENT.type

    override fun layout() = R.layout.dynamic_list_comment_layout

    /**
     * If the row model or its inner comment is null, nothing is bound and the recycled view keeps
     * its old content.
     */
    override fun convert(helper: BaseViewHolder, comment: BasePublicComment?, position: Int)  {
        comment?.let {
           it.comment?.let { comment ->
               bindComment(helper, comment,position)
           }
        }

    }

}
