/*
 * Binds discover users into grid cards. Each card plays two looping Lottie animations, shows
 * nickname, age, an optional area flag, price and online tips, and loads an animated preview.
 * Tapping the preview opens the user's room or profile directly. Tapping the video button is
 * reported through OnDiscoverClickListener, which the owning screen sets with
 * setItemClickListener.
 */
package com.brivovan.live.love.mission.adapter;

import android.text.TextUtils;
import android.view.View;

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

public class DiscoverAdapter extends BaseQuickAdapter<DiscoverMatchResponse.DiscoverData.DiscoverBean, BaseViewHolder> {
    private OnDiscoverClickListener listener;

    /**
     * The layoutResId argument is ignored; every card uses item_discover_layout.
     */
    public DiscoverAdapter(int layoutResId, @Nullable List<DiscoverMatchResponse.DiscoverData.DiscoverBean> data) {
        super(R.layout.item_discover_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiscoverMatchResponse.DiscoverData.DiscoverBean item) {
        final LottieAnimationView lviewStatus = helper.getView(R.id.lottie_status);
        final LottieAnimationView lviewGoVideo = helper.getView(R.id.lottie_video_btn);
        final SimpleDraweeView ivAreaFlag = helper.getView(R.id.iv_area);
        final SimpleDraweeView sdvWebp = helper.getView(R.id.sdv_webp);

        lviewGoVideo.setAnimation(R.raw.go_to_video_lottie);
        // A repeat count of -1 makes Lottie loop without end, and both animations are set up again
        // on every bind.
        lviewGoVideo.setRepeatCount(-1);
        lviewGoVideo.playAnimation();
        lviewStatus.setAnimation(R.raw.online_status);
        lviewStatus.setRepeatCount(-1);
        lviewStatus.playAnimation();

        helper.setText(R.id.nick_name, item.getNick_name());
        helper.setText(R.id.discover_item_age, item.getUser_age() + "");
        // An empty area URL hides the flag, and a non-empty one makes it visible again, because a
        // recycled holder may still carry the previous card's state.
        if (TextUtils.isEmpty(item.getImg_area())) {
            ivAreaFlag.setVisibility(View.GONE);
        } else {
            ivAreaFlag.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(ivAreaFlag, item.getImg_area());
        }

        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_status_tips, item.getOnline_tips());

        CommonUtils.loadWebp(sdvWebp, item.getWebp_url(), item.getAppface());
        sdvWebp.setOnClickListener(v -> {
            // Only a paired user with a room id opens the room. Every other case, including a
            // paired user without a room id, logs an avatar click and opens the profile.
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
            // Users with online type 2 get a busy toast and no callback. Otherwise the click is
            // logged and forwarded, but only when a listener has been set.
            if (item.getOnline_type() == 2) {
                CommonUtils.showToast(CommonUtils.getString(R.string.discover_busy));
                return;
            }

            if (listener != null) {
                EventTracker.onEvent(Constants.DISCOVER_VIDEO_CLICK,UserLoginInfo.getInstance().getSex()+"");
                listener.onDiscoverClick(item);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the video-button animation is handled on recycle; the status animation is left
        // alone.
        LottieAnimationView lviewGoVideo = holder.getView(R.id.lottie_video_btn);
        if (lviewGoVideo != null && lviewGoVideo.isAnimating()) {
            lviewGoVideo.cancelAnimation();
        }
    }

    public void setItemClickListener(OnDiscoverClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnDiscoverClickListener {
        void onDiscoverClick(DiscoverMatchResponse.DiscoverData.DiscoverBean item);
    }
}
