/*
 * Animates the match tile (view type 1) of the message top strip by cycling through the entry's
 * match tags, each with its own icon and optional text. Two stacked image views take turns: the
 * main one bounces and then shrinks away, while the standby one, already loaded with the next
 * icon, grows in and bounces in turn. Three ObjectAnimators chain through their end listeners
 * (bounce, shrink, grow, bounce), and playNextMatch preloads the next icon at each swap.
 * showingSecond records which view is main. Pausing, detaching or rebinding cancels the chain and
 * restores both views to their starting scales.
 */
package com.brivovan.live.love.msg.adapter.provider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.MsgTopUser;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class MatchProvider extends BaseItemProvider<MsgTopUser, BaseViewHolder> {
    private SimpleDraweeView photoView;
    private SimpleDraweeView photoView2;
    private TextView tagView;

    private TextView subTextView;
    /**
     * Tags of the bound entry. tagIndex points at the one on screen and wraps to 0 past the end.
     */
    private List<MsgTopUser.MsgMatchTag> matchTags;
    /**
     * Created lazily in playNextMatch and reused across cycles; resetAnimations nulls them so the
     * next playNextMatch builds fresh ones.
     */
    private ObjectAnimator scaleUpAnim;
    private ObjectAnimator scaleDownAnim;
    private ObjectAnimator fadeInAnim;

    /**
     * The bounce goes 1 to 0.82 and back to 1 on both axes.
     */
    private PropertyValuesHolder bounceX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.82f, 1f);
    private PropertyValuesHolder bounceY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.82f, 1f);

    /**
     * Shrink collapses a view to zero size; grow below does the reverse.
     */
    private PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
    private PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);

    private PropertyValuesHolder growX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
    private PropertyValuesHolder growY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

    /**
     * false means photoView is the main image and photoView2 is standby; true swaps the roles.
     */
    private boolean showingSecond;
    private boolean paused;
    private int tagIndex;
    private boolean attached;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Blocks re-entry while playNextMatch is setting up; it is set and cleared within the same
     * call.
     */
    private boolean switching;

    /**
     * Cancels and drops all three animators, then restores the resting layout with photoView at
     * full size as main and photoView2 collapsed to zero.
     */
    private synchronized void resetAnimations(){
        if(scaleUpAnim != null){
            scaleUpAnim.removeAllListeners();
            if(scaleUpAnim.isRunning()){
                scaleUpAnim.cancel();
            }
            scaleUpAnim = null;
        }
        if(scaleDownAnim != null){
            scaleDownAnim.removeAllListeners();
            if(scaleDownAnim.isRunning()){
                scaleDownAnim.cancel();
            }
            scaleDownAnim = null;
        }
        if(fadeInAnim != null){
            fadeInAnim.removeAllListeners();
            if(fadeInAnim.isRunning()){
                fadeInAnim.cancel();
            }
            fadeInAnim = null;
        }
        showingSecond = false;
        if(photoView != null){
            photoView.setScaleX(1);
            photoView.setScaleY(1);
        }
        if(photoView2 != null){
            photoView2.setScaleX(0);
            photoView2.setScaleY(0);
        }
    }

    /**
     * Prepares one swap; while paused it only resets. Otherwise it loads the tag after tagIndex
     * into the standby view, collapses both views, shows the current tag text and builds any
     * missing animator. Only the first call after a reset starts the chain, by growing photoView.
     * Later calls come from the shrink listener, find the animators already built, and only
     * preload and update the text.
     */
    private synchronized void playNextMatch(){
        if(paused){
            resetAnimations();
            return;
        }
        //must ensure the size of matchTags greater than 1
        if(switching){
            return;
        }
        switching = true;
        // The next tag wraps around: with 3 tags and tagIndex 2, secondIndex becomes 0.
        int secondIndex = tagIndex + 1;
        if(secondIndex >= matchTags.size()){
            secondIndex = 0;
        }

        //1、load secondary image
        ImageLoader.loadImage(!showingSecond ? photoView2 : photoView, matchTags.get(secondIndex).getIcon());
        // Both views are collapsed here; the grow animation that follows brings the main one back
        // from zero.
        photoView.setScaleX(0);
        photoView.setScaleY(0);
        photoView2.setScaleX(0);
        photoView2.setScaleY(0);

        String tag = matchTags.get(tagIndex).getTag();
        if(!TextUtils.isEmpty(tag)){
            tagView.setText(tag);
            tagView.setVisibility(View.VISIBLE);
        }else{
            tagView.setVisibility(View.INVISIBLE);
        }

        //2、main image show up with bouncy effect
        if(scaleUpAnim == null){
            scaleUpAnim = new ObjectAnimator();
            scaleUpAnim.setValues(bounceX, bounceY);
            scaleUpAnim.setDuration(1200);
            // A repeat count of 2 plays the bounce three times, 3 × 1200 ms = 3600 ms, before the
            // end listener fires.
            scaleUpAnim.setRepeatCount(2);
            scaleUpAnim.setInterpolator(new LinearInterpolator());
            scaleUpAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // bounce finished: move to the next tag and shrink the current image
                    if(matchTags != null){
                        // tagIndex advances before the shrink, so the playNextMatch called after
                        // it preloads the tag following the new one.
                        tagIndex++;
                        if(tagIndex >= matchTags.size()){
                            tagIndex = 0;
                        }
                    }
                    if(scaleDownAnim != null){
                        // Shrinks whichever view is currently main.
                        scaleDownAnim.setTarget(!showingSecond ? photoView : photoView2);
                        scaleDownAnim.start();
                    }
                }
            });
        }

        //3、main image hide away
        if(scaleDownAnim == null){
            scaleDownAnim = new ObjectAnimator();
            scaleDownAnim.setValues(shrinkX, shrinkY);
            scaleDownAnim.setDuration(350);
            scaleDownAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // shrink finished: swap main and secondary image, load the next one, then grow the new main image
                    showingSecond = !showingSecond;
                    playNextMatch();

                    if(fadeInAnim != null){
                        fadeInAnim.setTarget(!showingSecond ? photoView : photoView2);
                        fadeInAnim.start();
                    }
                }
            });
        }

        if(fadeInAnim == null){
            fadeInAnim = new ObjectAnimator();
            fadeInAnim.setValues(growX, growY);
            fadeInAnim.setDuration(350);
            fadeInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //下一个新的主图放大周期结束，开始播放大图放大动画
                    if(scaleUpAnim != null){
                        scaleUpAnim.setTarget(!showingSecond ? photoView : photoView2);
                        scaleUpAnim.start();
                    }
                }
            });
            // The first cycle grows photoView, matching showingSecond being false after a reset.
            fadeInAnim.setTarget(photoView);
            fadeInAnim.start();
        }
        switching = false;
    }

    @Override
    public int layout() {
        return R.layout.msg_top_match_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, final MsgTopUser data, int position) {
        // Views come from the holder being bound and all animations are reset, so a rebound tile
        // never keeps animating views from an earlier bind.
        photoView = helper.getView(R.id.msg_top_item_photo);
        photoView2 = helper.getView(R.id.msg_top_item_photo2);
        resetAnimations();


        subTextView = helper.getView(R.id.sub_txt);
        tagView = helper.getView(R.id.msg_top_item_tag);
        helper.setText(R.id.msg_top_item_nickname, data.getTitle());
        // A sex value of 1 selects the match_girl text; any other value selects match_boy.
        subTextView.setText(UserLoginInfo.getInstance().getSex() == 1 ? R.string.match_girl : R.string.match_boy);

        matchTags = data.getList();
        if(matchTags != null && matchTags.size() > 0){
            //1、start from a random tag
            if(matchTags.size() > 1){
                Random random = new Random();
                tagIndex = random.nextInt(matchTags.size());
                if(matchTags.get(tagIndex) != null){
                    ImageLoader.loadImage(photoView, matchTags.get(tagIndex).getIcon());

                    //2、start switching between the images with bouncy effect
                    playNextMatch();
                }
            }else if(matchTags.get(0) != null){
                ImageLoader.loadImage(photoView, matchTags.get(0).getIcon());
                String tag = matchTags.get(0).getTag();
                if(!TextUtils.isEmpty(tag)){
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(tag);
                }else{
                    tagView.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            ImageLoader.loadImage(photoView, data.getIcon());
            if(!TextUtils.isEmpty(data.getTag())){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(data.getTag());
            }else{
                tagView.setVisibility(View.INVISIBLE);
            }
        }

        helper.getView(R.id.sub_txt).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Navigator.openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), data.getUri_type(), data.getUri_url());
            }
        });


        helper.getView(R.id.msg_top_item_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Navigator.openPage(new WeakReference<>(ActivityStack.getCurrentActivity()), data.getUri_type(), data.getUri_url());
            }
        });

        // The animation runs only while the tile is attached to a window: attaching resumes it,
        // and detaching pauses and resets it.
        helper.getView(R.id.msg_top_item_layout).removeOnAttachStateChangeListener(attachListener);
        if(attachListener == null) attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached = true;
                setPaused(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                attached = false;
                setPaused(true);
            }
        };
        helper.getView(R.id.msg_top_item_layout).addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public int viewType() {
        return 1;
    }

    /**
     * Resuming reloads the current tag's icon into photoView, which is main after a reset, and
     * restarts the chain. It needs more than one tag, a non-null current tag and an attached view.
     * Pausing cancels everything through resetAnimations, and playNextMatch also checks the flag.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if(!paused){
            if(matchTags != null && matchTags.size() > 1 && matchTags.get(tagIndex) != null && attached){
                ImageLoader.loadImage(photoView, matchTags.get(tagIndex).getIcon());
                playNextMatch();
            }
        }else{
            resetAnimations();
        }
    }
}
