/*
 * Handles a tap on one banner image. It first logs a feed-banner click event tagged with the
 * logged-in user's sex. It then passes the banner and its type to the navigator, along with a weak
 * reference to the banner view's context.
 */
package com.brivovan.live.love.feed;

import android.view.View;

import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;

class BannerClickListener implements View.OnClickListener {
    final BannerFactory factory;
    final Banner banner;
    BannerClickListener(BannerFactory factory, Banner banner) {
        this.factory = factory;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(Constants.EVENT_FEED_BANNER_CLICK, UserLoginInfo.getInstance().getSex()+"");
        // The context is read from the factory's banner view when the click happens, so every
        // listener made by one factory shares that view's context.
        Navigator.handleBannerClick(new WeakReference(factory.bannerView.getContext()), banner, banner.getType());
    }
}
