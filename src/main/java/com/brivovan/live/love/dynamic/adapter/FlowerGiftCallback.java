/*
 * Runs when the user confirms sending a gift from the gift dialog on a dynamic post. It first
 * turns off the send-flower tips setting, then sends one flower, whose id and name come from
 * GiftCache, through the binder. The post and its content and translate views are passed along
 * with it.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.widget.TextView;

import com.netease.nim.uikit.impl.cache.GiftCache;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.room.view.gift.GiftSendDialog;

class FlowerGiftCallback implements GiftSendDialog.OnGiftOkListener {
    final DynamicItemBinder converter;
    final Dynamic dynamic;
    final TextView contentView;
    final TextView translateView;

    FlowerGiftCallback(DynamicItemBinder converter, Dynamic dynamic, TextView contentView, TextView translateView) {
        this.converter = converter;
        this.dynamic = dynamic;
        this.contentView = contentView;
        this.translateView = translateView;
    }

    @Override
    public void GiftOkClick() {
        UserSession.getInstance().getSettings().putBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", false);
        converter.sendGift(dynamic, contentView, translateView, GiftCache.getInstance().getFlower().getGiftid(), 1, GiftCache.getInstance().getFlower().getName(), false);
    }
}
