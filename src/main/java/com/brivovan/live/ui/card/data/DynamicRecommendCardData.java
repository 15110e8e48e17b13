package com.brivovan.live.ui.card.data;

import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;

/** A card of the recommended-girls row of the post list: one recommended user. */
public class DynamicRecommendCardData extends BaseCardData {

    private final DynamicRecommendResponse.DynamicRecommendItem item;

    public DynamicRecommendCardData(DynamicRecommendResponse.DynamicRecommendItem item) {
        super(CardType.USERINFO_RECOMMEND_GIRL, item);
        this.item = item;
    }

    public DynamicRecommendResponse.DynamicRecommendItem getItem() {
        return item;
    }
}
