/*
 * Binds FeatureItem objects into item_user_feature rows, putting each item's getText() into the
 * feature_text view.
 */
package com.brivovan.live.love.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovan.live.R;

import java.util.List;

/** Profile tags (features, hobbies, impressions), one text each. */
public class FeaturesAdapter extends BaseQuickAdapter<FeaturesAdapter.FeatureItem, BaseViewHolder> {

    /**
     * Any tag type can be listed by implementing this one method; UserInfoRecyclerView passes its
     * items in through it.
     */
    public interface FeatureItem {
        String getText();
    }

    public FeaturesAdapter(List<FeatureItem> data) {
        super(R.layout.item_user_feature, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeatureItem item) {
        holder.setText(R.id.feature_text, item.getText());
    }
}
