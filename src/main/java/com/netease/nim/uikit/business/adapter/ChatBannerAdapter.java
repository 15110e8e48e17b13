/*
 * Supplies the pages of a chat-screen banner carousel. Every page uses one fixed layout. Each view
 * holder is created with the adapter's callback, so taps on a page can be sent back to the host.
 * The banner library creates holders through createViewHolder and fills them through onBind.
 */
package com.netease.nim.uikit.business.adapter;

import android.view.View;

import com.netease.nim.uikit.bean.ActivityGuide;
import com.brivovan.live.R;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * Banner的适配器
 */
public class ChatBannerAdapter extends BaseBannerAdapter<ActivityGuide, ChatBannerViewHolder> {
    /**
     * Stays null with the no-argument constructor, and holders then skip the wheel callback.
     */
    private BannerEventCallBack bannerEventCallBack;

    public ChatBannerAdapter() {

    }

    public ChatBannerAdapter(BannerEventCallBack bannerEventCallBack) {
        this.bannerEventCallBack = bannerEventCallBack;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.layout_chat_guide_banner;
    }

    @Override
    protected void onBind(ChatBannerViewHolder holder, ActivityGuide bannerItem, int position, int pageSize) {
        holder.bindData(bannerItem, position, pageSize);
    }

    @Override
    public ChatBannerViewHolder createViewHolder(View itemView, int viewType) {
        return new ChatBannerViewHolder(itemView, bannerEventCallBack);
    }

    public interface BannerEventCallBack {
        void onEvent();

        void showLuckNumGame(); //显示幸运号码
    }
}
