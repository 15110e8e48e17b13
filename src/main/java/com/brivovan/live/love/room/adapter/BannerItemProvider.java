/*
 * Binds the banner row for view type 1: when the item carries a tab list, it gives that list to
 * the BannerView together with a factory that turns each Banner into a clickable image, starts the
 * rotation, and sets 5 dp side and 6 dp top and bottom margins. A click logs a banner event with
 * the user's sex and passes the banner and its type to Navigator.handleBannerClick.
 */
package com.brivovan.live.love.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.banner.BannerView;
import com.brivovan.live.keep.bean.Banner;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, LiveCfgItem data, int position) {
        // With a null tab list nothing is bound and the banner view is left untouched.
        if (data.getTabs() != null) {
            List<Banner> mBannerList = data.getTabs();
            BannerView bannerView = helper.getView(R.id.fragment_find_item_banner);
            bannerView.setBannerFactory(new BannerView.BannerItemFactory<Banner>() {
                @Override
                public View create(final Banner data, final int position, ViewGroup parent) {
                    SimpleDraweeView imageview = (SimpleDraweeView) LayoutInflater.from(bannerView.getContext()).inflate(R.layout.banner_item_image_view, null);
                    ImageLoader.loadImage(imageview, data.getImgUrl());
                    imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventTracker.onEvent(Constants.EVENT_BANNER_CLICK, UserLoginInfo.getInstance().getSex() + "");
                            // Navigator.handleBannerClick takes the context wrapped in a WeakReference, so
                            // one is built on every click.
                            WeakReference<Context> mContext1 = new WeakReference<>(bannerView.getContext());
                            Navigator.handleBannerClick(mContext1, data, data.getType());
                        }
                    });
                    return imageview;
                }
            });
            // The cast requires the banner's parent to be a FrameLayout; the params object is
            // changed in place, so the margins apply on the next layout pass.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            bannerView.setDataList(mBannerList);
            bannerView.start();
            layoutParams.setMargins(ScreenUtil.dip2px(5f), ScreenUtil.dip2px(6f), ScreenUtil.dip2px(5f),
                    ScreenUtil.dip2px(6f));
        }
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.live_cfg_list_item_banner_layout;
    }
}
