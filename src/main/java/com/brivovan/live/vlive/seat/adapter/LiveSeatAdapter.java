/*
 * Binds LiveSeatInfo seats into grid cells, sizing each cell from the item count and the seat
 * mode, then showing either the occupied layout (avatar or video, nickname, area flag, gifts, mic
 * state, honor frame) or the empty placeholder. A SeatHolder per seat index is kept in seatViewMap
 * and refreshed with the current item and item view on every bind, so a seat's video view is
 * remembered across view holder reuse. Video views come from SeatEventCallBack; for remote video
 * the attach is deferred on handler, and the runnable reads the shared pendingSeatInfo when it
 * runs. convert uses seatViewMap on every bind and handler on remote video binds, so both must be
 * assigned before binding starts.
 */
package com.brivovan.live.vlive.seat.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.beauty.MTSurfaceView;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.honor.manager.HonorManager;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.model.LiveSeatInfo;

import app.log.KLog;

import io.agora.vlive.RoomInfoCache;

import java.util.ArrayList;
import java.util.List;

public class LiveSeatAdapter extends BaseQuickAdapter<LiveSeatInfo, BaseViewHolder> {
    /**
     * When true, showView turns the gift, nickname and area views INVISIBLE instead of VISIBLE.
     */
    private boolean compactMode;

    /**
     * Keyed by seat index: convert passes item.getSeatIndex() to getSeatHolder and putSeatHolder
     * even though their parameter is named uid.
     */
    ArrayMap<Integer, SeatHolder> seatViewMap;

    /**
     * When null, no video views are created, the Normal sizing rules apply and only a data size of
     * at most one hides the seat labels.
     */
    private SeatEventCallBack seatEventCallBack;


    /**
     * With no theme background webp the empty layout goes transparent and seatBgImg is left as it
     * was; with a theme, occupied seats get part_seat_bg_img and empty seats get transparent
     * images on both views.
     */
    private void updateSeatBackground(ImageView seatBgImg, View emptyLayout, LiveSeatInfo item) {
        RoomHonor honor = RoomInfoCache.getInstance().getHonor();
        if (honor == null || honor.getParty_theme_background() == null
                || TextUtils.isEmpty(honor.getParty_theme_background().getWebp())) {
            emptyLayout.setBackgroundResource(R.drawable.transparent_img);
            return;
        }

        if (item.getUserInfo() != null) {
            seatBgImg.setImageResource(R.drawable.part_seat_bg_img);
        } else {
            emptyLayout.setBackgroundResource(R.drawable.transparent_img);
            seatBgImg.setImageResource(R.drawable.transparent_img);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, LiveSeatInfo item) {
        if (item == null)
            return;

        // Cell size depends on how many seats the adapter holds; for example three seats in Normal
        // mode give a height of uidDip2px(188) and keep the current width.
        int size = holder.getAdapter().getItemCount();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Any mode other than Normal gets fixed dp sizes: one seat 114x158, two seats 108x150,
        // three or more 60x79 (the last two branches are identical).
        if (seatEventCallBack != null && seatEventCallBack.getSeatModel() != SeatEventCallBack.SeatModel.Normal) {
            if (size <= 1) {
                params.width = ScreenUtil.dip2px(114);
                params.height = ScreenUtil.dip2px(158);
            } else if (size <= 2) {
                params.width = ScreenUtil.dip2px(108);
                params.height = ScreenUtil.dip2px(150);
            } else if (size <= 4) {
                params.width = ScreenUtil.dip2px(60);
                params.height = ScreenUtil.dip2px(79);
            } else {
                params.width = ScreenUtil.dip2px(60);
                params.height = ScreenUtil.dip2px(79);
            }
        } else {
            // Normal mode only sets height: one seat fills the parent, two use 260, three or four
            // use 188, five or more use 165.
            if (size <= 1) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (size <= 2) {
                params.height = ScreenUtil.uidDip2px(260);
            } else if (size <= 4) {
                params.height = ScreenUtil.uidDip2px(188);
            } else {
                params.height = ScreenUtil.uidDip2px(165);
            }
            // Only the Normal branch calls setLayoutParams; the other branch changes the existing
            // params object in place without this call.
            holder.itemView.setLayoutParams(params);
        }

        ImageView seatBgImg = holder.getView(R.id.seat_bg_img);
        FrameLayout videoSurfaceView = holder.getView(R.id.video_surfaceView);
        View userImageLayout = holder.getView(R.id.fl_user_image);
        CircleImageView appFaceImg = holder.getView(R.id.iv_app_face);
        SimpleDraweeView mWebpPreView = holder.getView(R.id.webp_pre);
        View emptyLayout = holder.getView(R.id.fl_empty_layout);
        View voiceFrame = holder.getView(R.id.frameLayout2);
        ImageView imageOwnerFlagView = holder.getView(R.id.iv_owner);
        ImageView seatNumIcon = holder.getView(R.id.tv_seat_num);
        TextView mNickName = holder.getView(R.id.tv_nickname);
        ImageView areaView = holder.getView(R.id.iv_area);
        View giftLayout = holder.getView(R.id.gift_layout);
        TextView giftNum = holder.getView(R.id.gift_num);
        ImageView seatCtrl = holder.getView(R.id.iv_mic);
        LottieAnimationView seatMicAnim=holder.getView(R.id.seat_mic_dis_lot);

        mNickName.setVisibility(View.VISIBLE);
        updateSeatBackground(seatBgImg, emptyLayout, item);

        showView(mNickName);
        showView(giftLayout);

        // A holder is created only the first time a seat index is seen; afterwards the same holder
        // is updated with this item and this item view, so its video view carries over between
        // binds.
        SeatHolder seatHolder = getSeatHolder(item.getSeatIndex());
        if (seatHolder == null) {
            seatHolder = new SeatHolder(item, holder.itemView, seatMicAnim, seatCtrl);
            List<View> froms = new ArrayList<>(3);
            froms.add(giftLayout);
            froms.add(mNickName);
            froms.add(areaView);
            seatHolder.addExtraViews(froms);
        }
        seatHolder.setSeatInfo(item);
        seatHolder.setItemView(holder.itemView);
        putSeatHolder(item.getSeatIndex(), seatHolder);
        // 已占位
        if (item.getUserInfo() != null) {
            showView(voiceFrame);
            hideView(emptyLayout);
            hideView(seatCtrl);

            // The area icon comes from the seat user first, falls back to the flag RoomInfoCache
            // holds for that uid, and is hidden when both are empty.
            if (!TextUtils.isEmpty(item.getUserInfo().getAreaIcon())) {
                showView(areaView);
                ImageLoader.loadImage(areaView, item.getUserInfo().getAreaIcon());
            } else {
                if (TextUtils.isEmpty(RoomInfoCache.getInstance().getFlatByUid(item.getUserInfo().getUid()))) {
                    hideView(areaView);
                } else {
                    showView(areaView);
                    ImageLoader.loadImage(areaView, RoomInfoCache.getInstance().getFlatByUid(item.getUserInfo().getUid()));
                }
            }
            // String concatenation turns a null nickname into the text "null" rather than passing
            // null to setText.
            mNickName.setText(""+item.getUserInfo().getNickname());
            showView(mNickName);


            LiveSeatInfo.SeatUserInfo seatUserInfo = item.getUserInfo();

            showView(giftLayout);
            giftNum.setText(seatUserInfo.getGiftNum());

            // find if seat view exists
            View seatView = findSeatViewByUid(seatHolder, seatUserInfo.getUid());
            if(seatUserInfo.isVideoOn()){// 开启摄像头
                // Local user: a texture view is created only when the holder has none yet,
                // detached from any old parent because a View can only have one parent, and made
                // the container's single child.
                if (!seatUserInfo.isRemote()) {
                    // self
                    if (seatEventCallBack != null && seatView == null) {
                        View videoView = seatEventCallBack.createTextureView(videoSurfaceView, item);
                        if (videoView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) videoView.getParent();
                            parent.removeView(videoView);
                        }
                        seatHolder.setVideoView(videoView);
                        videoSurfaceView.removeAllViews();
                        videoSurfaceView.addView(seatHolder.getVideoView());
                    }
                } else {//摄像头打开
                    if(seatEventCallBack!=null){
                        // Every remote bind overwrites this shared field, so a runnable that fires
                        // later works on the most recently bound remote seat.
                        this.pendingSeatInfo = item;
                        // An attached MTSurfaceView that reports itself inactive is dropped and
                        // the float view released, so the null seatView below leads to a fresh
                        // view being created.
                        if(seatView!=null&&seatView instanceof MTSurfaceView&&!((MTSurfaceView)seatHolder.getVideoView()).isActive()){
                            if(seatEventCallBack!=null){
                                seatEventCallBack.releaseFloatView();
                            }

                            seatHolder.setVideoView(null);
                            seatView=null;
                        }

                        // The attach waits 100 ms when the current user is master and 1500 ms
                        // otherwise.
                        long delayTime = RoomInfoCache.getInstance().isMaster()?100:1500;
                        if(seatView==null){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // If the pending seat has left the adapter data, or has no
                                    // holder, the pending seat is cleared and nothing is attached.
                                    if(mData.contains(pendingSeatInfo)){
                                        SeatHolder targetHolder = seatViewMap.get(pendingSeatInfo.getSeatIndex());
                                        if(targetHolder==null){
                                            pendingSeatInfo=null;
                                            return;
                                        }

                                        if(videoSurfaceView==null){
                                            return;
                                        }
                                        View videoView = seatEventCallBack.createSeatView(videoSurfaceView);
                                        if (videoView.getParent() != null) {
                                            ViewGroup parent = (ViewGroup) videoView.getParent();
                                            parent.removeView(videoView);
                                        }

                                        targetHolder.setVideoView(videoView);
                                        // Sends the local video stream when this bind's user has
                                        // video on, which is true on this path.
                                        AgoraManager.getInstance().sendLocalVideoStream(item.getUserInfo().isVideoOn()?true:false);

                                        videoSurfaceView.removeAllViews();
                                        videoSurfaceView.addView(targetHolder.getVideoView());
                                        // Clears every queued callback on the handler, including
                                        // attaches posted for other seats, then starts camera
                                        // capture.
                                        handler.removeCallbacksAndMessages(null);
                                        AgoraManager.getInstance().startCameraCapture();
                                        if (targetHolder.getVideoView().getParent() != null) {
                                            targetHolder.getVideoView().getParent().requestLayout();
                                        }
                                    }else {
                                        pendingSeatInfo=null;
                                    }


                                }
                            },delayTime);
                        }else {
                            // A view already exists: pending attaches are cancelled, capture
                            // restarts, and the view is made visible if it is still attached to a
                            // parent.
                            handler.removeCallbacksAndMessages(null);
                            AgoraManager.getInstance().startCameraCapture();
                            if(seatHolder.getVideoView().getParent()!=null){
                                seatHolder.getVideoView().setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs on every remote video bind that has a callback, whether the view
                        // was attached now, deferred or reused.
                        AgoraManager.getInstance().setClientRole(1);
                    }
                }
            } else {// 关闭摄像头
                // Video off: the float view is released only for remote users, and the container
                // and holder always drop their video view.
                if (seatUserInfo.isRemote() && seatEventCallBack != null) {
                    seatEventCallBack.releaseFloatView();
                }
                videoSurfaceView.removeAllViews();
                if (seatHolder != null)
                    seatHolder.setVideoView(null);
            }

            // The seat number icon is always set, but the owner seat shows the owner flag instead
            // of it.
            setSeatNumberIcon(seatNumIcon, item.getSeatIndex());
            if (item.isOwner()) {
                showView(imageOwnerFlagView);
                hideView(seatNumIcon);
            } else {
                hideView(imageOwnerFlagView);
                showView(seatNumIcon);
            }

            // Mic on hides the mic icon; mic off shows the disabled icon; the mic animation is
            // hidden in both cases.
            if (seatUserInfo.isMicOn()) {
                seatCtrl.setBackgroundResource(R.drawable.icon_party_mic);
                hideView(seatCtrl);
                seatMicAnim.setVisibility(View.GONE);
                AppLogger.getInstance().debug("seatadapter","isAudioMuteState true :"+seatUserInfo.getUid());
            } else {
                AppLogger.getInstance().debug("seatadapter","isAudioMuteState false:"+seatUserInfo.getUid());
                seatCtrl.setBackgroundResource(R.drawable.icon_party_mic_dis);
                showView(seatCtrl);
                seatMicAnim.setVisibility(View.GONE);

            }

            int dynamicSrc = 0;
            // Gender 1 gets the blue border and boy animation; any other value, including 0, gets
            // the girl style.
            if(seatUserInfo.getGender()==1){
                appFaceImg.setBorderColor(CommonUtils.getColor(holder.itemView.getContext(), R.color.picton_blue));
                dynamicSrc=R.raw.part_mic_dis_boy_lot;
            }else {
                appFaceImg.setBorderColor(CommonUtils.getColor(holder.itemView.getContext(), R.color.heliotrope1));
                dynamicSrc=R.raw.part_mic_dis_girl_lot;
            }
            seatMicAnim.setAnimation(dynamicSrc);
            // A honor id of 0 leaves the honor image cleared.
            mWebpPreView.setImageResource(R.drawable.transparent_img);
            if (seatUserInfo.getHonorId() != 0) {
                String url = HonorManager.getInstance().getHonorUrl(seatUserInfo.getHonorId(), -1);
                KLog.debug("Head_honor_id",seatUserInfo.getHonorId());
                // An empty honor URL keeps the transparent image set above.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadImage(mWebpPreView, url, R.drawable.transparent_img);
                }
            }
            ImageLoader.loadImage(appFaceImg, seatUserInfo.getAvatar());

            // Video on hides the avatar and shows the container; video off makes the container
            // INVISIBLE, keeping its space, and shows the avatar.
            if (seatUserInfo.isVideoOn()) {
                AppLogger.getInstance().debug("seatadapter","isVideoMuteState true:"+seatUserInfo.getUid());
                hideView(userImageLayout);
                showView(videoSurfaceView);
            } else {
                AppLogger.getInstance().debug("seatadapter","isVideoMuteState false:"+seatUserInfo.getUid());
                setInvisible(videoSurfaceView);
                showView(userImageLayout);
            }

            hideView(emptyLayout);

        } else {
            // 未占位展示占位图
            seatHolder.setVideoView(null);
            // Empty seat: nickname and video container become INVISIBLE, keeping their space,
            // while the other seat views are GONE.
            setInvisible(mNickName);
            hideView(areaView);
            showView(emptyLayout);
            videoSurfaceView.removeAllViews();
            hideView(voiceFrame);
            hideView(giftLayout);
            setInvisible(videoSurfaceView);
            hideView(userImageLayout);
            hideView(seatCtrl);
        }

        // && binds tighter than ||, so labels and controls are hidden either in FloatView mode
        // with a callback or whenever the data holds one seat or none, in any mode.
        if (seatEventCallBack != null &&
                seatEventCallBack.getSeatModel() == SeatEventCallBack.SeatModel.FloatView || getData().size() <= 1) {
            setInvisible(mNickName);
            hideView(areaView);
            hideView(seatCtrl);
            hideView(voiceFrame);
            hideView(giftLayout);
        }
        AppLogger.getInstance().debug("seatAdapter",videoSurfaceView.getVisibility() == View.VISIBLE?" showvideo":"hidevideo");
    }

    /**
     * Returns the holder's video view only when its stored seat user has this uid, ignoring case;
     * any missing holder, seat info or user yields null.
     */
    View findSeatViewByUid(SeatHolder holder, String mUid) {
        if (holder != null && holder.getSeatInfo() != null && holder.getSeatInfo().getUserInfo() != null &&
                holder.getSeatInfo().getUserInfo().getUid().equalsIgnoreCase(mUid)) {
            return holder.getVideoView();
        }
        return null;
    }

    /**
     * Protected, so only subclasses or code in this package can create the adapter.
     */
    protected LiveSeatAdapter() {
        super(0);
    }

    /**
     * Ids follow positions, so an item's id changes when it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Calls setVisibility only when the visibility actually changes.
     */
    void hideView(View view) {
        if (view.getVisibility() != View.GONE)
            view.setVisibility(View.GONE);
    }

    // in compact mode the gift, nickname and area views are kept invisible
    void showView(View view) {
        if (compactMode && (view.getId() == R.id.gift_layout || view.getId() == R.id.tv_nickname
                || view.getId() == R.id.iv_area)) {
            setInvisible(view);
            return;
        }
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    void setInvisible(View view) {
        if (view.getVisibility() != View.INVISIBLE)
            view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Seats 2 to 6 get numbered icons; any other index, for example 1 or 7, keeps the host icon.
     */
    public void setSeatNumberIcon(ImageView view, int seatId) {
        int resId = R.drawable.icon_party_room_host;
        switch (seatId) {
            case 2:
                resId = R.drawable.icon_party_room_2;
                break;
            case 3:
                resId = R.drawable.icon_party_room_3;
                break;
            case 4:
                resId = R.drawable.icon_party_room_4;
                break;
            case 5:
                resId = R.drawable.icon_party_room_5;
                break;
            case 6:
                resId = R.drawable.icon_party_room_6;
                break;
        }
        view.setBackgroundResource(resId);
    }



    /**
     * Posts the deferred remote video attaches; convert uses it on remote video binds, so it must
     * be set first.
     */
    Handler handler;
    /**
     * One field shared by all seats; the deferred runnable reads it when it runs and sets it to
     * null when that seat is gone.
     */
    LiveSeatInfo pendingSeatInfo;

    SeatHolder getSeatHolder(int uid) {
        return seatViewMap.get(uid);
    }

    void putSeatHolder(int uid, SeatHolder holder) {
        seatViewMap.put(uid, holder);
    }

    /**
     * Per-seat state that outlives view holder reuse: the seat info, the attached video view, the
     * current item view and the seat's mic views.
     */
    public static class SeatHolder {
        LiveSeatInfo seatInfo;
        // video view shown in the seat
        View videoView;

        View itemView;
        LottieAnimationView micAnimView;
        ImageView micIcon;
        public SeatHolder(LiveSeatInfo seatInfo, View itemView, LottieAnimationView micAnimView, ImageView micIcon) {
            this.seatInfo = seatInfo;
            seatInfo.getSeatIndex();
            this.itemView = itemView;
            this.micAnimView = micAnimView;
            this.micIcon = micIcon;
        }

        public LiveSeatInfo getSeatInfo() {
            return seatInfo;
        }

        public View getVideoView() {
            return videoView;
        }

        public void addExtraViews(List<View> views) {

        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public void setSeatInfo(LiveSeatInfo seatInfo) {
            this.seatInfo = seatInfo;
        }

        public void setVideoView(View videoView) {
            this.videoView = videoView;
        }
    }
}
