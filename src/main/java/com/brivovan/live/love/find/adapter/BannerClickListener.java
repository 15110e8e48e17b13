/*
 * Handles a tap on one banner image: it records a tracking event tagged with the logged-in user's
 * sex, then passes the banner and its type to Navigator.
 */
package com.brivovan.live.love.find.adapter;

import android.view.View;

import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.lang.ref.WeakReference;

class BannerClickListener implements View.OnClickListener {
    final Banner banner;
    final BannerFactory factory;


    BannerClickListener(BannerFactory factory, Banner banner) {
        this.factory = factory;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(Constants.FIND_BANNER_CLICK,  UserLoginInfo.getInstance().getSex() + "");
        // The context is read from the factory's BannerView at click time and wrapped in a
        // WeakReference before it is handed to Navigator.
        Navigator.handleBannerClick(new WeakReference<>(factory.view.getContext()), banner, banner.getType());
    }
}
