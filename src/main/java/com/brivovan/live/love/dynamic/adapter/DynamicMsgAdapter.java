/*
 * Picks each row's layout from the item's own type through a multi-provider adapter; the two
 * providers registered below supply the layouts.
 */
package com.brivovan.live.love.dynamic.adapter;

import com.brivovan.live.keep.bean.http.dynamic.DynamicLoveMsgResponse;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/** The interaction messages: a message row per like or comment, and the "no more new" row. */
public class DynamicMsgAdapter extends MultipleItemRvAdapter<DynamicLoveMsgResponse.InteractiveMsgData, BaseViewHolder> {

    public DynamicMsgAdapter(List<DynamicLoveMsgResponse.InteractiveMsgData> data) {
        super(data);
        // Required by this adapter base in the constructor; it sets up the providers by calling
        // registerItemProvider.
        finishInitialize();
    }

    @Override
    protected int getViewType(DynamicLoveMsgResponse.InteractiveMsgData data) {
        // The item's type is used directly as the view type, so it has to match a type declared by
        // one of the registered providers.
        return data.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DynamicMsgItemProvider());
        mProviderDelegate.registerProvider(new DynamicEmptyItemProvider());
    }
}
