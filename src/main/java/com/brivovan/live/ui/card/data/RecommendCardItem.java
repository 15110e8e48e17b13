package com.brivovan.live.ui.card.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The "recommended girls" row of the post list (row type 8), holding the recommended users. */
public class RecommendCardItem implements MultiItemEntity {

    private List<?> data;

    public RecommendCardItem(List<?> data) {
        this.data = data;
    }

    public List<?> getData() {
        return data;
    }

    public void setItems(List<?> data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}
