/*
 * Binds rows of view type 1 in a multi-type list of RoomUserInfo items to the
 * item_live_top_pre_user_list_layout layout. Each row shows the user's avatar, a head decoration
 * drawn over it, and a score badge. The badge is shown only for a real nonzero score, and its
 * background and the avatar border color depend on the user's sex.
 */
package live.user.list

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.brivovan.live.R
import com.brivovan.live.keep.bean.RoomUserInfo
import com.brivovan.live.love.honor.manager.HonorManager
import com.brivovan.live.love.util.CommonUtils
import com.brivovan.live.love.util.ImageLoader
import android.widget.TextView

class LiveTopUserProvider : BaseItemProvider<RoomUserInfo, BaseViewHolder>() {

    override fun viewType(): Int = 1

    override fun layout(): Int = R.layout.item_live_top_pre_user_list_layout

    /**
     * helper is asserted non-null, but item may be null. A null item gives a null avatar URL, a
     * head honor id of 0, a hidden score and the pink styling.
     */
    override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?, position: Int) {
        val userHead = helper!!.getView<CircleImageView>(R.id.iv_user_appface)
        val userPre = helper.getView<SimpleDraweeView>(R.id.webp_pre)
        val score = helper.getView<TextView>(R.id.live_top_score)
        ImageLoader.loadImage(userHead, item?.appface)

        //用户头饰
        val headUrl = HonorManager.getInstance().getHonorUrl(item?.head_honor_id?: 0, -1)
        // A missing head_honor_id becomes 0 before the lookup. With an empty result the decoration
        // view is cleared, so a reused row does not keep the previous user's decoration.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.loadImage(userPre, headUrl, R.drawable.transparent_img)
        } else {
            userPre.setImageURI(null as Uri?)
        }

        // For example, a score of "0" or null hides the badge, and any other string such as "1.2k"
        // shows it.
        if (item?.user_score_format != null && item.user_score_format != "0") {
            score.visibility = View.VISIBLE
        } else {
            score.visibility = View.GONE
        }
        // The text is set even when the badge is hidden, so a null score turns into the string
        // "null" on a view that is GONE.
        score.text = item?.user_score_format.toString()
        // Only sex 1 gets the cyan border and live_score_bg. Any other value, or a null item, gets
        // the pink border and live_score_bg_girl.
        if (item != null && item.sex == 1) {
            userHead?.setBorderColor(CommonUtils.getColor(helper!!.itemView.context, R.color.cyan_aqua))
            score.background = ContextCompat.getDrawable(mContext, R.drawable.live_score_bg)
        } else {
            userHead?.setBorderColor(CommonUtils.getColor(helper!!.itemView.context, R.color.pink_300))
            score.background = ContextCompat.getDrawable(mContext, R.drawable.live_score_bg_girl)
        }
    }
}
