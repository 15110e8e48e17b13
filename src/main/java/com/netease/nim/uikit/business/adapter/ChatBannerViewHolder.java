/*
 * Fills one banner page with its image and optional badge text, then sets what a tap does from the
 * item's uri_type. A "firstpay" item logs a tracking event tagged with the user's sex and opens a
 * recharge dialog on the current activity. A "go_wheel" item goes to the adapter's callback, and
 * any other type is handed with its parameter to the navigator. Every tap, whatever its type, also
 * logs a generic banner-click event.
 */
package com.netease.nim.uikit.business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.bean.ActivityGuide;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.track.EventTracker;
import com.brivovan.live.rpc.Constants;
import com.zhpan.bannerview.BaseViewHolder;

import java.lang.ref.WeakReference;

/**
 * Banner的 ViewHolder
 */
public class ChatBannerViewHolder extends BaseViewHolder<ActivityGuide> {

    private ChatBannerAdapter.BannerEventCallBack bannerEventCallBack;

    public ChatBannerViewHolder(View view, ChatBannerAdapter.BannerEventCallBack bannerEventCallBack){
        super(view);
        this.bannerEventCallBack = bannerEventCallBack;
    }

    @Override
    public void bindData(ActivityGuide data, int position, int pageSize) {
        SimpleDraweeView sdBanner = findView(R.id.sv_banner);
        TextView tvWarn = findView(R.id.tv_guide_info);
        ImageLoader.loadImage(sdBanner, data.getImage());
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the badge text is
        // empty or null, so the page does not shift.
        tvWarn.setVisibility(!TextUtils.isEmpty(data.getBadge()) ? View.VISIBLE : View.INVISIBLE);
        tvWarn.setText(data.getBadge());
        sdBanner.setOnClickListener(view -> {
            if ("firstpay".equals(data.getUri_type())) {
                EventTracker.onEvent(Constants.FIRST_PAY_BANNER_CLICK,UserLoginInfo.getInstance().getSex() + "");
                FirstRechargeDialog dialog = new FirstRechargeDialog(ActivityStack.getCurrentActivity());
                dialog.show();
            } else if ("go_wheel".equals(data.getUri_type())) {
                // With no callback, a go_wheel tap does nothing except the generic click event
                // below.
                if (bannerEventCallBack != null) {
                    bannerEventCallBack.onEvent();
                }
            } else {
                Navigator.openPage(new WeakReference(ActivityStack.getCurrentActivity()), data.getUri_type(), data.getUri_param());
            }
            EventTracker.onEvent(Constants.BANNER_CLICK);
        });
    }
}
