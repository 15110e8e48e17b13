/*
 * Binds one Dynamic into a BaseQuickAdapter row or into the detail screen's
 * DynamicDetailActivity.DynamicViewHolder, and handles the actions on it: translation, image
 * preview, like and unlike, follow, block, delete, report and sending a flower gift. bindItem is
 * the entry point; it refreshes the shared context, inflater and adapter fields and installs click
 * listeners that later call the request methods. Each request posts through ApiClient and on
 * success changes the Dynamic model, then redraws either by notifying the adapter or, when there
 * is no adapter, by calling bindItem again on the stored detail holder. The listener classes in
 * this package reach back into the binder through its adapter and context fields and its
 * blockUser, showReportDialog and confirmDeleteDynamic methods.
 */
package com.brivovan.live.love.dynamic.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.base.ui.view.LikeView;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.rpc.Constants;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.dynamic.Dynamic;
import com.brivovan.live.keep.bean.dynamic.DynamicComment;
import com.brivovan.live.keep.bean.dynamic.DynamicImg;
import com.brivovan.live.keep.bean.dynamic.TranslateModel;
import com.brivovan.live.keep.bean.http.TranslateResponse;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.UserSession;
import com.brivovan.live.love.common.helper.picture.PictureHelper;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.dynamic.activity.DynamicDetailActivity;
import com.brivovan.live.love.dynamic.comment.model.BasePublicComment;
import com.brivovan.live.love.dynamic.view.SweetCircleReportDialog;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.room.view.gift.GiftSendDialog;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.love.util.TranslateUtils;
import com.brivovan.live.love.util.track.EventTracker;

import io.agora.vlive.ui.live.view.LiveStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicItemBinder {
    /**
     * Package-visible so DeleteResponseHandler can remove rows from its data; bindItem overwrites
     * it with the holder's adapter on each bind, and the request callbacks take a null value as
     * the cue to rebind the detail holder instead.
     */
    BaseQuickAdapter adapter;
    protected Context context;

    /**
     * Set to 1 when the bound dynamic has verifyLevel 1 and to 0 when it has isVerfy 1; bindItem
     * reads it to choose between the plain verified label and the badge.
     */
    private int superiorState = -1;
    /**
     * When true, bindItem shows the post time instead of age and online state, and hides the
     * follow and video-call buttons.
     */
    private boolean detailMode;

    /**
     * Size caps for a single image, computed from the screen width on the first single-image bind
     * and reused afterwards.
     */
    private int maxImageWidth = 0;
    private int maxImageHeight = 0;

    private LayoutInflater inflater;
    /**
     * Receives the locally built gift comment and the animation URL after a gift is sent; when
     * null, nothing is notified.
     */
    private DynamicListAdapter.CommentSubmitListener listener;

    /**
     * Selects which analytics event sendGift records: 101 recommend, 102 follow, 103 nearby, 104
     * user profile; any other value records none.
     */
    private int statType = 101;

    /**
     * Set when bindItem receives the detail screen's holder; the request callbacks rebind through
     * it when there is no adapter, and its getType() overrides the row's view type when picking
     * the media layout.
     */
    private DynamicDetailActivity.DynamicViewHolder viewHolder;

    /**
     * With isClicked false (a bind) it only restores the display from the model: the translated
     * text if showTransContent is set and a translation is cached, else the source text, and it
     * installs a click listener that re-enters with isClicked true. On a click it flips between
     * source and translation, fetching a translation when none is cached; the fetch callback
     * rebinds the row, which comes back through the first branch with showTransContent now true.
     */
    private void toggleTranslation(int position, final TextView tvContent, final TextView tvTranslate, final TranslateModel translateModel, boolean isClicked) {
        String source_content;
        // Source text is read from the concrete model; anything that is not a Dynamic is cast to
        // DynamicComment.
        if (translateModel instanceof Dynamic) {
            source_content = ((Dynamic) translateModel).getContent();
        } else {
            source_content = ((DynamicComment) translateModel).getContent();
        }
        boolean isShowOrigin = translateModel.isShowTransContent();
        String transContent = translateModel.getTranslate_content();
        if (!isClicked) {
            String transBtnText;
            if (isShowOrigin && !TextUtils.isEmpty(transContent)) {
                tvContent.setText(transContent);
                transBtnText = CommonUtils.getString(R.string.view_original);
            } else {
                tvContent.setText(source_content);
                transBtnText = CommonUtils.getString(R.string.translation_full_text);
            }
            tvTranslate.setText(transBtnText);
            tvTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTranslation(position, tvContent, tvTranslate, translateModel, true);
                }
            });
        } else {
            // isShowOrigin holds showTransContent, so false here means the source text is on
            // screen and the click should switch to the translation.
            if (!isShowOrigin) {
                if (!TextUtils.isEmpty(transContent)) {
                    tvContent.setText(transContent);
                    translateModel.setShowTransContent(true);
                    tvTranslate.setText(CommonUtils.getString(R.string.view_original));
                } else {
                    // No cached translation: show a loading label and fetch; the translated text
                    // appears only after requestTranslation's callback rebinds the row.
                    tvTranslate.setText(CommonUtils.getString(R.string.loading));
                    requestTranslation(position, source_content, translateModel);
                }
            } else {
                tvTranslate.setText(CommonUtils.getString(R.string.translation_full_text));
                translateModel.setShowTransContent(false);
                tvContent.setText(source_content);
            }
        }
    }

    /**
     * Lays out images in a three-column grid built from nine fixed views; images beyond the ninth
     * are not shown.
     */
    private void bindNineImages(FrameLayout container, final List<DynamicImg> list) {
        // The grid layout is inflated once per container; a recycled row reuses the child it
        // already holds.
        if (container.getChildCount() == 0) {
            final View contentView = inflater.inflate(R.layout.dynamic_list_item_image_more, null, false);
            container.addView(contentView);
        }
        SimpleDraweeView[] imgViews = new SimpleDraweeView[9];
        imgViews[0] = container.findViewById(R.id.dynamic_list_item_image_img1);
        imgViews[1] = container.findViewById(R.id.dynamic_list_item_image_img2);
        imgViews[2] = container.findViewById(R.id.dynamic_list_item_image_img3);
        imgViews[3] = container.findViewById(R.id.dynamic_list_item_image_img4);
        imgViews[4] = container.findViewById(R.id.dynamic_list_item_image_img5);
        imgViews[5] = container.findViewById(R.id.dynamic_list_item_image_img6);
        imgViews[6] = container.findViewById(R.id.dynamic_list_item_image_img7);
        imgViews[7] = container.findViewById(R.id.dynamic_list_item_image_img8);
        imgViews[8] = container.findViewById(R.id.dynamic_list_item_image_img9);

        // With two or fewer images the grid is hidden and no image view is changed.
        if (list == null || list.size() <= 2) {
            container.setVisibility(View.GONE);
            return;
        }

        int size = list.size();
        // Row count rounded up: 5 images give (5-1)/3+1 = 2 rows, so slots 0-4 show images, slot 5
        // is INVISIBLE and still takes its place in the second row, and slots 6-8 are GONE.
        int rows = (size - 1) / 3 + 1;
        for (int i = 0; i < 9; i++) {
            if (i < size) {
                imgViews[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(imgViews[i], list.get(i).getUrl(), R.drawable.default_img_bg);
                // Copied to a final local because the lambda cannot capture the changing loop
                // index.
                final int position = i;
                imgViews[i].setOnClickListener(view -> previewImages(list, position, false));
            } else if (i < rows * 3) {
                imgViews[i].setVisibility(View.INVISIBLE);
            } else {
                imgViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached from OptionsItemClickListener for the report option.
     */
    final void showReportDialog(String dynamic_id) {
        SweetCircleReportDialog reportDialog = new SweetCircleReportDialog(context, dynamic_id);
        reportDialog.show();
    }

    /**
     * Sizes one image or video poster by aspect ratio: the shorter side is fixed at half the
     * usable screen width and the longer side grows with the ratio up to a cap. For a video it
     * loads the poster URL, shows the play icon, and a tap opens the video instead of the image
     * viewer.
     */
    private void bindSingleImage(FrameLayout container, final boolean isVideo, final DynamicImg img) {
        if (container.getChildCount() == 0) {
            final View contentView = inflater.inflate(R.layout.dynamic_list_item_image_single, null, false);
            container.addView(contentView);
        }

        ImageView imageView = container.findViewById(R.id.dynamic_list_item_image_single_img);
        ImageView imageViewPlay = container.findViewById(R.id.dynamic_list_item_image_single_play);
        if (img == null) {
            imageView.setVisibility(View.GONE);
            imageViewPlay.setVisibility(View.GONE);
        } else {

            // Worked example, if screenWidth is 1080, dip2px(40) returns 120 and dip2px(30)
            // returns 90: desWidth = 480, maxImageWidth = 990, maxImageHeight = 480*224/168 = 640.
            int desWidth = (int) ((ScreenUtils.screenWidth - ScreenUtil.dip2px(40)) / 2.0F);
            if (maxImageWidth == 0) {
                maxImageWidth = (int) (ScreenUtils.screenWidth - ScreenUtil.dip2px(30));
                maxImageHeight = (int) (desWidth * 224.0 / 168.0);
            }

            int pWidth = img.getWidth();
            int pHeight = img.getHeight();
            int imageWidth;
            int imageHeight;
            // Landscape: height stays desWidth and width grows with the ratio, so 1600x900 gives
            // 480*1.78 = 853 wide by 480 high, under the 990 cap.
            if (pWidth > pHeight) {
                imageWidth = desWidth;
                // If the stored height is 0 the float ratio is Infinity, the int cast yields
                // Integer.MAX_VALUE, and the cap below brings it to maxImageWidth.
                imageWidth = (int) (imageWidth * ((float) pWidth / (float) pHeight));
                if (imageWidth >= maxImageWidth) {
                    imageWidth = maxImageWidth;
                }
                imageHeight = desWidth;
            } else if (pWidth < pHeight) {
                imageHeight = desWidth;
                imageHeight = (int) (imageHeight * ((float) pHeight / (float) pWidth));
                if (imageHeight >= maxImageHeight) {
                    imageHeight = maxImageHeight;
                }
                imageWidth = desWidth;
            } else {
                imageWidth = desWidth;
                imageHeight = desWidth;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);

            String url;
            if (isVideo) {
                url = img.getPost();
                imageViewPlay.setVisibility(View.VISIBLE);
            } else {
                url = img.getUrl();
                imageViewPlay.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(imageView, url, R.drawable.default_img_bg);
            // Preview takes a list, so the single image is wrapped in a one-element list opened at
            // index 0.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<DynamicImg> list = new ArrayList<>();
                    list.add(img);
                    previewImages(list, 0, isVideo);
                }
            });
        }
    }

    /**
     * Fills the two-image layout; any list that is not exactly two long hides the container.
     */
    private void bindTwoImages(FrameLayout container, final List<DynamicImg> images) {
        if (container.getChildCount() == 0) {
            final View contentView = inflater.inflate(R.layout.dynamic_list_item_image_two, null, false);
            container.addView(contentView);
        }

        ImageView imageView1 = container.findViewById(R.id.dynamic_list_item_image_two_img1);
        ImageView imageView2 = container.findViewById(R.id.dynamic_list_item_image_two_img2);
        if (images == null || images.size() != 2) {
            container.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(imageView1, images.get(0).getUrl(), R.drawable.default_img_bg);
            ImageLoader.loadImage(imageView2, images.get(1).getUrl(), R.drawable.default_img_bg);
            // One listener serves both views and picks the preview start index from the tapped
            // view's id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dynamic_list_item_image_two_img1) {
                        // 预览第一张
                        previewImages(images, 0, false);
                    } else {
                        // 预览第二张
                        previewImages(images, 1, false);
                    }
                }
            };
            imageView1.setOnClickListener(onClickListener);
            imageView2.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null or empty list does nothing. For a video only the first entry's url is opened in the
     * video player; for images each DynamicImg becomes a LocalMedia with getUrl2 as the path,
     * getUrl as the compressed path plus its width and height, and the picture viewer opens at
     * position.
     */
    private void previewImages(final List<DynamicImg> images, int position, boolean isVideo) {
        if (images == null || images.size() == 0) {
            return;
        }
        if (isVideo) {
            PictureHelper.openVideo(context, images.get(0).getUrl());
        } else {
            final List<LocalMedia> selectList = new ArrayList<>();
            for (DynamicImg img : images) {
                LocalMedia media = new LocalMedia();
                media.setWidth(img.getWidth());
                media.setHeight(img.getHeight());
                media.setPath(img.getUrl2());
                media.setCompressPath(img.getUrl());
                selectList.add(media);
            }
            // Opened from the current Activity on the ActivityStack rather than from the stored
            // context.
            PictureHelper.openImages(ActivityStack.getCurrentActivity(), position, selectList);

        }
    }

    /**
     * bindItem replaces this with the holder's adapter on every bind.
     */
    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDetailMode(boolean b) {
        detailMode = b;
    }

    /**
     * Binds one row in this order: header (avatar, badges, name, level, then time or age and
     * online state), then ownership-dependent controls and content, then the media block by type,
     * then counters and the like, options and gift actions. It first refreshes context, inflater
     * and adapter from the holder, which the other methods and the listener classes rely on, so it
     * must run before any of them.
     */
    public void bindItem(BaseViewHolder helper, final MultiItemEntity item) {
        // Remembering the detail holder lets later request callbacks rebind it when there is no
        // adapter to notify.
        if (helper instanceof DynamicDetailActivity.DynamicViewHolder) {
            viewHolder = (DynamicDetailActivity.DynamicViewHolder) helper;
        }
        context = helper.itemView.getContext();
        int itemType = helper.getItemViewType();
        inflater = LayoutInflater.from(context);
        adapter = helper.getAdapter();
        final Dynamic dynamic = (Dynamic) item;
        final SimpleDraweeView ivPhoto = helper.getView(R.id.dynamic_list_item_photo);
        final SimpleDraweeView iv_webp_pre = helper.getView(R.id.webp_pre);
        final View dynamic_list_item_online = helper.getView(R.id.dynamic_list_item_online);
        final TextView tv_oline = helper.getView(R.id.tv_oline);
        final RelativeLayout superiorLayout = helper.getView(R.id.dynamic_list_item_superior);
        final TextView textViewVerifyed = helper.getView(R.id.real_verify_layout);
        final TextView tvName = helper.getView(R.id.dynamic_list_item_name);
        final TextView tvLevel = helper.getView(R.id.dynamic_list_item_level);
        final TextView dynamic_list_item_time = helper.getView(R.id.dynamic_list_item_time);
        final TextView dynamic_list_item_age = helper.getView(R.id.dynamic_list_item_age);

        // verifyLevel 1 hides the plain verified label in favour of the badge; otherwise isVerfy 1
        // hides the badge layout and leaves the label to setGone below.
        if (dynamic.getVerifyLevel() == 1) {
            //有认证信息  优质
            superiorState = 1;
            textViewVerifyed.setVisibility(View.GONE);
        } else if (dynamic.getIsVerfy() == 1) {
            superiorState = 0;
            superiorLayout.setVisibility(View.GONE);
        }

        if (detailMode) {
            dynamic_list_item_time.setVisibility(View.VISIBLE);
            dynamic_list_item_time.setText(dynamic.getTime());
            dynamic_list_item_age.setVisibility(View.GONE);
            dynamic_list_item_online.setVisibility(View.GONE);
            tv_oline.setVisibility(View.GONE);
        } else {
            if (dynamic.getSex() == 2) {
                tvLevel.setVisibility(View.GONE);
            }
            if (dynamic.getOnlineflg() == 0) {
                dynamic_list_item_online.setVisibility(View.GONE);
                tv_oline.setVisibility(View.GONE);
            } else {
                dynamic_list_item_online.setVisibility(View.VISIBLE);
                tv_oline.setVisibility(View.VISIBLE);
            }
            CommonUtils.setSexAndAge(dynamic_list_item_age, dynamic.getSex(), dynamic.getAge());
        }

        // In BaseViewHolder setGone's boolean means visible, so the verified label shows only for
        // isVerfy 1 with superiorState 0.
        helper.setGone(R.id.real_verify_layout, dynamic.getIsVerfy() == 1 && superiorState == 0);
        //女生显示优质/女神
        if (dynamic.getSex() == 2) {
            View superior = helper.getView(R.id.dynamic_list_item_superior);
            if (dynamic.getVerifyLevel() == 1 && superiorState == 1) {
                superior.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_superior_girl));
                helper.setBackgroundRes(R.id.dynamic_list_item_superior, R.drawable.shape_youzhi_bg);
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_youzhi);
            } else if (dynamic.getVerifyLevel() == 2) {
                superior.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_goddess));
                helper.setBackgroundRes(R.id.dynamic_list_item_superior, R.drawable.shape_nvshen_bg);
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_nvshen);
            } else {
                superior.setVisibility(View.GONE);
            }

        } else {
            //男生只显示达人
            View superior = helper.getView(R.id.dynamic_list_item_superior);
            if (dynamic.getVerifyLevel() == 1 && superiorState == 1) {
                superior.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_content, CommonUtils.getString(R.string.verify_boy));
                helper.setBackgroundRes(R.id.dynamic_list_item_superior, R.drawable.shape_daren_bg);
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.icon_user_daren);
            } else {
                superior.setVisibility(View.GONE);
            }
        }
        ImageLoader.loadImage(ivPhoto, dynamic.getAppface());

        //webp
        RoomHonor honor = dynamic.getHonor();
        // The head frame image loads only when the honor has a head with a non-empty webp URL.
        if (honor != null && honor.getHead() != null) {
            if (!TextUtils.isEmpty(honor.getHead().getWebp())) {
                ImageLoader.loadImage(iv_webp_pre, honor.getHead().getWebp(), R.drawable.transparent_img);
            }
        }

        tvName.setText(dynamic.getUname());
        CommonUtils.setSexAndLevel(tvLevel, dynamic.getSex(), dynamic.getLevel());

        // Shared by avatar, name, level, time and the paring layout. A tap on the avatar or paring
        // layout while paring is 1 or 2 and a room id exists opens that room (paring 2 as
        // VIDEO_LIVE, 1 as VIDEO); other taps open the author's profile, and nothing happens when
        // uid is empty.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dynamic.getUid())) {
                    if ((v.getId() == R.id.dynamic_list_item_photo || v.getId() == R.id.parting_layout) && (dynamic.getParing() == 1 || dynamic.getParing() == 2) && !TextUtils.isEmpty(dynamic.getRoom_id())) {
                        final HallMasterData hallMasterData = new HallMasterData();
                        hallMasterData.setRoomid(dynamic.getRoom_id());
                        LiveStyle style = dynamic.getParing() == 2 ? LiveStyle.VIDEO_LIVE : LiveStyle.VIDEO;
                        hallMasterData.setLive_type(style.getType());
                        Navigator.openRoom(new WeakReference<>(helper.itemView.getContext()), hallMasterData, false);
                    } else {
                        Navigator.openUserInfo(context, Integer.valueOf(dynamic.getUid()), dynamic.getAppface());
                    }
                }
            }
        };
        View paringLayout = helper.getView(R.id.parting_layout);
        paringLayout.setOnClickListener(onClickListener);
        ivPhoto.setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        tvLevel.setOnClickListener(onClickListener);
        dynamic_list_item_time.setOnClickListener(onClickListener);

        final String source_content = dynamic.getContent();
        final TextView tvContent = helper.getView(R.id.dynamic_list_item_content);
        final TextView tvTranslate = helper.getView(R.id.dynamic_list_item_translate);
        final View translateLayout = helper.getView(R.id.layout_translate);
        final View follow = helper.getView(R.id.dynamic_list_item_follow);
        final View videoView = helper.getView(R.id.fragment_feed_item_video);
        TextView tvPrivate = helper.getView(R.id.dynamic_list_item_private);
        // Authors viewing their own post get no follow, video-call or paring controls and no
        // translation; a privacy label shows instead: visible 2 none, 0 close friends only, 1
        // myself only.
        if (UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
            follow.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            paringLayout.setVisibility(View.GONE);
            LottieAnimationView partingStartLot = helper.getView(R.id.parting_start_lot);
            // The holder may have started this animation in an earlier bind of another post, so it
            // is stopped here.
            if (partingStartLot.isAnimating()) {
                partingStartLot.cancelAnimation();
            }
            if (dynamic.getVisible() == 2) {
                tvPrivate.setVisibility(View.GONE);
            } else if (dynamic.getVisible() == 0) {
                tvPrivate.setText(CommonUtils.getString(R.string.close_friends_only));
                tvPrivate.setVisibility(View.VISIBLE);
            } else if (dynamic.getVisible() == 1) {
                tvPrivate.setText(CommonUtils.getString(R.string.myself_only));
                tvPrivate.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(source_content)) {
                tvContent.setText(source_content);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            translateLayout.setVisibility(View.GONE);
        } else {
            tvPrivate.setVisibility(View.GONE);
            LottieAnimationView partingStartLot = helper.getView(R.id.parting_start_lot);
            TextView partingStartLotText = helper.getView(R.id.parting_start_lot_text);
            // paring 1 and 2 replace the follow and video-call buttons with the animated paring
            // banner, differing only in its text.
            if (dynamic.getParing() == 1) {
                follow.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                partingStartLotText.setText(this.context.getResources().getString(R.string.parting_tips));
                paringLayout.setVisibility(View.VISIBLE);
                partingStartLot.playAnimation();
            } else if (dynamic.getParing() == 2) {
                follow.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                partingStartLotText.setText(this.context.getResources().getString(R.string.living_tips));
                paringLayout.setVisibility(View.VISIBLE);
                partingStartLot.playAnimation();
            } else {
                paringLayout.setVisibility(View.GONE);
                if (partingStartLot.isAnimating()) {
                    partingStartLot.cancelAnimation();
                }
                videoView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams;
                // Follow is offered only in list mode for authors not yet followed (noticeflg !=
                // 1); alpha and translation are reset because playSlideFollowAnimation leaves them
                // changed on this view.
                if (!detailMode && dynamic.getNoticeflg() != 1) {
                    follow.setVisibility(View.VISIBLE);
                    follow.setAlpha(1);
                    follow.setTranslationX(0);
                    videoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_video_right));
                    layoutParams = videoView.getLayoutParams();
                    layoutParams.width = com.scwang.smartrefresh.layout.g.a.b(context, 40);
                    videoView.setLayoutParams(layoutParams);
                } else {
                    // Without the follow button the video-call button switches to the ic_video_go
                    // background and a larger width.
                    follow.setVisibility(View.INVISIBLE);
                    videoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_video_go));
                    layoutParams = videoView.getLayoutParams();
                    layoutParams.width = com.scwang.smartrefresh.layout.g.a.b(context, 50);
                    videoView.setLayoutParams(layoutParams);
                }
                // Detail mode hides both buttons after the branches above, overriding whatever
                // they set.
                if (detailMode) {
                    videoView.setVisibility(View.INVISIBLE);
                    follow.setVisibility(View.INVISIBLE);
                }
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSlideFollowAnimation(follow, videoView, dynamic);
                    }
                });
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatLauncher.startAvChat(context, dynamic.getUid() + "", null, dynamic.getUname(), AgoraAVChatType.VIDEO);
                    }
                });
            }
            if (!TextUtils.isEmpty(source_content)) {
                tvContent.setVisibility(View.VISIBLE);
                // Restores the translated or source text from the model's flags; the adapter
                // position passed here is what later notifyItemChanged calls target.
                toggleTranslation(helper.getAdapterPosition(), tvContent, tvTranslate, dynamic, false);
                // The translate button appears only when TranslateUtils judges the content to need
                // translation; the text itself was already set by toggleTranslation.
                boolean isTranslate = TranslateUtils.needTranslate(dynamic.getContent());
                if (isTranslate) {
                    tvTranslate.setVisibility(View.VISIBLE);
                    translateLayout.setVisibility(View.VISIBLE);
                } else {
                    translateLayout.setVisibility(View.GONE);
                }
            } else {
                tvContent.setVisibility(View.GONE);
                translateLayout.setVisibility(View.GONE);
            }

        }

        final FrameLayout imgsLayout = helper.getView(R.id.dynamic_list_item_img_parent);
        // The detail holder's own type wins over the row's view type. Cases: 1 first image, 2
        // video poster, 3 two images, 4 grid, 5 no media; other values bind no media.
        int type = viewHolder != null ? viewHolder.getType() : itemType;
        switch (type) {
            // Type 1 reads get(0), so it needs a non-empty imgs list.
            case 1:
                //一图
                bindSingleImage(imgsLayout, false, dynamic.getImgs().get(0));
                break;

            case 2:
                //视频
                bindSingleImage(imgsLayout, true, dynamic.getVideo());
                break;

            case 3:
                //两图
                bindTwoImages(imgsLayout, dynamic.getImgs());
                break;

            case 4:
                //多图
                bindNineImages(imgsLayout, dynamic.getImgs());
                break;

            case 5:
                imgsLayout.setVisibility(View.GONE);
                break;

        }

        // Zero counts show as empty text rather than 0; gifts and comments below follow the same
        // rule.
        helper.setText(R.id.dynamic_list_item_love_num, dynamic.getZannum() == 0 ? "" : dynamic.getZannum() + "");

        final TextView tvGiftNum = helper.getView(R.id.dynamic_list_item_gift_num);
        final TextView tvMsgNum = helper.getView(R.id.dynamic_list_item_msg_num);

        tvGiftNum.setText(dynamic.getGiftnum() == 0 ? "" : dynamic.getGiftnum() + "");
        tvMsgNum.setText(dynamic.getComment_num() == 0 ? "" : dynamic.getComment_num() + "");

        final TextView tvLoveNum = helper.getView(R.id.dynamic_list_item_love_num);

        if (adapter != null) {
            // Registers the comment area as a child click of BaseQuickAdapter, whose item-child
            // click listener handles it; no such registration happens without an adapter.
            helper.addOnClickListener(R.id.dynamic_list_item_msg_parent);
        }

        final ImageView ivLove = helper.getView(R.id.dynamic_list_item_love);
        //动画
        final LikeView loveImg = helper.getView(R.id.dynamic_list_item_love_anim);
        ivLove.setImageResource(dynamic.getZanflg() == 1 ? R.drawable.dynamic_item_love_click : R.drawable.dynamic_item_love);
        // 点击爱心
        ivLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleUtils treats as a fast double click are dropped, so one burst
                // sends one request.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (UserLoginInfo.getInstance().isSelf(dynamic.getUid())) {
                    //不支持点赞
                    CommonUtils.showToast(R.string.does_not_support_likes);
                } else {
                    // An already liked post sends an unlike with no immediate UI change; the icon
                    // updates when the success callback rebinds.
                    if (dynamic.getZanflg() == 1) {
                        unlikeDynamic(dynamic, helper.getAdapterPosition());
                    } else {
                        //并发送点赞请求
                        loveImg.setCheckedWithoutAnimator(false);
                        ivLove.setImageResource(R.drawable.dynamic_item_love_click);
                        playLikeAnimation(ivLove);
                        likeDynamic(dynamic, ivLove, helper.getAdapterPosition());
                        loveImg.toggle();
                    }
                }
            }
        });

        View options = helper.getView(R.id.dynamic_list_item_options);
        // Posts with from "1" hide the options button; the same marker adds type 2 to like
        // requests and source 2 to gifts.
        if ("1".equals(dynamic.getFrom())) {
            options.setVisibility(View.GONE);
        } else {
            options.setVisibility(View.VISIBLE);
        }
        options.setOnClickListener(new OptionsClickListener(this, dynamic, helper));

        // 赠送鲜花
        helper.getView(R.id.dynamic_list_item_gift_parent).setOnClickListener(v -> {
            // While the stored setting is absent or true, a GiftSendDialog is shown with
            // FlowerGiftCallback; when it is false one flower is sent directly, not from the bag.
            if (UserSession.getInstance().getSettings().getBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", true)) {
                final GiftSendDialog dialog = new GiftSendDialog(context, GiftCache.getInstance().getFlower().getName(), 1, 1, dynamic.getSex(), new FlowerGiftCallback(this, dynamic, tvGiftNum, tvMsgNum));
                dialog.show();
            } else {
                sendGift(dynamic, tvGiftNum, tvMsgNum, GiftCache.getInstance().getFlower().getGiftid(), 1, GiftCache.getInstance().getFlower().getName(), false);
            }
        });
    }

    /**
     * Posts the source text with the viewer's uid as target. isTranslating blocks a second request
     * for the same model while one is in flight and is cleared on each outcome.
     */
    private void requestTranslation(int position, String origin_content, final TranslateModel itemModel) {
        if (itemModel.isTranslating()) {
            return;
        }
        itemModel.setTranslating(true);
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("input", origin_content);
        params.put("target_uid", UserLoginInfo.getInstance().getUid() + "");
        ApiClient.post(ApiUrls.getUrl(ApiUrls.TRANSLATE), new RequestParams(params), new JSONHttpResponseHandler(TranslateResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                itemModel.setTranslating(false);
                // Rebinding on failure replaces the loading label set by toggleTranslation with
                // the normal button text.
                if (adapter == null && viewHolder != null) {
                    bindItem(viewHolder, (MultiItemEntity) viewHolder.getItems().get(0));
                } else {
                    adapter.notifyItemChanged(position);
                }
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                TranslateResponse translateResponse = (TranslateResponse) response;
                // Only result 1 with a non-null output counts; the output is cached on the model
                // and showTransContent set, so the rebind shows the translation and later toggles
                // need no request.
                if (translateResponse.getResult() == 1 && translateResponse.getData() != null && translateResponse.getData().getOutput() != null) {
                    itemModel.setTranslate_content(translateResponse.getData().getOutput());
                    itemModel.setShowTransContent(true);
                    itemModel.setTranslating(false);
                    if (adapter == null && viewHolder != null) {
                        bindItem(viewHolder, (MultiItemEntity) viewHolder.getItems().get(0));
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    itemModel.setTranslating(false);
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Runs a 300 ms linear slide that moves the follow button right by three quarters of the video
     * button's width while fading it to half opacity, and at the same time widens the video button
     * by moving its left edge left. The follow request is sent only when the animation ends, after
     * which the button is hidden.
     */
    void playSlideFollowAnimation(final View follow, final View videoView, final Dynamic dynamic) {
        // A button that is not visible means the follow was already sent or is not offered, so the
        // tap does nothing.
        if (follow.getVisibility() != View.VISIBLE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(follow,
                PropertyValuesHolder.ofFloat("translationX", 0.0f, videoView.getWidth() * 0.75f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                follow.setAlpha(1);
                follow.setTranslationX(0);
                follow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                followUser(dynamic);
                follow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        Log.d("TEst", "first:" + follow.getWidth());
        // The left edge is captured once before animating, so each update places it at the start
        // position minus the current value instead of accumulating.
        final int videoWidth = videoView.getLeft();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, com.scwang.smartrefresh.layout.g.a.b(context, 10f));
        videoView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_video_go));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                // Calling layout directly shifts the view's bounds without touching its layout
                // params.
                videoView.layout(videoWidth - animatorValue, videoView.getTop(), videoView.getRight(), videoView.getBottom());
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300).setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(
                animator,
                valueAnimator
        );
        animatorSet.start();
    }

    /**
     * On success marks the author followed (noticeflg 1) in this model and in every loaded Dynamic
     * with the same uid, then redraws the whole list so all their rows drop the follow button;
     * without an adapter it rebinds the detail holder.
     */
    private void followUser(final Dynamic dynamic) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, dynamic.getUid());
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.follow_success));
                    dynamic.setNoticeflg(1);
                    if (adapter == null) {
                        bindItem(viewHolder, dynamic);
                    } else {
                        List<MultiItemEntity> datas = adapter.getData();
                        for (MultiItemEntity multiItemEntity : datas) {
                            if (multiItemEntity instanceof Dynamic) {
                                Dynamic dy = (Dynamic) multiItemEntity;
                                if (dy.getUid().equals(dynamic.getUid())) {
                                    dy.setNoticeflg(1);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Asks for confirmation, then posts the author's uid as tuid and shows the server message on
     * any response.
     */
    final void blockUser(final Dynamic dynamic) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(CommonUtils.getString(R.string.dont_watch_it_moment));
        dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(CommonUtils.getString(R.string.ok3), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = CommonUtils.getBaseParams();
                params.put("tuid", dynamic.getUid());
                ApiClient.post(ApiUrls.getUrl(ApiUrls.BLOCK_USER), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        CommonUtils.showToast(response.getMsg());

                        //屏蔽成功
                        if (response.getResult() == 1) {
                            Activity activity = ActivityStack.getCurrentActivity();
                            // From the detail screen it returns RESULT_OK with type 2 and the
                            // dynamic, then finishes; in a list the author's posts are removed
                            // here.
                            if (activity.getClass().equals(DynamicDetailActivity.class)) {
                                Intent intent = new Intent();
                                intent.putExtra("type", 2);
                                intent.putExtra(Constants.KEY_DYNAMIC, dynamic);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                List<MultiItemEntity> datas = adapter.getData();
                                int delIndex = -1;
                                // Walks backwards so a removal does not shift indexes still to be
                                // visited; every Dynamic by the blocked uid is removed, and the
                                // list is refreshed only if at least one was.
                                for (int i = datas.size() - 1; i >= 0; i--) {
                                    MultiItemEntity multiItemEntity = datas.get(i);
                                    if (multiItemEntity instanceof Dynamic) {
                                        Dynamic dy = (Dynamic) multiItemEntity;
                                        if (dynamic.getUid().equals(dy.getUid())) {
                                            datas.remove(i);
                                            delIndex = i;
                                        }
                                    }
                                }
                                if (delIndex >= 0) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The dialog stays open when the server rejects the block.
                            dialog.dismiss();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }
                });
            }
        });
        dialog.show();

    }

    /**
     * Shows the delete confirmation; the positive button hands the dynamic, the dialog and
     * adapterPosition to DeleteClickListener, which sends the request.
     */
    final void confirmDeleteDynamic(int adapterPosition, Dynamic dynamic) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(CommonUtils.getString(R.string.sure_delete_this_moment));
        dialog.setNegativeButton(CommonUtils.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(CommonUtils.getString(R.string.ok3), new DeleteClickListener(this, dynamic, dialog, adapterPosition));

        dialog.show();

    }

    /**
     * Pops the view from zero to full size over 700 ms with an accelerate-decelerate curve.
     */
    private void playLikeAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f))
                .setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * On success sets zanflg 1 and adds one to zannum, then redraws the row at position or rebinds
     * the detail holder; on a failed or rejected request only the heart icon is reset, the model
     * is untouched.
     */
    private void likeDynamic(final Dynamic dynamic, final ImageView ivLove, final int position) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        if ("1".equals(dynamic.getFrom())) {
            params.put("type", "2");
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.LIKE_DYNAMIC), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(AppContextHolder.getContext().getString(R.string.fail_to_net));
                ivLove.setImageResource(R.drawable.dynamic_item_love);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    ivLove.setImageResource(R.drawable.dynamic_item_love);
                } else {
                    dynamic.setZanflg(1);
                    dynamic.setZannum(dynamic.getZannum() + 1);
                    if (adapter == null && viewHolder != null) {
                        bindItem(viewHolder, (MultiItemEntity) viewHolder.getItems().get(0));
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    private void unlikeDynamic(final Dynamic dynamic, int position) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        if ("1".equals(dynamic.getFrom())) {
            params.put("type", "2");
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.UNLIKE_DYNAMIC), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(AppContextHolder.getContext().getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                } else {
                    dynamic.setZanflg(0);
                    // Clamped at zero, so a zannum of 0 stays 0 rather than becoming -1.
                    int num = dynamic.getZannum() - 1;
                    dynamic.setZannum(num < 0 ? 0 : num);

                    if (adapter == null && viewHolder != null) {
                        bindItem(viewHolder, (MultiItemEntity) viewHolder.getItems().get(0));
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /**
     * Records one analytics event chosen by statType, then posts the gift; on success the model's
     * gift and comment counts each go up by one and the listener gets a locally built gift
     * comment.
     */
    final void sendGift(Dynamic dynamic, TextView textViewGiftNum, TextView tvMsgNum, String giftId, int giftNum, String giftName, boolean isFromBag) {
        if (statType == 101) {
            EventTracker.onEvent(Constants.EVENT_DYNAMIC_GIFT_RECOMMEND, UserLoginInfo.getInstance().getSex() + "");
        } else if (statType == 102) {
            EventTracker.onEvent(Constants.EVENT_DYNAMIC_GIFT_FOLLOW, UserLoginInfo.getInstance().getSex() + "");
        } else if (statType == 103) {
            EventTracker.onEvent(Constants.EVENT_DYNAMIC_GIFT_NEARBY, UserLoginInfo.getInstance().getSex() + "");
        } else if (statType == 104) {
            EventTracker.onEvent(Constants.EVENT_DYNAMIC_GIFT_USER_PROFILE, UserLoginInfo.getInstance().getSex() + "");
        }

        Map params = CommonUtils.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        params.put("giftid", giftId);
        params.put("giftnum", "" + giftNum);
        // source defaults to 0 and is overwritten with 2 for posts with from "1"; from=bag is
        // added only for gifts taken from the bag.
        params.put("source", "0");
        if (isFromBag) {
            params.put("from", "bag");
        }
        if ("1".equals(dynamic.getFrom())) {
            params.put("source", "2");
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.SEND_DYNAMIC_GIFT), new RequestParams(params), new JSONHttpResponseHandler(IMSendGiftNewResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse response1 = (IMSendGiftNewResponse) response;
                    EventTracker.recordAction(5);
                    dynamic.setGiftnum(dynamic.getGiftnum() + 1);
                    dynamic.setComment_num(dynamic.getComment_num() + 1);
                    // Counts are written straight to the text views instead of rebinding the row.
                    textViewGiftNum.setText(dynamic.getGiftnum() + "");
                    tvMsgNum.setText(dynamic.getComment_num() + "");

                    // The gift comment is built locally from the logged-in user's profile and the
                    // response, timed as just now, so the listener can show it at once.
                    DynamicComment comment = new DynamicComment();
                    comment.setType("gift");
                    comment.setAppface(UserLoginInfo.getInstance().getAppface());
                    comment.setUid(UserLoginInfo.getInstance().getUid() + "");
                    comment.setUname(UserLoginInfo.getInstance().getNickname());

                    comment.setGiftid(response1.getData().getGiftID());
                    comment.setGiftname(giftName);
                    comment.setGiftnum(giftNum + "");

                    comment.setCtime(CommonUtils.getString(R.string.just_now));
                    comment.setSex(String.valueOf(UserLoginInfo.getInstance().getSex()));
                    // Shows the wealth level for sex 1 and the charm level otherwise.
                    comment.setLevel(UserLoginInfo.getInstance().getSex() == 1 ? response1.getData().getWealthLevel() : response1.getData().getCharmLevel());
                    BasePublicComment comment1 = new BasePublicComment();
                    comment1.type = 0;
                    comment1.setComment(comment);
                    if (listener != null) {
                        listener.onCommentSubmit(response1.getData().getSvgaUrl(), comment1);
                    }
                } else if (response.getResult() == -5){
                    Navigator.openPayDialog();
                }else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * See the statType field for the values that record an event.
     */
    public void setStatType(int statType) {
        this.statType = statType;
    }

    public void setListener(DynamicListAdapter.CommentSubmitListener listener) {
        this.listener = listener;
    }

}
