/*
 * Builds one clickable image view for each Banner that a BannerView asks for. Each view loads the
 * banner's image URL, and its click listener keeps a reference back to this factory so it can get
 * the BannerView's context when tapped.
 */
package com.brivovan.live.love.find.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.love.util.ImageLoader;

class BannerFactory implements BannerView.BannerItemFactory<Banner> {

    final BannerView view;

    BannerFactory(FindChildAdapter findChildAdapter, BannerView view) {
        this.view = view;
    }

    @Override
    public View create(Banner item, int index, ViewGroup parent) {
        // The layout is inflated with no parent, so the BannerView is left to attach the returned
        // view itself.
        SimpleDraweeView pickabooView = (SimpleDraweeView) LayoutInflater.from(view.getContext()).inflate(R.layout.banner_item_image_view, null);
        ImageLoader.loadImage(pickabooView, item.getImgUrl());
        pickabooView.setOnClickListener(new BannerClickListener(this, item));
        return pickabooView;
    }
}
