/*
 * Binds users into guide cards that differ from the discover cards by a guide type. Types 0, 1 and
 * 2 pick a chat, video or game icon and tip text; any other value leaves the icon and text as the
 * layout or an earlier bind set them. The type is a field read at both bind and click time, so
 * after setGuideType, cards already on screen keep their old icon until rebound, while their click
 * handlers already use the new value. Button taps go to OnGuideClickListener together with the
 * current type.
 */
package com.brivovan.live.love.mission.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.DiscoverMatchResponse;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class MatchGuideAdapter extends BaseQuickAdapter<DiscoverMatchResponse.DiscoverData.DiscoverBean, BaseViewHolder> {
    private OnGuideClickListener listener;
    /**
     * Defaults to 0, the chat variant.
     */
    private int guideType = 0;

    /**
     * The layoutResId argument is ignored; every card uses item_match_guide_layout.
     */
    public MatchGuideAdapter(int layoutResId, @Nullable List<DiscoverMatchResponse.DiscoverData.DiscoverBean> data) {
        super(R.layout.item_match_guide_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiscoverMatchResponse.DiscoverData.DiscoverBean item) {
        final LottieAnimationView lviewStatus = helper.getView(R.id.lottie_status);
        final LottieAnimationView lviewGoVideo = helper.getView(R.id.lottie_video_btn);
        final SimpleDraweeView ivAreaFlag = helper.getView(R.id.iv_area);
        final SimpleDraweeView sdvWebp = helper.getView(R.id.sdv_webp);
        final ImageView ivFlag = helper.getView(R.id.iv_flag);
        final TextView tvTips = helper.getView(R.id.tv_go_tips);

        lviewGoVideo.setAnimation(R.raw.home_guide_bt_lot);
        lviewGoVideo.setRepeatCount(-1);
        lviewGoVideo.playAnimation();
        lviewStatus.setAnimation(R.raw.online_status);
        lviewStatus.setRepeatCount(-1);
        lviewStatus.playAnimation();

        helper.setText(R.id.nick_name, item.getNick_name());
        helper.setText(R.id.discover_item_age, item.getUser_age() + "");
        if (guideType == 0) {
            ivFlag.setBackgroundResource(R.drawable.icon_popup24_chat_28);
            tvTips.setText(CommonUtils.getString(R.string.guide_chat));
        } else if (guideType == 1) {
            ivFlag.setBackgroundResource(R.drawable.icon_popup24_video_28);
            tvTips.setText(CommonUtils.getString(R.string.guide_video));
        } else if (guideType == 2) {
            ivFlag.setBackgroundResource(R.drawable.icon_popup24_game_28);
            tvTips.setText(CommonUtils.getString(R.string.guide_game));
        }

        if (TextUtils.isEmpty(item.getImg_area())) {
            ivAreaFlag.setVisibility(View.GONE);
        } else {
            ivAreaFlag.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(ivAreaFlag, item.getImg_area());
        }

        // An empty price hides the price view through setGone with false, so cards without a price
        // take no space for it.
        if (TextUtils.isEmpty(item.getPrice())) {
            helper.setGone(R.id.tv_price, false);
        } else {
            // a recycled holder may have hidden the price before
            helper.setGone(R.id.tv_price, true);
            helper.setText(R.id.tv_price, item.getPrice());
        }
        helper.setText(R.id.tv_status_tips, item.getOnline_tips());

        CommonUtils.loadWebp(sdvWebp, item.getWebp_url(), item.getAppface());
        sdvWebp.setOnClickListener(v -> {
            // As in the discover cards, only a paired user with a room id opens the room; every
            // other case logs an avatar click and opens the profile.
            if (item.getParing() == 1) {
                if (!TextUtils.isEmpty(item.getRoom_id())) {
                    HallMasterData data = new HallMasterData();
                    data.setRoomid(item.getRoom_id());
                    Navigator.openRoom(new WeakReference(helper.itemView.getContext()), data, false);
                } else {
                    EventTracker.onEvent(Constants.DISCOVER_AVATAR_CLICK,UserLoginInfo.getInstance().getSex()+"");
                    Navigator.openUserInfo(helper.itemView.getContext(), item.getUid(), item.getAppface());
                }
            } else {
                EventTracker.onEvent(Constants.DISCOVER_AVATAR_CLICK,UserLoginInfo.getInstance().getSex()+"");
                Navigator.openUserInfo(helper.itemView.getContext(), item.getUid(), item.getAppface());
            }
        });

        lviewGoVideo.setOnClickListener(v -> {
            // Without a listener the tap does nothing. The busy check for online type 2 applies
            // only to the video guide, type 1, so the chat and game guides forward busy users too.
            // No click event is logged here.
            if (listener == null) {
                return;
            }

            if (guideType == 1) {
                if (item.getOnline_type() == 2) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.discover_busy));
                    return;
                } else {
                    listener.onGuideClick(item, guideType);
                }
            } else {
                listener.onGuideClick(item, guideType);
            }
        });
    }

    /**
     * The list is not refreshed here; bound cards show the new icon and text only after they are
     * rebound, for example through notifyDataSetChanged.
     */
    public void setGuideType(int type) {
        guideType = type;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // As in DiscoverAdapter, only the button animation is handled on recycle; the status
        // animation is not touched.
        LottieAnimationView lviewGoVideo = holder.getView(R.id.lottie_video_btn);
        if (lviewGoVideo != null && lviewGoVideo.isAnimating()) {
            lviewGoVideo.cancelAnimation();
        }
    }

    public void setItemClickListener(OnGuideClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnGuideClickListener {
        void onGuideClick(DiscoverMatchResponse.DiscoverData.DiscoverBean item, int guideType);
    }
}
