/*
 * Fills one host card in the live list from a LiveCfgItem: cover, online count, region flag, room
 * name, up to six audience avatars, up to two tags, a PK icon and a luck countdown. bindHostItem
 * first hides every optional view, because a recycled holder may still show an earlier item, then
 * re-shows only what the current data supports. The countdown is a ValueAnimator whose fraction
 * drives the Lottie progress, and a release callback registered on the holder cancels it.
 * HostItemProvider calls this for every view type 0 row.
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
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.live.LiveCfgItem;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HostItemBinder {
    /**
     * Keeps no state of its own, so it can run on every rebind; hostData.getMasterData() must be
     * non-null because it is dereferenced without a check, and the layout must contain every id
     * looked up here.
     */
    public static void bindHostItem(final BaseViewHolder helper, LiveCfgItem hostData, int mPosition) {
        final HallMasterData data = hostData.getMasterData();
        final ImageView hostCover = helper.getView(R.id.host_cover);
        TextView tvAudienceNum = helper.getView(R.id.tv_audience_num);
        ImageView ivArea = helper.getView(R.id.iv_area);
        TextView tvHostName = helper.getView(R.id.tv_host_own_name);
        final TextView mLiveTag = helper.getView(R.id.live_tag);
        final TextView mLiveTagRank = helper.getView(R.id.live_tag_rank);
        LottieAnimationView mLuckTime = helper.getView(R.id.live_luck_time);
        LottieAnimationView mLuckTimeYuan = helper.getView(R.id.live_luck_time_yuan);
        // Reset before binding: tags and luck views are turned back on below only when the data
        // calls for them, so a recycled holder never keeps another room's tag or countdown.
        mLiveTag.setVisibility(View.GONE);
        mLiveTagRank.setVisibility(View.GONE);
        mLuckTime.setVisibility(View.GONE);
        mLuckTimeYuan.setVisibility(View.GONE);
        ImageView ivPk = helper.getView(R.id.icon_pk);
        // Only pk_flg 1 shows the PK icon; 0 or any other value hides it.
        if (data.getPk_flg() == 1) {
            ivPk.setVisibility(View.VISIBLE);
        } else {
            ivPk.setVisibility(View.GONE);
        }
        // The six avatar slots are gathered in display order so that audience entry i goes to slot
        // i; all start hidden.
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
        // The cover is loaded only for a non-empty URL; for an empty one the image is cleared.
        if (!TextUtils.isEmpty(data.getRoombg())) {
            ImageLoader.loadImage(hostCover, data.getRoombg());
        } else {
            hostCover.setImageDrawable(null);
        }
        // Concatenation turns the count into a String, so setText shows it as text instead of
        // reading a number as a resource id.
        tvAudienceNum.setText(data.getOnline_num() + "");

        if (!TextUtils.isEmpty(data.getFlag())) {
            ivArea.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivArea, data.getFlag());
        } else {
            ivArea.setVisibility(View.GONE);
        }

        // The name is set when non-empty and cleared otherwise; requestLayout re-measures the view
        // for the new text length.
        if (!TextUtils.isEmpty(data.getRoomname())) {
            tvHostName.setText(data.getRoomname());
            tvHostName.requestLayout();
        } else {
            tvHostName.setText("");
        }
        List<String> mAudienceData = hostData.getAudienceList();
        // Avatars appear only when live_type is not 4 and the list has at least two entries, so a
        // single entry shows none. Entries past index 5 fail the size check and are skipped, and
        // an empty URL keeps its slot hidden: [a, "", c] shows slots one and three.
        if (data.getLive_type() != 4 && mAudienceData != null && mAudienceData.size() > 1) {
            for (int i = 0; i < mAudienceData.size(); i++) {
                if (i < mAudienceIv.size() && !TextUtils.isEmpty(mAudienceData.get(i))) {
                    mAudienceIv.get(i).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mAudienceIv.get(i), mAudienceData.get(i));
                }
            }
        }
        // Tag 0 fills live_tag and every later tag is written to live_tag_rank, so with three tags
        // the third overwrites the second. Type 0 gets the plain background with no icon; any
        // other type gets the rank background, the icon_party_top start drawable and 2 px padding.
        // Both branches set all three properties so no leftover icon survives recycling.
        List<HallMasterData.LiveTag> mLiveTags = data.getLive_tags();
        if (mLiveTags != null && mLiveTags.size() > 0) {
            for (int i = 0; i < mLiveTags.size(); i++) {
                HallMasterData.LiveTag liveTag = mLiveTags.get(i);
                if (i == 0) {
                    mLiveTag.setVisibility(View.VISIBLE);
                    int tagType = liveTag.getTag_type();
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
                    int tagType = liveTag.getTag_type();
                    mLiveTagRank.setText(liveTag.getTag());
                    if (tagType == 0) {
                        mLiveTagRank.setBackgroundResource(R.drawable.shape_live_tag);
                        mLiveTagRank.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        mLiveTagRank.setCompoundDrawablePadding(0);
                    } else {
                        mLiveTagRank.setBackgroundResource(R.drawable.shape_live_rank);
                        mLiveTagRank.setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtils.getDrawable(helper.itemView.getContext(), R.drawable.icon_party_top), null, null, null);
                        mLiveTagRank.setCompoundDrawablePadding(2);
                    }
                }
            }
        }
        // The countdown needs an honor entry with positive time and a positive start stamp in
        // actualLuckTime; otherwise the luck views stay hidden from the reset above.
        if (data.getHonor() != null && data.getHonor().getTime() > 0 && data.getActualLuckTime() > 0) {
            final long now = System.currentTimeMillis();
            // Elapsed time is now minus the start stamp, and the countdown is live while that is
            // below originalTime. Example: originalTime 60000 with a start 20000 ms ago gives
            // mTempTime 40000 ms remaining.
            if ((now - data.getActualLuckTime()) < data.getOriginalTime()) {
                final long mTempTime = data.getOriginalTime() - (now - data.getActualLuckTime());
                mLuckTime.setVisibility(View.VISIBLE);
                mLuckTimeYuan.setVisibility(View.VISIBLE);
                // A repeat count of INFINITE makes mLuckTimeYuan loop for the whole countdown
                // instead of playing once.
                mLuckTimeYuan.playAnimation();
                mLuckTimeYuan.setRepeatCount(ValueAnimator.INFINITE);
                // The animator runs from 0 to 1 over the full originalTime, so its fraction maps
                // straight onto Lottie progress.
                final ValueAnimator timerAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                final WeakReference<ValueAnimator> mTimerAnimation = new WeakReference<>(timerAnimator);
                mTimerAnimation.get().setDuration(data.getOriginalTime());
                data.getOriginalTime();
                // Release hook on the holder: cancels the animator, clears the reference, calls
                // i() on both Lottie views, hides mLuckTimeYuan, clears view animations and
                // unregisters itself with null; once the reference is cleared, the null check
                // makes a repeat call return at once.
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
                // Every frame copies the animated fraction into mLuckTime, so its progress follows
                // the countdown and not its own timeline.
                mTimerAnimation.get().addUpdateListener(
                        animation -> mLuckTime.setProgress((Float)animation.getAnimatedValue()));
                mTimerAnimation.get().addListener(new Animator.AnimatorListener() {
                    // With the example above the seek goes to 60000 - 40000 = 20000 ms, so
                    // progress starts at one third and only the last 40000 ms play.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // resume from the time already elapsed
                        mTimerAnimation.get().setCurrentPlayTime(data.getOriginalTime() - mTempTime);
                    }

                    // A natural end means the countdown reached zero, so both luck views are
                    // hidden.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLuckTime.setVisibility(View.GONE);
                        mLuckTimeYuan.setVisibility(View.GONE);
                        mLuckTimeYuan.cancelAnimation();
                    }

                    // Cancel from the release hook lands here; ValueAnimator then also calls
                    // onAnimationEnd, so the same hiding runs twice.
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
                // start fires onAnimationStart, which performs the seek to the elapsed time.
                timerAnimator.start();
            } else {
                // The countdown has already run out, so both luck views stay hidden.
                mLuckTime.setVisibility(View.GONE);
                mLuckTimeYuan.setVisibility(View.GONE);
            }
        }
    }
}
