/*
 * Builds one page per Banner item for a BannerView. Each page is an inflated image view that loads
 * the banner image, with a default placeholder, and carries its own click listener. That listener
 * reaches back to this factory for the banner view's context.
 */
package com.brivovan.live.love.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.love.util.ImageLoader;

class BannerFactory implements BannerView.BannerItemFactory<Banner> {

    final BannerView bannerView;

    BannerFactory(FeedChildFragment feedChildFragment, BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public View create(Banner bannerInfo, int position, ViewGroup mBannerContainerView) {
        SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(bannerView.getContext()).inflate(R.layout.banner_item_image_view, null);
        ImageLoader.loadImage(imageView, bannerInfo.getImgUrl(), R.drawable.default_img_bg);
        // Each page gets a listener bound to its own Banner, so a click always acts on the banner
        // shown on that page.
        imageView.setOnClickListener(new BannerClickListener(this, bannerInfo));
        return imageView;
    }
}
