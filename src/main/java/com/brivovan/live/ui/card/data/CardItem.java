/*
 * Wraps one recommended user as a card whose kind the caller chooses.
 */
package com.brivovan.live.ui.card.data;

import com.brivovan.live.keep.bean.http.dynamic.DynamicRecommendResponse;

/** A recommended user's card. */
public class CardItem extends BaseCardData {
    public CardItem(CardType type, DynamicRecommendResponse.DynamicRecommendItem user) {
        super(type, user);
    }

    /**
     * The constructor only stores that bean type, so this cast holds.
     */
    public DynamicRecommendResponse.DynamicRecommendItem getUser() {
        return (DynamicRecommendResponse.DynamicRecommendItem) getData();
    }
}
