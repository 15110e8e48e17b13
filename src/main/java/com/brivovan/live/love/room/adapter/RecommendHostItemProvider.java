/*
 * Binds a recommended host card for view type 21 with the same cover, count, flag, name, avatar,
 * tag and luck-countdown logic as HostItemBinder, plus a follow button. The button's look comes
 * from the bean's follow field, and a click posts the room id to the follow endpoint;
 * FollowResponseHandler later updates that same bean and both views. Unlike the standard card it
 * shows no PK icon and does not filter avatars by live type.
 */
package com.brivovan.live.love.room.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.loopj.android.http.RequestParams;
import com.brivovan.live.R;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.http.like.ToUserRoomInfoResponse;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendHostItemProvider extends BaseItemProvider<LiveCfgItem, BaseViewHolder> {

    @Override
    public void convert(final BaseViewHolder helper, LiveCfgItem hostData, int mPosition) {
        final HallMasterData data = hostData.getMasterData();
        ImageView hostCover = helper.getView(R.id.host_cover);
        TextView tvAudienceNum = helper.getView(R.id.tv_audience_num);
        ImageView ivArea = helper.getView(R.id.iv_area);
        TextView tvHostName = helper.getView(R.id.tv_host_own_name);
        TextView mLiveTag = helper.getView(R.id.live_tag);
        TextView mLiveTagRank = helper.getView(R.id.live_tag_rank);
        LottieAnimationView mLuckTime = helper.getView(R.id.live_luck_time);
        LottieAnimationView mLuckTimeYuan = helper.getView(R.id.live_luck_time_yuan);
        View follow = helper.getView(R.id.cl_follow);
        final TextView followTv = helper.getView(R.id.follow_tips);
        // follow 0 means not followed: full opacity, clickable, "follow" label. Any other value
        // shows "followed" at 0.4 alpha and disables the button; both branches set every property
        // because the holder may be recycled.
        if (data.getFollow() == 0) {
            follow.setAlpha(1f);
            follow.setClickable(true);
            followTv.setText(CommonUtils.getString(R.string.follow));
        } else {
            followTv.setText(CommonUtils.getString(R.string.followed));
            follow.setAlpha(0.4f);
            follow.setClickable(false);
        }
        // Tags and luck views start hidden and are re-shown below only when the data asks for
        // them.
        mLiveTag.setVisibility(View.GONE);
        mLiveTagRank.setVisibility(View.GONE);
        mLuckTime.setVisibility(View.GONE);
        mLuckTimeYuan.setVisibility(View.GONE);
        // Avatar slots in display order; audience entry i goes to slot i.
        List<ImageView> mAudienceIv = new ArrayList<>(6);
        mAudienceIv.add((ImageView) helper.getView(R.id.audience1));
        mAudienceIv.add((ImageView) helper.getView(R.id.audience2));
        mAudienceIv.add((ImageView) helper.getView(R.id.audience3));
        mAudienceIv.add((ImageView) helper.getView(R.id.audience4));
        mAudienceIv.add((ImageView) helper.getView(R.id.audience5));
        mAudienceIv.add((ImageView) helper.getView(R.id.audience6));
        for (ImageView imageView : mAudienceIv) {
            imageView.setVisibility(View.GONE);
        }

        // An empty cover URL skips loading and leaves the image as it was.
        if (!TextUtils.isEmpty(data.getRoombg())) {
            ImageLoader.loadImage(hostCover, data.getRoombg());
        }
        // Concatenation turns the count into text, so setText does not treat it as a resource id.
        tvAudienceNum.setText(data.getOnline_num() + "");

        // The region flag appears only for a non-empty URL and is hidden otherwise.
        if (!TextUtils.isEmpty(data.getFlag())) {
            ivArea.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivArea, data.getFlag());
        } else {
            ivArea.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getRoomname())) {
            tvHostName.setText(data.getRoomname());
            tvHostName.requestLayout();
        }
        List<String> mAudienceData = hostData.getAudienceList();
        // At least two entries are needed to show any avatar, and at most six are placed: a list
        // of eight fills slots one to six and ignores the rest. An empty entry keeps its slot
        // hidden.
        if (mAudienceData != null && mAudienceData.size() > 1) {
            for (int i = 0; i < mAudienceData.size(); i++) {
                if (i < mAudienceIv.size() && !TextUtils.isEmpty(mAudienceData.get(i))) {
                    mAudienceIv.get(i).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mAudienceIv.get(i), mAudienceData.get(i));
                }
            }
        }

        // The first tag goes to live_tag and each later one to live_tag_rank, so the last tag in
        // the list wins the second view. Type 0 is drawn plain; any other type gets the rank
        // background, the icon_party_top start drawable and 2 px padding.
        List<HallMasterData.LiveTag> mLiveTags = data.getLive_tags();
        if (mLiveTags != null && mLiveTags.size() > 0) {
            for (int i = 0; i < mLiveTags.size(); i++) {
                HallMasterData.LiveTag liveTag = mLiveTags.get(i);
                int tagType;
                if (i == 0) {
                    mLiveTag.setVisibility(View.VISIBLE);
                    tagType = liveTag.getTag_type();
                    mLiveTag.setText(liveTag.getTag());
                    if (tagType == 0) {
                        mLiveTag.setBackgroundResource(R.drawable.shape_live_tag);
                        mLiveTag.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        mLiveTag.setCompoundDrawablePadding(0);
                    } else {
                        mLiveTag.setBackgroundResource(R.drawable.shape_live_rank);
                        mLiveTag.setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtils.getDrawable(helper.itemView.getContext(), R.drawable.icon_party_top), null, null, null);
                        mLiveTag.setCompoundDrawablePadding(2);
                    }
                } else {
                    mLiveTagRank.setVisibility(View.VISIBLE);
                    tagType = liveTag.getTag_type();
                    if (tagType == 0) {
                        mLiveTagRank.setText(liveTag.getTag());
                        mLiveTagRank.setBackgroundResource(R.drawable.shape_live_tag);
                        mLiveTagRank.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        mLiveTagRank.setCompoundDrawablePadding(0);
                    } else {
                        mLiveTagRank.setText(liveTag.getTag());
                        mLiveTagRank.setBackgroundResource(R.drawable.shape_live_rank);
                        mLiveTagRank.setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtils.getDrawable(helper.itemView.getContext(), R.drawable.icon_party_top), null, null, null);
                        mLiveTagRank.setCompoundDrawablePadding(2);
                    }
                }
            }
        }
        // The countdown uses the same check as the standard card: an honor with positive time and
        // a positive actualLuckTime start stamp.
        if (data.getHonor() != null && data.getHonor().getTime() > 0 && data.getActualLuckTime() > 0) {
            final long now = System.currentTimeMillis();
            if ((now - data.getActualLuckTime()) < data.getOriginalTime()) {
                // Remaining time is originalTime minus the elapsed time. Example: originalTime
                // 30000 with a start 10000 ms ago gives mTempTime 20000, and onAnimationStart then
                // seeks to 30000 - 20000 = 10000 ms, a third of the way in.
                final long mTempTime = data.getOriginalTime() - (now - data.getActualLuckTime());
                mLuckTime.setVisibility(View.VISIBLE);
                mLuckTimeYuan.setVisibility(View.VISIBLE);
                mLuckTimeYuan.playAnimation();
                mLuckTimeYuan.setRepeatCount(ValueAnimator.INFINITE);
                // A fraction from 0 to 1 across originalTime is fed to mLuckTime on every frame as
                // its progress.
                final ValueAnimator timerAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                final WeakReference<ValueAnimator> mTimerAnimation = new WeakReference<>(timerAnimator);
                mTimerAnimation.get().setDuration(data.getOriginalTime());
                data.getOriginalTime();
                // Registered on the holder so the countdown can be stopped on release: it cancels
                // the animator, clears the reference, calls i() on both Lottie views, hides
                // mLuckTimeYuan, clears their view animations and removes itself; the null check
                // returns early once the reference is gone.
                helper.setmHolderRelease(() -> {
                    if (mTimerAnimation.get() == null) {
                        return;
                    }
                    mTimerAnimation.get().cancel();
                    mTimerAnimation.clear();
                    mLuckTime.cancelAnimation();
                    mLuckTimeYuan.setVisibility(View.GONE);
                    mLuckTimeYuan.cancelAnimation();
                    mLuckTimeYuan.clearAnimation();
                    mLuckTime.clearAnimation();
                    helper.setmHolderRelease(null);
                });
                mTimerAnimation.get().addUpdateListener(
                        animation -> mLuckTime.setProgress((Float)animation.getAnimatedValue()));
                mTimerAnimation.get().addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // resume from the time already elapsed
                        mTimerAnimation.get().setCurrentPlayTime(data.getOriginalTime() - mTempTime);
                    }

                    // End and cancel both hide the two luck views; a cancel is also followed by an
                    // end callback from ValueAnimator.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLuckTime.setVisibility(View.GONE);
                        mLuckTimeYuan.setVisibility(View.GONE);
                        mLuckTimeYuan.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mLuckTime.setVisibility(View.GONE);
                        mLuckTimeYuan.setVisibility(View.GONE);
                        mLuckTimeYuan.cancelAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                timerAnimator.start();
            } else {
                // The countdown has already expired, so both luck views stay hidden.
                mLuckTime.setVisibility(View.GONE);
                mLuckTimeYuan.setVisibility(View.GONE);
            }
        }
        // Each bind sets a new listener in place of the old one, so a click always uses this
        // item's data. It posts the room id as a string under ROOM_ID, and the handler gets the
        // bean and both follow views so it can update them on success.
        follow.setOnClickListener((v)->{
            HashMap<String, String> pamMap = CommonUtils.getBaseParams();
            pamMap.put(IntentKeys.ROOM_ID, data.getRoomid() +"");
            ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW_ROOM), new RequestParams(pamMap),
                    new FollowResponseHandler(this, ToUserRoomInfoResponse.class, data, follow, followTv));
        });
        follow.setClickable(data.getFollow() == 0);
    }

    @Override
    public int viewType() {
        return 21;
    }

    @Override
    public int layout() {
        return R.layout.item_host_recome_list;
    }
}
