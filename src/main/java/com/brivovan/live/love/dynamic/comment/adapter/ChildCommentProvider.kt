/*
 * Binds a reply (child) comment row in the comment list and runs its tap-to-translate toggle.
 * convert unwraps the comment, and bindComment fills the name, reply target, author badge, like
 * state, avatar and time, then sends row clicks to the shared CommentItemListener with the bound
 * position. The body text goes through toggleTranslation: on bind it draws from the model's stored
 * state, and on a tap it flips between the original and a cached translation, or calls
 * requestTranslation when none is cached. Translation state lives on the TranslateModel rather
 * than the view. TranslateResponseHandler writes the result there and refreshes the adapter, so
 * the next bind shows it.
 */
package com.brivovan.live.love.dynamic.comment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.loopj.android.http.RequestParams
import com.mt.http.net.HttpRestClient
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.UserLoginInfo
import com.brivovan.live.keep.bean.dynamic.Dynamic
import com.brivovan.live.keep.bean.dynamic.DynamicComment
import com.brivovan.live.keep.bean.dynamic.TranslateModel
import com.brivovan.live.keep.bean.http.TranslateResponse
import com.brivovan.live.love.core.api.ApiUrls
import com.brivovan.live.love.navigation.Navigator
import com.brivovan.live.love.dynamic.comment.CommentItemListener
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader

/**
 * Registered for the CHILD_COMMENT view type; every click and long press on the row is forwarded
 * to listener.
 */
class ChildCommentProvider(val listener: CommentItemListener) :
        BaseItemProvider<BasePublicComment, BaseViewHolder>() {
    override fun viewType(): Int = CommentType.CHILD_COMMENT.type

    override fun layout(): Int = R.layout.dynamic_child_list_comment_layout
    override fun convert(helper: BaseViewHolder, item: BasePublicComment?, position: Int) {
        // A null item or a null comment leaves the row unbound.
        item?.comment?.let {
            bindComment(helper, it, position)
        }
    }

    private fun bindComment(holder: BaseViewHolder, comment: DynamicComment, position: Int) {
        val contentTextView = holder.getView<TextView>(R.id.dynamic_list_item_comment_content)
        val giftIcon = holder.getView<ImageView>(R.id.dynamic_list_item_comment_gift_icon)
        val translateView = holder.getView<TextView>(R.id.dynamic_list_item_translate)
        //回复评论的布局
        val layout = holder.getView<ConstraintLayout>(R.id.dynamic_child_list_item_comment_layout)
        val relay = holder.getView<TextView>(R.id.dynamic_child_list_item_relay)
        val delete = holder.getView<TextView>(R.id.dynamic_child_list_item_delete)

        //姓名
        val name: TextView = holder.getView(R.id.dynamic_list_item_comment_name)
        //点赞
        val zanText: LinearLayout = holder.getView(R.id.dynamic_child_list_item_comment_zan_layout)
        val zanImg: ImageView = holder.getView(R.id.dynamic_list_item_comment_zan_img)
        val zanNum: TextView = holder.getView(R.id.dynamic_list_item_comment_zan_num)
        val translationLayout: RelativeLayout = holder.getView(R.id.layout_translate)
        val childCommentLayout: View = holder.getView(R.id.comment_child_item_layout)
        //头像
        val userImg: ImageView = holder.getView<CircleImageView>(R.id.dynamic_list_item_comment_img)
        //等级
        val levelTextView: TextView = holder.getView(R.id.dynamic_list_item_comment_level)
        //时间
        val time: TextView = holder.getView(R.id.dynamic_list_item_time)
        //作者标识
        val owner: TextView = holder.getView(R.id.dynamic_list_item_comment_owner_name)
        //回复谁
        val toName: TextView = holder.getView(R.id.dynamic_list_item_to_comment_name)
        //箭头
        val rightImg: ImageView = holder.getView(R.id.dynamic_list_item_comment_right)


        // One listener is shared by several child views; the receiver tells them apart by the
        // clicked view passed as it, and the position is the one captured at this bind.
        val onClickListener = View.OnClickListener {
            listener.onItemChildClick(holder.adapter, it, position)
        }
        name.text = comment.nickname
        // A null or empty to_nickname counts as no reply target. With a target, the arrow and
        // target name replace the level badge.
        if (comment.to_nickname != null && comment.to_nickname != "") {
            toName.visibility = View.VISIBLE
            rightImg.visibility = View.VISIBLE
            levelTextView.visibility = View.GONE
            toName.text = comment.to_nickname
        } else {
            toName.visibility = View.GONE
            rightImg.visibility = View.GONE
            levelTextView.visibility = View.VISIBLE
        }
        if (comment.is_author == 1) {
            owner.visibility = View.VISIBLE
        } else if (comment.is_author == 0) {
            owner.visibility = View.GONE
        }

        // Rows are recycled, so these views are reset on every bind; relay is set again below by
        // ownership.
        relay.visibility = View.VISIBLE
        translationLayout.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
        giftIcon.visibility = View.GONE

        contentTextView.setTextColor(holder.itemView.context.resources.getColor(R.color.black))

        contentTextView.text = comment.content
        giftIcon.visibility = View.GONE
        contentTextView.setTextColor(holder.itemView.resources.getColor(R.color.black))

        // isClick is false here, so the text is drawn from the model's current state and the
        // translate label gets its click handler.
        toggleTranslation(holder, position, contentTextView, translateView, comment, false)

        // The logged-in user's own comments show delete in place of reply.
        if (!UserLoginInfo.getInstance().isSelf(comment.uid)) {
            relay.visibility = View.VISIBLE
            delete.visibility = View.GONE
        } else {
            relay.visibility = View.GONE
            delete.visibility = View.VISIBLE
        }

        // The long press is enabled only when can_del is 1; passing null removes a handler left
        // over from a recycled row.
        if (comment.can_del == 1) {
            childCommentLayout.setOnLongClickListener {
                listener.onItemLongClick(holder.adapter, it, position)
                true
            }
        } else {
            childCommentLayout.setOnLongClickListener(null)
        }

        layout.setOnClickListener(onClickListener)
        relay.setOnClickListener(onClickListener)
        zanText.setOnClickListener(onClickListener)
        childCommentLayout.setOnClickListener(onClickListener)
        delete.setOnClickListener(onClickListener)

        ImageLoader.loadImage(userImg, comment.appface)
        CommonUtils.setSexAndLevel(levelTextView, comment.sex.toInt(), comment.level)
        time.text = comment.ctime
        val colorResId: Int
        // zanflg 0 means not liked and gets the plain icon and color; any other value is drawn as
        // liked.
        if (comment.zanflg == 0) {
            colorResId = R.color.dynamic_comment_item_user_name
            ImageLoader.loadResource(zanImg, R.drawable.comments_like_nor, false)
        } else {
            colorResId = R.color.color_ff5b5b
            ImageLoader.loadResource(zanImg, R.drawable.comments_like_sel, false)
        }
        zanNum.setTextColor(ContextCompat.getColor(mContext, colorResId))

        // A count of 0 shows empty text rather than "0".
        if (0 == comment.zan_count) {
            zanNum.text = ""
        } else {
            zanNum.text = comment.zan_count.toString()
        }
        userImg.setOnClickListener {
            Navigator.openUserInfo(
                mContext,
                comment.uid.toInt(),
                comment.appface
            )
        }
        name.setOnClickListener {
            Navigator.openUserInfo(
                mContext,
                comment.uid.toInt(),
                comment.appface
            )
        }
    }

    /**
     * 翻译点击切换逻辑
     */
    fun toggleTranslation(
            holder: BaseViewHolder,
            position: Int,
            contentTextView: TextView,
            translateTextView: TextView,
            model: TranslateModel,
            isClick: Boolean
    ) {
        // Callers must pass a Dynamic or a DynamicComment; any other TranslateModel type fails
        // this cast.
        val originText =
                if (model is Dynamic) model.content else (model as DynamicComment).content
        val showTranslation = model.isShowTransContent
        val transContent = model.translate_content

        // Bind path: the translation is shown only when the flag is set and the text is non-empty.
        // For example, a flag left true with empty text falls back to the original.
        if (!isClick) {
            if (showTranslation && !TextUtils.isEmpty(transContent)) {
                contentTextView.text = transContent
                translateTextView.text = CommonUtils.getString(R.string.view_original)
            } else {
                contentTextView.text = originText
                translateTextView.text = CommonUtils.getString(R.string.translation_full_text)
            }

            // A tap re-enters with isClick true, using the same views and model captured here; a
            // later bind replaces this listener.
            translateTextView.setOnClickListener {
                toggleTranslation(holder, position, contentTextView, translateTextView, model, true)
            }
        } else {

            // Tap path, three cases: shown then back to the original; hidden with a cached
            // translation then show it; hidden with nothing cached then fetch.
            if (!showTranslation) {
                if (!TextUtils.isEmpty(transContent)) {
                    contentTextView.text = transContent
                    model.isShowTransContent = true
                    translateTextView.text = CommonUtils.getString(R.string.view_original)
                } else {

                    // The loading label stays until the handler refreshes the adapter and the
                    // rebind redraws the label from the model.
                    translateTextView.text = CommonUtils.getString(R.string.loading)
                    requestTranslation(holder, position, originText, model)
                }
            } else {
                translateTextView.text = CommonUtils.getString(R.string.translation_full_text)
                model.isShowTransContent = false
                contentTextView.text = originText
            }
        }
    }


    /**
     * contentTextView holds the original text string, not a view.
     */
    private fun requestTranslation(
            holder: BaseViewHolder,
            position: Int,
            contentTextView: String,
            model: TranslateModel
    ) {
        // The flag blocks repeat requests from repeated taps; TranslateResponseHandler clears it
        // on every outcome.
        if (model.isTranslating) return
        model.isTranslating = true

        val params = CommonUtils.getBaseParams()
        params["input"] = contentTextView
        // target_uid is the logged-in user's uid, not the comment author's.
        params["target_uid"] = "" + UserLoginInfo.getInstance().uid

        HttpRestClient.post(
                ApiUrls.getUrl(ApiUrls.V1),
                RequestParams(params),
                TranslateResponseHandler(model, holder, TranslateResponse::class.java)
        )
    }
}
