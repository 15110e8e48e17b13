/*
 * Drives the audio-only widgets of one seat inside a larger seat layout. attachRootView must be
 * called first, because it stores the root view and looks up each child view that the other
 * methods use. bindSeat then fills an occupied seat with name, gift count, area icon, a
 * gender-coloured avatar border and mic state, or hands off to showEmptySeat when no user is set.
 * The seat-number badge depends on the room layout model read from RoomInfoCache. setMicAnimating,
 * reset, showSeat and hideSeat later toggle the mic animation and the whole seat view.
 */
package com.brivovan.live.vlive.seat.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.mz.brameren.view.RoundedImageView;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.honor.manager.HonorManager;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.model.LiveSeatInfo;

import app.log.KLog;
import io.agora.vlive.RoomInfoCache;

public class AudioSeatController {
    private CircleImageView avatar;
    private SimpleDraweeView webpPreView;
    private LinearLayout giftLayout;
    private TextView giftNum;
    private ImageView micDis;
    private LottieAnimationView audioMicLot;
    /**
     * Root handed in by attachRootView; it is null until then, so every other method needs that
     * call to have happened first.
     */
    private View seatView;

    private LinearLayout seatInfoLayout;
    private ImageView seatNumView;
    private TextView userName;
    private RoundedImageView areaView;

    /**
     * Writes visibility only when it differs, so repeated rebinds skip needless setVisibility
     * calls.
     */
    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs seatView to be set. findViewById returns null for an id that is not in the inflated
     * layout, and that field would then fail on first use.
     */
    private void findViews() {
        audioMicLot = seatView.findViewById(R.id.audio_seat_mic_dis_lot);
        avatar = seatView.findViewById(R.id.iv_audio_app_face);
        webpPreView = seatView.findViewById(R.id.audio_webp_pre);
        giftLayout = seatView.findViewById(R.id.audio_gift_layout);
        giftNum = seatView.findViewById(R.id.audio_gift_num);
        micDis = seatView.findViewById(R.id.audio_mic_dis);

        seatInfoLayout = seatView.findViewById(R.id.audio_seat_info_view);
        seatNumView = seatView.findViewById(R.id.audio_iv_seat_num);
        userName = seatView.findViewById(R.id.audio_user_name);
        areaView = seatView.findViewById(R.id.audio_iv_area);
    }


    /**
     * Stops and clears the mic Lottie animation and blanks the honor frame with resource 0.
     * Visibility is left alone; LiveSeatView.reset calls hideSeat right after this.
     */
    public void reset() {
        audioMicLot.cancelAnimation();
        audioMicLot.clearAnimation();
        webpPreView.setImageResource(0);
    }

    public void hideSeat() {
        seatView.setVisibility(View.GONE);
    }

    /**
     * 获取布局模式
     */
    int getLayoutModel() {
        // Falls back to FREE when no layout info is cached or when fixed_size is below 3. For
        // example, fixed_size 2 gives FREE even if layout_model holds another id, while fixed_size
        // 3 or more returns the cached layout_model as is.
        if (RoomInfoCache.getInstance().getLiveLayoutInfo() == null) {
            return RoomConstants.RoomLayoutModel.FREE.getId();
        } else {
            if (RoomInfoCache.getInstance().getLiveLayoutInfo().getFixed_size() < 3) {
                return RoomConstants.RoomLayoutModel.FREE.getId();
            } else {
                return RoomInfoCache.getInstance().getLiveLayoutInfo().getLayout_model();
            }
        }

    }

    public AudioSeatController() {
    }

    /**
     * 绑定或更新Seat信息
     *
     * @param seatInfo 需要绑定的对象
     * @param index    Seat位置Id
     */
    public void bindSeat(LiveSeatInfo seatInfo, final int index) {
        boolean isFloatingWindow = RoomInfoCache.getInstance().isFloatingWindow();
        // A null user means the seat is empty, and showEmptySeat takes over. Otherwise every user
        // widget is refreshed below.
        if (seatInfo.getUserInfo() == null) {
            //设置位置为空信息
            showEmptySeat(seatInfo);
            return;
        } else {
            // The badge is set in both the occupied and the empty branch, so it always follows the
            // current seat index.
            setSeatNumBackground(seatInfo);
            showView(giftLayout);
            showView(userName);
            showView(areaView);


            LiveSeatInfo.SeatUserInfo seatUser = seatInfo.getUserInfo();

            // The + "" concatenation always yields a String; a null nickname becomes the text
            // "null".
            userName.setText(seatInfo.getUserInfo().getNickname() + "");
            // An empty gift count leaves whatever text the view held from the previous bind.
            if (!TextUtils.isEmpty(seatUser.getGiftNum())) giftNum.setText(seatUser.getGiftNum());
            if (!TextUtils.isEmpty(seatInfo.getUserInfo().getAreaIcon()))
                ImageLoader.loadImage(areaView, seatInfo.getUserInfo().getAreaIcon());
            // Drops the previous occupant's image before the new avatar is requested, because this
            // view is reused across binds.
            avatar.setImageResource(0);
            // Gender 1 gets the blue border and the boy mic animation. Any other value gets the
            // heliotrope border and the girl animation.
            if (seatUser.getGender() == 1) {
                avatar.setBorderColor(CommonUtils.getColor(avatar.getContext(), R.color.picton_blue));
                audioMicLot.setAnimation(R.raw.part_mic_dis_boy_lot);
            } else {
                avatar.setBorderColor(CommonUtils.getColor(avatar.getContext(), R.color.heliotrope1));
                audioMicLot.setAnimation(R.raw.part_mic_dis_girl_lot);
            }
            avatar.setBorderOverlay(true);
            // The 2.0 border width is converted to pixels through ScreenAdapter.toPx.
            avatar.setBorderWidth(ScreenAdapter.toPx(2.0F));
            ImageLoader.loadImage(avatar, seatUser.getAvatar());
            // Honor id 0 means no frame. With id 0 or an empty URL, webpPreView keeps its prior
            // image and visibility; only showEmptySeat hides it and only reset blanks it.
            if (seatUser.getHonorId() != 0) {
                String honorWebpUrl = HonorManager.getInstance().getHonorUrl(seatUser.getHonorId(), -1);
                KLog.debug("Head_honor_id", seatUser.getHonorId());
                if (!TextUtils.isEmpty(honorWebpUrl)) {
                    showView(webpPreView);
                    ImageLoader.loadImage(webpPreView, honorWebpUrl, R.drawable.transparent_img);
                }
            }
            // With the mic on, the animation view is shown but not started (setMicAnimating plays
            // it) and the muted icon is hidden. With the mic off it is the reverse.
            if (seatUser.isMicOn()) {
                hideView(micDis);
                showView(audioMicLot);
            } else {
                showView(micDis);
                hideView(audioMicLot);
            }


            // Only the local user with an open mic affects the local audio stream: audio is sent
            // only while leaveStatus is 0, so a user marked as away stays silent.
            if (!seatUser.isRemote()) {
                if (seatUser.isMicOn()) {
                    AgoraManager.getInstance().sendLocalAudioStream(seatUser.getLeaveStatus() == 0);
                }
            }
            return;
        }

    }

    /**
     * Shows the empty-seat drawable with a transparent, non-overlay border and hides the gift,
     * mic, name, area and honor views. The badge stays as setSeatNumBackground left it.
     */
    private void showEmptySeat(LiveSeatInfo seatInfo) {
        //设置位置为空信息
        setSeatNumBackground(seatInfo);
        avatar.setBorderColor(CommonUtils.getColor(avatar.getContext(), R.color.transparent));
        avatar.setBorderOverlay(false);
        avatar.setImageResource(R.drawable.party_audio_empty_seat);
        hideView(giftLayout);
        hideView(micDis);
        hideView(audioMicLot);
        hideView(userName);
        hideView(areaView);
        hideView(webpPreView);

    }

    /**
     * 设置麦位背景
     */
    private void setSeatNumBackground(LiveSeatInfo seatInfo) {
        int seatIndex = seatInfo.getSeatIndex();
        // The badge is shown first so the default branches can hide it again, and a seat that
        // regains a valid index becomes visible.
        showView(seatNumView);
        // In FIX_MASTER the images shift down by one: seat 2 shows party_seat_audio_1, up to seat
        // 9 showing _8, and seat 1 or any index outside 2..9 hides the badge. Other models map
        // seats 1..9 to images 1..9 and hide it for any other index.
        if (getLayoutModel() == RoomConstants.RoomLayoutModel.FIX_MASTER.getId()) {
            switch (seatIndex) {
                case 2:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_1);
                    break;

                case 3:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_2);
                    break;
                case 4:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_3);
                    break;
                case 5:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_4);
                    break;
                case 6:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_5);
                    break;
                case 7:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_6);
                    break;
                case 8:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_7);
                    break;
                case 9:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_8);
                    break;
                default:
                    hideView(seatNumView);
            }
        } else {
            switch (seatIndex) {
                case 1:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_1);
                    break;

                case 2:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_2);
                    break;
                case 3:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_3);
                    break;
                case 4:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_4);
                    break;
                case 5:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_5);
                    break;
                case 6:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_6);
                    break;
                case 7:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_7);
                    break;
                case 8:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_8);
                    break;
                case 9:
                    seatNumView.setBackgroundResource(R.drawable.party_seat_audio_9);
                    break;
                default:
                    hideView(seatNumView);
            }
        }
    }

    /**
     * Passing true shows the animation and starts it only if it is not already playing, so
     * repeated calls don't restart it. Passing false cancels and hides it and leaves micDis
     * untouched.
     */
    public void setMicAnimating(boolean recording) {
        if (recording) {
            showView(audioMicLot);
            if (!audioMicLot.isAnimating())
                audioMicLot.playAnimation();
        } else {
            audioMicLot.cancelAnimation();
            hideView(audioMicLot);
        }
    }

    public void showSeat() {
        seatView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before any other call. LiveSeatView passes its audio_layout child here.
     */
    public void attachRootView(View find) {
        this.seatView = find;
        findViews();
    }
}
