/*
 * Renders one seat of a live room. It inflates the seat layout and embeds an AudioSeatController
 * for audio-party rooms; in other rooms it shows the occupant's avatar, name, gift count, away
 * overlay and a local or remote video surface. updateSeat is the entry point: based on
 * RoomInfoCache flags, the seat index and the user info, it picks the audio path, the empty-seat
 * path, the leave overlay or the video path. Video state carries across calls in remoteView,
 * localView, currentChannel and lastVideoOn, so a still-valid stream for the same user is not
 * rebuilt. reset, setEmptySeat and showLeaveLayout tear that state down.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.beauty.MTSurfaceView;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.honor.manager.HonorManager;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.model.LiveSeatInfo;

import app.log.KLog;
import io.agora.vlive.RoomInfoCache;

/**
 * 座位视图
 */
public class LiveSeatView extends FrameLayout {
    /**
     * Texture showing a remote user's video, created by AgoraManager. It is null whenever the seat
     * holds no remote stream.
     */
    TextureView remoteView = null;

    /**
     * Camera preview for the local user. releaseLocalView detaches it from videoLayout and
     * releases the camera.
     */
    MTSurfaceView localView = null;
    /**
     * Uid whose video is currently attached. updateSeat compares it case-insensitively to skip
     * rebuilding the same stream.
     */
    private String currentChannel;
    private View inflatedView;
    private ConstraintLayout rootLayout;
    private FrameLayout videoLayout;
    private View userLayout;
    private CircleImageView appFace;
    private SimpleDraweeView webpPreView;
    private View emptyLayout;
    private View topLayout;
    private ImageView ivOwner;
    private ImageView ivSeatNum;
    private TextView tvNickname;
    private ImageView ivArea;
    private View giftLayout;
    private View tvLeaveSmall;
    private TextView tvGift;
    private ImageView ivMic;
    private LottieAnimationView micLot;
    private LiveSeatInfo seatInfo;
    private Context context;
    private AudioSeatController audioSeatController;
    /**
     * Set through setViewPagerSlidHideViews. While it is true, showView leaves the gift, nickname
     * and area views invisible.
     */
    private boolean viewPagerSliding;
    private ConstraintLayout liveVideoLayout;
    /**
     * Video flag from the previous updateSeat call, so camera capture is toggled only when the
     * flag changes.
     */
    boolean lastVideoOn = false;

    public LiveSeatView(Context context) {
        this(context, null);
    }

    public LiveSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns the root, so inflatedView is this view itself;
        // getRootView returns it rather than the window's root.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.live_room_in_seat_layout, this, true);
        initView();
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE, so neighbouring views don't shift.
     */
    private void invisibleView(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        findViews();
    }

    /**
     * Runs once from the constructor, and also fills the leave-overlay fields declared below. It
     * creates a fresh AudioSeatController bound to the audio_layout child.
     */
    private void findViews() {
        leaveBg = findViewById(R.id.iv_leave_bg);
        layoutLeaveBig = findViewById(R.id.layout_leave_big);
        leaveSmallLayout = findViewById(R.id.layout_leave_small);
        leaveLayout = findViewById(R.id.layout_leave);
        liveVideoLayout = findViewById(R.id.video_layout);
        rootLayout = findViewById(R.id.root_layout);
        videoLayout = findViewById(R.id.video_surfaceView);
        userLayout = findViewById(R.id.fl_user_image);
        appFace = findViewById(R.id.iv_app_face);
        webpPreView = findViewById(R.id.webp_pre);
        emptyLayout = findViewById(R.id.fl_empty_layout);
        topLayout = findViewById(R.id.frameLayout2);
        ivOwner = findViewById(R.id.iv_owner);
        ivSeatNum = findViewById(R.id.tv_seat_num);
        tvNickname = findViewById(R.id.tv_nickname);
        ivArea = findViewById(R.id.iv_area);
        tvLeaveSmall = findViewById(R.id.tv_leave_small);
        giftLayout = findViewById(R.id.gift_layout);
        tvGift = findViewById(R.id.gift_num);
        ivMic = findViewById(R.id.iv_mic);
        micLot = findViewById(R.id.seat_mic_dis_lot);
        audioSeatController = new AudioSeatController();
        audioSeatController.attachRootView(findViewById(R.id.audio_layout));
        
    }

    /**
     * Leave overlay views that showLeaveLayout toggles: the big variant for main seats, the small
     * one otherwise, with leaveBg as the avatar background.
     */
    ConstraintLayout layoutLeaveBig;
    ConstraintLayout leaveSmallLayout;
    ConstraintLayout leaveLayout;
    ImageView leaveBg;

    /**
     * 滑动中或悬浮窗时礼物、昵称、地区只设为不可见，其余视图直接显示
     */
    private void showView(View view) {
        // Only these three ids are affected. For example, with the floating window on,
        // showView(tvNickname) sets INVISIBLE rather than VISIBLE; every other view is simply made
        // visible.
        if ((viewPagerSliding || RoomInfoCache.getInstance().isFloatingWindow()) && (view.getId() == R.id.gift_layout || view.getId() == R.id.tv_nickname || view.getId() == R.id.iv_area)) {
            invisibleView(view);
        } else if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public View getEmptyLayout() {
        return emptyLayout;
    }

    public Context getmContext() {
        return context;
    }

    public LiveSeatInfo getmSeatInfo() {
        return seatInfo;
    }

    public CircleImageView getAppFace() {
        return appFace;
    }

    public View getUserLayout() {
        return userLayout;
    }

    public ImageView getIvMc() {
        return ivMic;
    }

    public FrameLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * 重置座位
     */
    public void reset() {
        /**
         * 释放音频
         */
        audioSeatController.reset();
        /**
         * 释放视频
         */
        remoteView = null;
        currentChannel = null;
        releaseLocalView();
        // After seatInfo is cleared, a later updateSeat(null) skips reset and setSeatInfoVisible
        // does nothing until the next bind.
        seatInfo = null;
        // A reset seat shows neither the video part nor the audio seat.
        hideView(liveVideoLayout);
        audioSeatController.hideSeat();
    }

    public void setSeatInfoVisible(boolean isVisible) {

        // Acts only on occupied seats. Passing true sets the three views GONE and false sets them
        // VISIBLE, writing visibility directly instead of going through showView's
        // sliding/floating rule.
        if (seatInfo != null && seatInfo.getUserInfo() != null) {
            giftLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            tvNickname.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            ivArea.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The preview is removed only if it has a parent, and then the camera is released. Any
     * Throwable is printed and swallowed so teardown continues, and localView is nulled in every
     * case.
     */
    void releaseLocalView() {
        if (localView != null) {
            try {
                if (localView.getParent() != null)
                    videoLayout.removeView(localView);
                AgoraManager.getInstance().releaseCamera();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        localView = null;
    }

    public ImageView getIvFlag() {
        return ivArea;
    }

    public TextView getTvName() {
        return tvNickname;
    }

    public TextureView getRemoteView() {
        return remoteView;
    }

    public View getTopLayout() {
        return topLayout;
    }

    public ImageView getTvSeat() {
        return ivSeatNum;
    }

    public TextView getTvGift() {
        return tvGift;
    }

    public View getGiftLayout() {
        return giftLayout;
    }

    public ImageView getIvOwner() {
        return ivOwner;
    }

    public AudioSeatController getLiveAudioSeatController() {
        return audioSeatController;
    }

    public ConstraintLayout getLiveVideoLayout() {
        return liveVideoLayout;
    }

    public LottieAnimationView getMicLot() {
        return micLot;
    }

    @Override
    public View getRootView() {
        return inflatedView;
    }

    /**
     * 更新每个位置的信息
     */
    synchronized public void updateSeat(LiveSeatInfo seatInfo, final int index) {
        // A null seat triggers reset only if a seat was bound, so repeated null updates do
        // nothing.
        if (null == seatInfo) {
            if (this.seatInfo != null) {
                reset();
            }
            return;
        }
        this.seatInfo = seatInfo;

        // Seat background: part_seat_bg in the floating window, none in an audio party,
        // part_seat_bg_img otherwise.
        if (RoomInfoCache.getInstance().isFloatingWindow()) {
            rootLayout.setBackgroundResource(R.drawable.part_seat_bg);
        } else {
            if (RoomInfoCache.getInstance().isAudioParty()) {
                rootLayout.setBackgroundResource(0);
            } else {
                rootLayout.setBackgroundResource(R.drawable.part_seat_bg_img);
            }
        }

        // Audio parties hand the whole seat to AudioSeatController and skip all video handling
        // below.
        if (RoomInfoCache.getInstance().isAudioParty()) {
            hideView(liveVideoLayout);
            audioSeatController.showSeat();
            audioSeatController.bindSeat(this.seatInfo, index);
            return;
        }


        // Empty video seat: setEmptySeat drops any stream and shows the placeholder.
        if (seatInfo.getUserInfo() == null) {
            //设置位置为空信息

            setEmptySeat();
            return;
        } else {
            // Occupied video seat: the audio seat is hidden so only the video layout shows.
            audioSeatController.hideSeat();
            showView(liveVideoLayout);

        }

        LiveSeatInfo.SeatUserInfo seatUser = seatInfo.getUserInfo();
        if (seatUser == null) return;

        if (!TextUtils.isEmpty(seatInfo.getUserInfo().getAreaIcon())) {
            ImageLoader.loadImage(ivArea, seatInfo.getUserInfo().getAreaIcon());
        }
        showView(giftLayout);
        if (!TextUtils.isEmpty(seatUser.getGiftNum())) {
            tvGift.setText(seatUser.getGiftNum());
        }
        setSeatNum(ivSeatNum, seatInfo.getSeatIndex());
        tvNickname.setText(seatInfo.getUserInfo().getNickname() + "");
        boolean floatingWindow = RoomInfoCache.getInstance().isFloatingWindow();
        // The floating window and indices 0 or 1 hide the gift, area and owner badge, and keep the
        // nickname's space but make it invisible. Higher indices show them, subject to showView's
        // sliding rule.
        if (floatingWindow || index <= 1) {
            hideView(giftLayout);
            invisibleView(tvNickname);
            hideView(ivArea);
            hideView(ivOwner);
        } else {
            showView(tvNickname);
            showView(ivArea);
            showView(giftLayout);
        }
        // The floating window keeps the small leave text and the seat number invisible; otherwise
        // the leave text is shown.
        if (floatingWindow) {
            invisibleView(tvLeaveSmall);
            invisibleView(ivSeatNum);
        } else {
            showView(tvLeaveSmall);
        }
        // Same local-audio rule as in AudioSeatController: a local user with an open mic sends
        // audio only while leaveStatus is 0.
        if (!seatUser.isRemote()) {
            if (seatUser.isMicOn()) {
                AgoraManager.getInstance().sendLocalAudioStream(seatUser.getLeaveStatus() == 0);
            }
        }

        // A positive leaveStatus shows the leave overlay instead of video and returns before any
        // surface is built. The big overlay is used only for index 0 or 1 outside the floating
        // window; for example, index 3 gets the small one.
        if (seatUser.getLeaveStatus() > 0) {
            if (!RoomInfoCache.getInstance().isFloatingWindow() && index <= 1) {
                showLeaveLayout(true, seatUser);
            } else {
                showLeaveLayout(false, seatUser);
            }
            return;
        } else {
            // Not away: hide the overlay and make the video and avatar containers visible before
            // the video-on/off choice below.
            invisibleView(leaveLayout);
            showView(videoLayout);
            showView(userLayout);
            showView(liveVideoLayout);
            showView(liveVideoLayout);
            // Video on shows the surface. Video off shows the avatar and keeps the surface's size
            // by making it invisible.
            if (seatUser.isVideoOn()) {
                hideView(userLayout);
                showView(videoLayout);
            } else {
                invisibleView(videoLayout);
                showView(userLayout);
            }
            // In the floating window the mic icon, top bar, gifts and seat number are hidden, but
            // the avatar border, mic animation and honor frame are still set.
            if (floatingWindow) {
                hideView(ivMic);
                hideView(topLayout);
                hideView(giftLayout);
                hideView(ivSeatNum);
                if (seatUser.getGender() == 1) {
                    appFace.setBorderColor(CommonUtils.getColor(context, R.color.picton_blue));
                    micLot.setAnimation(R.raw.part_mic_dis_boy_lot);
                } else {
                    appFace.setBorderColor(CommonUtils.getColor(context, R.color.heliotrope1));
                    micLot.setAnimation(R.raw.part_mic_dis_girl_lot);
                }
                ImageLoader.loadImage(appFace, seatUser.getAvatar());
                if (seatUser.getHonorId() != 0) {
                    String honorWebpUrl = HonorManager.getInstance().getHonorUrl(seatUser.getHonorId(), -1);
                    KLog.debug("Head_honor_id", seatUser.getHonorId());
                    if (!TextUtils.isEmpty(honorWebpUrl)) {
                        ImageLoader.loadImage(webpPreView, honorWebpUrl, R.drawable.transparent_img);
                    }
                }
            } else {
                // Main seats and live-house rooms hide all overlay chrome. Only other seats get
                // the top bar, owner or seat badge, mic state, avatar border and honor frame.
                if (index <= 1 || RoomInfoCache.getInstance().isLiveHouse()) {
                    invisibleView(tvNickname);
                    hideView(ivArea);
                    hideView(ivMic);
                    hideView(topLayout);
                    hideView(giftLayout);
                    hideView(ivSeatNum);
                    hideView(ivOwner);
                } else {
                    showView(topLayout);
                    hideView(emptyLayout);
                    hideView(ivMic);
                    // The owner badge replaces the seat number, so the two are never shown
                    // together.
                    if (seatInfo.isOwner()) {
                        showView(ivOwner);
                        hideView(ivSeatNum);
                    } else {
                        hideView(ivOwner);
                        showView(ivSeatNum);
                    }
                    // Mic on hides ivMic and mic off shows the muted icon; micLot stays GONE in
                    // both cases.
                    if (seatUser.isMicOn()) {
                        ivMic.setBackgroundResource(R.drawable.icon_party_mic);
                        hideView(ivMic);
                        micLot.setVisibility(View.GONE);
                    } else {
                        ivMic.setBackgroundResource(R.drawable.icon_party_mic_dis);
                        showView(ivMic);
                        micLot.setVisibility(View.GONE);
                    }
                    if (seatUser.getGender() == 1) {
                        appFace.setBorderColor(CommonUtils.getColor(context, R.color.picton_blue));
                        micLot.setAnimation(R.raw.part_mic_dis_boy_lot);
                    } else {
                        appFace.setBorderColor(CommonUtils.getColor(context, R.color.heliotrope1));
                        micLot.setAnimation(R.raw.part_mic_dis_girl_lot);
                    }
                    ImageLoader.loadImage(appFace, seatUser.getAvatar());

                    if (seatUser.getHonorId() != 0) {
                        String honorWebpUrl = HonorManager.getInstance().getHonorUrl(seatUser.getHonorId(), -1);
                        KLog.debug("Head_honor_id", seatUser.getHonorId());
                        if (!TextUtils.isEmpty(honorWebpUrl)) {
                            ImageLoader.loadImage(webpPreView, honorWebpUrl, R.drawable.transparent_img);
                        }
                    }


                }

            }
            // Camera capture is toggled only for the local user with an existing preview, and only
            // when the video flag changed since the last call. For example, going from false to
            // true sends the stream and starts capture.
            if (null != localView) {
                if (!seatUser.isRemote()) {
                    if (lastVideoOn != seatUser.isVideoOn()) {
                        if (seatUser.isVideoOn()) {

                            AgoraManager.getInstance().sendLocalVideoStream(true);
                            AgoraManager.getInstance().startCameraCapture();
                        } else {
                            AgoraManager.getInstance().sendLocalVideoStream(false);
                            AgoraManager.getInstance().stopCameraCapture();

                        }
                    }

                }

            }
            // Recorded before the early returns below, so the next call always compares against
            // this one.
            lastVideoOn = seatUser.isVideoOn();
            if (seatUser.isVideoOn()) {
                // Video surfaces are built only in video-party or live-house rooms.
                if (RoomInfoCache.getInstance().isVideoPart() || RoomInfoCache.getInstance().isLiveHouse()) {
                    // Same uid as the attached one: return early when the local surface is still
                    // valid or the remote texture is available, so a working stream is not torn
                    // down and rebuilt.
                    if (!TextUtils.isEmpty(currentChannel) &&
                            currentChannel.equalsIgnoreCase(seatUser.getUid())) {
                        if (seatUser.getLeaveStatus() == 1) {
                            remoteView = null;
                            localView = null;
                            videoLayout.removeAllViews();

                            return;
                        }
                        if (seatUser.isRemote() == false && localView != null && localView.isSurfaceValid()) {
                            return;
                        }
                        if (seatUser.isRemote() == true && remoteView != null && remoteView.isAvailable()) {
                            return;
                        }


                    }
                    // An invalid local surface is discarded so the rebuild below starts fresh.
                    if (localView != null) {
                        if (!localView.isSurfaceValid()) {
                            localView = null;
                        }
                    }
                    // Set before building so the next call recognises this uid.
                    currentChannel = seatUser.getUid();

                    // Remote user: any local preview is released and the container emptied before
                    // the remote texture is added. The uid must parse as an int, or
                    // Integer.parseInt throws NumberFormatException; a null texture leaves the
                    // container empty and returns.
                    if (seatUser.isRemote() == true) {
                        remoteView = null;
                        releaseLocalView();
                        videoLayout.removeAllViews();

                        //使用 AgoraManager 创建 TextureView
                        remoteView = AgoraManager.createRemoteTextureView(Integer.parseInt(seatInfo.getUserInfo().getUid()));
                        if (remoteView == null) return;
                        remoteView.setKeepScreenOn(true);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        videoLayout.addView(remoteView, params);
                        AppLogger.getInstance().debug("seatadapter", "change remote true :" + videoLayout.getVisibility() + currentChannel);

                    } else {
                        // Local user: starts the preview, sets the render mode and client role
                        // with the engine arguments shown, sends video and starts capture, then
                        // fills the container with the preview.
                        remoteView = null;
                        videoLayout.removeAllViews();
                        localView = (MTSurfaceView) AgoraManager.startLocalPreview();
                        AppLogger.getInstance().debug("seatadapter", "change local true :" + currentChannel);
                        AgoraManager.getInstance().getRtcEngineInstance().setLocalRenderMode(1, 0);
                        AgoraManager.getInstance().sendLocalVideoStream(true);
                        AgoraManager.getInstance().setClientRole(1);
                        AgoraManager.getInstance().startCameraCapture();

                        localView.setClipToOutline(true);
                        localView.setKeepScreenOn(true);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        videoLayout.addView(localView, params);

                    }

                }
            }
        }

        // Reached by occupied, non-away seats even with video off, so the video layout is always
        // left visible.
        showView(liveVideoLayout);
    }

    /**
     * Tears down any video (remote reference, local preview, container children) and shows the big
     * or small overlay. The avatar URL becomes the overlay background, with part_seat_bg_alpha
     * used when it is empty; null user info does nothing.
     */
    void showLeaveLayout(boolean big, LiveSeatInfo.SeatUserInfo seatInfo) {
        if (seatInfo == null) return;
        String bgUrl = seatInfo.getAvatar();
        invisibleView(videoLayout);
        hideView(userLayout);
        showView(liveVideoLayout);
        hideView(ivMic);
        hideView(micLot);
        remoteView = null;
        releaseLocalView();
        videoLayout.removeAllViews();
        if (big) {
            showView(leaveLayout);
            showView(layoutLeaveBig);
            invisibleView(leaveSmallLayout);
        } else {

            showView(leaveLayout);
            invisibleView(layoutLeaveBig);
            showView(leaveSmallLayout);
        }
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.loadImage(leaveBg, bgUrl,R.drawable.part_seat_bg_alpha);
        } else {
            leaveBg.setBackgroundResource(R.drawable.part_seat_bg_alpha);
        }
    }

    /**
     * Clears all video state, including currentChannel, so a user who later takes this seat gets a
     * fresh surface. Then shows emptyLayout and hides the user chrome.
     */
    public void setEmptySeat() {
        remoteView = null;
        releaseLocalView();
        videoLayout.removeAllViews();
        invisibleView(tvNickname);
        hideView(ivArea);
        showView(emptyLayout);
        hideView(topLayout);
        hideView(giftLayout);
        invisibleView(videoLayout);
        hideView(userLayout);
        hideView(ivMic);
        hideView(micLot);
        currentChannel = null;
    }

    /**
     * Replaces the controller created in findViews. attachRootView is not called here, so the new
     * controller must already have its root.
     */
    public void setLiveAudioSeatController(AudioSeatController liveAudioSeatController) {
        this.audioSeatController = liveAudioSeatController;
    }

    /**
     * Seats 2 to 6 get numbered icons, and every other value, including 0, 1 and 7 or more, falls
     * back to the host icon. For example, seat 4 maps to icon_party_room_4.
     */
    public void setSeatNum(ImageView ivSeatNum, int seatNum) {
        int res;
        switch (seatNum) {
            case 2:
                res = R.drawable.icon_party_room_2;
                break;
            case 3:
                res = R.drawable.icon_party_room_3;
                break;
            case 4:
                res = R.drawable.icon_party_room_4;
                break;
            case 5:
                res = R.drawable.icon_party_room_5;
                break;
            case 6:
                res = R.drawable.icon_party_room_6;
                break;
            default:
                res = R.drawable.icon_party_room_host;
        }
        ivSeatNum.setBackgroundResource(res);
    }

    /**
     * Only stores the flag. It takes effect on the next showView call, such as during the next
     * updateSeat.
     */
    public void setViewPagerSlidHideViews(boolean viewPagerSliding) {
        this.viewPagerSliding = viewPagerSliding;
    }

}
