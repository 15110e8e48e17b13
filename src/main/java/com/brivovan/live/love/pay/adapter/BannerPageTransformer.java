/*
 * Adapter for the banner view: every page inflates item_pay_banner, and Holder draws the banner's
 * image into that page's root view. Tapping a page opens the banner's url in a web view with an
 * empty title.
 */
package com.brivovan.live.love.pay.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.http.pay.PayListResponse;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ImageLoader;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/** The recharge page's banners: each shows its picture and opens its url when tapped. */
public class BannerPageTransformer extends BaseBannerAdapter<PayListResponse.DataBean.BannerBean, BannerPageTransformer.Holder> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pay_banner;
    }

    @Override
    protected void onBind(Holder holder, PayListResponse.DataBean.BannerBean data, int position, int pageSize) {
        // Position and page size are passed through, though bindData uses only the banner data.
        holder.bindData(data, position, pageSize);
    }

    @Override
    public Holder createViewHolder(View itemView, int viewType) {
        return new Holder(itemView);
    }

    static class Holder extends BaseViewHolder<PayListResponse.DataBean.BannerBean> {
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final PayListResponse.DataBean.BannerBean data, int position, int pageSize) {
            // The layout's root view must be an ImageView, since itemView is cast to one here.
            ImageLoader.loadImage((ImageView) itemView, data.getImg());
            // Each bind replaces the listener, so a reused page opens the url of the banner it
            // currently shows.
            itemView.setOnClickListener(v -> Navigator.openWebView(v.getContext(), "", data.getUrl()));
        }
    }
}
