/*
 * Binds the rows of the comment list under a dynamic post, drawing each comment either as a gift
 * line or as text with a translate toggle. convert chooses the branch from the comment type and
 * passes text rows to bindTranslation. That method draws the original or the translated text from
 * the model's flags and wires the toggle. When no translation is cached, requestTranslation posts
 * the text, stores the result on the model and calls notifyItemChanged, so convert runs again and
 * shows it. The show, cached-text and in-flight state all live on the model, not on the recycled
 * views.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicComment;
import com.brivovan.live.keep.bean.dynamic.TranslateModel;
import com.brivovan.live.keep.bean.http.TranslateResponse;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import java.util.Map;

/**
 * 动态的评论列表adapter
 */
public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicComment, BaseViewHolder> {
    /**
     * With isChange false it only draws the current state and wires the toggle, as convert does on
     * every bind. With isChange true, as the click listener calls it, it flips the state. Showing
     * to original needs no network; original to translated uses the cached text or fetches it. The
     * model must be a Dynamic or a DynamicComment, or the cast below throws.
     */
    private void bindTranslation(final int position, TextView contentView, final TextView translateView, final TranslateModel model, boolean isChange) {
        String commotent;
        if (model instanceof Dynamic) {
            commotent = ((Dynamic) model).getContent();
        } else {
            commotent = ((DynamicComment) model).getContent();
        }
        boolean isShowTrans = model.isShowTransContent();
        String transComment = model.getTranslate_content();
        if (!isChange) {
            // A translation is shown only when the flag is set and cached text exists, so a set
            // flag with empty text falls back to the original.
            if (isShowTrans && !TextUtils.isEmpty(transComment)) {
                contentView.setText(transComment);
                translateView.setText(CommonUtils.getString(R.string.view_original));
            } else {
                contentView.setText(commotent);
                translateView.setText(CommonUtils.getString(R.string.translation_full_text));
            }
            // The listener is set only on this bind path. Each click re-enters with isChange true
            // and reads fresh flags from the same model, so repeated taps keep alternating.
            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindTranslation(position, contentView, translateView, model, true);
                }
            });
        } else {
            if (isShowTrans) {
                translateView.setText(CommonUtils.getString(R.string.translation_full_text));
                model.setShowTransContent(false);
                contentView.setText(commotent);
            } else {
                if (!TextUtils.isEmpty(transComment)) {
                    contentView.setText(transComment);
                    model.setShowTransContent(true);
                    translateView.setText(CommonUtils.getString(R.string.view_original));
                } else {
                    // The loading label stays until the request's callback calls
                    // notifyItemChanged. The rebind then draws the translated text, or the
                    // original if the request failed.
                    translateView.setText(CommonUtils.getString(R.string.loading));
                    requestTranslation(position, commotent, model);
                }
            }
        }
    }

    private void requestTranslation(int position, String content, final TranslateModel model) {
        // The in-flight flag stops repeated taps from sending duplicate requests. Every callback
        // branch below clears it, so a later tap can retry.
        if (model.isTranslating()) {
            return;
        }
        model.setTranslating(true);
        Map params = CommonUtils.getBaseParams();
        params.put("input", content);
        // target_uid is the logged-in user's uid, not the comment author's.
        params.put("target_uid", UserLoginInfo.getInstance().getUid() + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.V1), new RequestParams(params), new JSONHttpResponseHandler(TranslateResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                model.setTranslating(false);
                // Rebinding resets the loading label to the toggle text for the row at the
                // position captured at bind time.
                notifyItemChanged(position);
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                TranslateResponse translateResponse = (TranslateResponse) response;
                // Success needs result 1, non-null data and non-null output. Anything else takes
                // the else branch and shows the server's message as a toast.
                if (translateResponse.getResult() == 1 && translateResponse.getData() != null && translateResponse.getData().getOutput() != null) {
                    model.setTranslate_content(translateResponse.getData().getOutput());
                    model.setShowTransContent(true);
                    model.setTranslating(false);
                    notifyItemChanged(position);
                } else {
                    model.setTranslating(false);
                    notifyItemChanged(position);
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicComment item) {
        TextView contentView = helper.getView(R.id.dynamic_list_item_comment_content);
        ImageView giftIcon = helper.getView(R.id.dynamic_list_item_comment_gift_icon);
        TextView translateView = helper.getView(R.id.dynamic_list_item_translate);
        ConstraintLayout commentLayout = helper.getView(R.id.dynamic_list_item_comment_layout);
        TextView relayView = helper.getView(R.id.dynamic_list_item_relay);
        TextView deleteView = helper.getView(R.id.dynamic_list_item_delete);
        // These ids are reported through the adapter's item-child-click listener rather than being
        // handled here.
        helper.addOnClickListener(R.id.dynamic_list_item_comment_layout);
        helper.addOnClickListener(R.id.dynamic_list_item_relay);
        helper.addOnClickListener(R.id.dynamic_list_item_delete);
        //评论名字
        helper.setText(R.id.dynamic_list_item_comment_name, item.getNickname());
        if (item.getType() != null) {
            // Types ending in "gift" render as a gift line, e.g. give_you + “Rose” X3, with the
            // icon loaded by gift id; this branch hides the translate view.
            if (item.getType().endsWith("gift")) {
                giftIcon.setVisibility(View.VISIBLE);
                translateView.setVisibility(View.GONE);
                // Gift lines use the highlight colour; the text branch below resets it to black,
                // since the view may be reused.
                contentView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_ff3473));
                contentView.setText(CommonUtils.getString(R.string.give_you) + "“" + item.getGiftname() + "” X" + item.getGiftnum());
                ImageLoader.loadImage(giftIcon, ApiUrls.getGiftIconUrl(item.getGiftid()), R.color.transparent);
            } else {
                giftIcon.setVisibility(View.GONE);
                contentView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black));
                //评论内容
                contentView.setText(item.getContent());
                giftIcon.setVisibility(View.GONE);
                contentView.setTextColor(helper.itemView.getResources().getColor(R.color.black));
                // This overwrites the text set just above with the original or translated content,
                // based on the model's flag.
                bindTranslation(helper.getAdapterPosition(), contentView, translateView, item, false);
                // The translate toggle is offered only on comments written by someone other than
                // the logged-in user.
                if (!UserLoginInfo.getInstance().isSelf(item.getUid())) {
                    translateView.setVisibility(View.VISIBLE);
                } else {
                    translateView.setVisibility(View.GONE);
                }
            }
        }
    }

    protected DynamicCommentAdapter() {
        super(0);
    }
}
