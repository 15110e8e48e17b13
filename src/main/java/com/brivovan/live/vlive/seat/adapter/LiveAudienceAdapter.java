/*
 * Binds the rows of the room's audience drawer: avatar with a gender border, honor frame,
 * nickname, country flag, level, seat number, and one action button whose job follows the row
 * user's state. The viewer's role, read from the SeatUserActionListener on each bind, together
 * with RoomInfoCache, decides whether the button and the apply panel stay visible. Taps go to the
 * listener for opening the user, inviting, accepting an application, or removeHonor on a
 * broadcaster. onViewRecycled clears the avatar and flag images of a row being reused.
 */
package com.brivovan.live.vlive.seat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.honor.manager.HonorManager;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import io.agora.vlive.RoomInfoCache;

import java.util.List;

public class LiveAudienceAdapter extends BaseQuickAdapter<RoomUserInfo, BaseViewHolder> {

    private SeatUserActionListener listener;

    /**
     * layoutResId is ignored; rows always use item_live_audience_drawer_layout.
     */
    public LiveAudienceAdapter(int layoutResId, @Nullable List<RoomUserInfo> data) {
        super(R.layout.item_live_audience_drawer_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull final RoomUserInfo item) {
        CircleImageView background = helper.getView(R.id.iv_appface);

        SimpleDraweeView webpPre = helper.getView(R.id.webp_pre);

        final TextView tvSeatNum = helper.getView(R.id.seat_num);
        final ConstraintLayout clSeatLayout = helper.getView(R.id.live_seat_layout);

        final SimpleDraweeView ivArea = helper.getView(R.id.iv_area);
        final TextView tvLevel = helper.getView(R.id.live_audience_level);

        final TextView tvRemoveUser = helper.getView(R.id.tv_remove_user);
        final TextView tvLodingJoin = helper.getView(R.id.tv_loading_join);
        final View llApplyLayout = helper.getView(R.id.ll_apply_layout);

        final TextView tvEventBtn = helper.getView(R.id.tv_event_btn);

        // Both flags stay false when no listener is set; only the RoomInfoCache admin check below
        // can then show a button.
        boolean isMaster = false;
        boolean isUserManager= false;
        if(listener != null){
            int role = listener.getRole();
            if(role == 1){ //Master
                isMaster = true;
            }else if(role == 2){ //User manager
                isUserManager = true;
            }
        }

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClickUser(item);
                }
            }
        });

        // Only sex 1 gets the cyan border and boy background; every other value gets pink.
        if (item.getSex() == 1) {
            background.setBorderColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.cyan_aqua));
            clSeatLayout.setBackground(CommonUtils.getDrawable(helper.itemView.getContext(), R.drawable.shape_live_adience_boy));
        } else {
            background.setBorderColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.pink_300));
            clSeatLayout.setBackground(CommonUtils.getDrawable(helper.itemView.getContext(), R.drawable.shape_live_adience_girll));
        }

        // An empty avatar URL skips loading, leaving whatever image the view already shows.
        if(!TextUtils.isEmpty(item.getAppface())){
            ImageLoader.loadImage(background, item.getAppface());
        }

        // Cleared before the check so a recycled row never keeps a previous user's honor frame. A
        // frame loads only when the honor id is nonzero and HonorManager returns a non-empty URL.
        ImageLoader.clear(webpPre);
        if (item.getHead_honor_id() != 0) {
            final int DEFAULT_TYPE = -1;
            String uri = HonorManager.getInstance().getHonorUrl(item.getHead_honor_id(), DEFAULT_TYPE);
            if (!TextUtils.isEmpty(uri)) {
                ImageLoader.loadImage(webpPre, uri, R.drawable.transparent_img);
            }
        }
        helper.setText(R.id.tv_nickname,item.getNickname());
        if(TextUtils.isEmpty(item.getFlag())){
            ivArea.setVisibility(View.GONE);
        }else {
            ivArea.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivArea, item.getFlag());
        }

        CommonUtils.setSexAndLevel(tvLevel,item.getSex(),item.getLevel());

        // A setter of 0 hides the seat badge; any other value shows it, so 3 shows "3".
        if(item.getSetter() != 0){
            clSeatLayout.setVisibility(View.VISIBLE);
            tvSeatNum.setText(""+item.getSetter());
        }else {
            clSeatLayout.setVisibility(View.GONE);
        }

        RoomConstants.UserState state = RoomConstants.UserState.getState(item.getStatus());

        // These resets undo what an earlier bind of a recycled row set, since each case below
        // changes only some of them. INVITED and BLOCK set no listener, so their button keeps the
        // null one set here.
        llApplyLayout.setVisibility(View.GONE);
        AppLogger.getInstance().debug("audiadapte","userid:"+item.getUid() +" : "+item.getStatus());
        tvEventBtn.setAlpha(1);
        tvEventBtn.setClickable(true);
        tvEventBtn.setTextSize(10);
        tvEventBtn.setOnClickListener(null);

        switch (state) {
            case NORMAL:
                tvEventBtn.setVisibility(View.VISIBLE);
                tvEventBtn.setTextColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.white));
                tvEventBtn.setBackgroundResource(R.drawable.shape_live_remove_user_bg);
                tvEventBtn.setText(CommonUtils.getString(R.string.live_invitation));
                tvEventBtn.setOnClickListener(view -> {
                    if (listener != null) listener.inviteLive(item,new InviteCallBack(this,item));
                });
                break;
            case INVITED:
                tvEventBtn.setVisibility(View.VISIBLE);
                tvEventBtn.setTextSize(10);
                tvEventBtn.setTextColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.white_alpha_50));
                tvEventBtn.setBackgroundResource(R.drawable.part_shape_live_wating_apply_bg);
                tvEventBtn.setText(CommonUtils.getString(R.string.live_invitation_wait_accept));
                break;
            case APPLYED:

                // The panel was hidden just above, so this branch always shows it and hides the
                // event button. tvRemoveUser is labelled and wired here to accept the application
                // by uid.
                if(llApplyLayout.getVisibility() == View.GONE) {
                    llApplyLayout.setVisibility(View.VISIBLE);
                    tvEventBtn.setVisibility(View.GONE);
                }

                tvRemoveUser.setText(CommonUtils.getString(R.string.live_invitation_accept));
                tvRemoveUser.setOnClickListener(view -> {
                    if (listener != null) listener.acceptApply(item.getUid());
                });
                break;
            case BROADCASTER:
                tvEventBtn.setVisibility(View.VISIBLE);
                tvEventBtn.setText(CommonUtils.getString(R.string.live_audicence_remove));
                tvEventBtn.setTextColor(CommonUtils.getColor(helper.itemView.getContext(), R.color.white));
                tvEventBtn.setBackgroundResource(R.drawable.shape_live_remove_user_bg);
                tvEventBtn.setOnClickListener(view -> {
                    if (listener != null) listener.removeHonor(item);
                });
                break;
            case BLOCK:
                tvEventBtn.setVisibility(View.VISIBLE);
                // Only a master sees the blocked row's button dimmed to half opacity and not
                // clickable. This case sets no text or colour.
                if(isMaster){
                    tvEventBtn.setAlpha(0.5f);
                    tvEventBtn.setClickable(false);
                }

                break;
        }

        // Each later check overrides the visibility the switch set, in order. A master keeps the
        // switch's result. A viewer whom RoomInfoCache lists as admin always gets the event button
        // and never the apply panel. Everyone else sees neither.
        if(isMaster) {
            AppLogger.getInstance().debug("audiadapte","master");
        }else if(RoomInfoCache.getInstance().checkIsAdmin(String.valueOf(UserLoginInfo.getInstance().getUid()))){
            llApplyLayout.setVisibility(View.GONE);
            tvEventBtn.setVisibility(View.VISIBLE);
            AppLogger.getInstance().debug("audiadapte","admin");
        }else {
            AppLogger.getInstance().debug("audiadapte","general");
            tvEventBtn.setVisibility(View.GONE);
            llApplyLayout.setVisibility(View.GONE);
        }

        // A role-2 viewer sees the event button only on broadcaster rows. For example, on an
        // APPLYED row either branch above hides the apply panel and this hides the button, so the
        // row shows no action.
        if(isUserManager){
            if(state == RoomConstants.UserState.BROADCASTER){
                tvEventBtn.setVisibility(View.VISIBLE);
            }else {
                tvEventBtn.setVisibility(View.GONE);
            }
        }

        // The logged-in uid is turned into a string and compared ignoring case, so the user's own
        // row never offers actions.
        if (("" + UserLoginInfo.getInstance().getUid()).equalsIgnoreCase(item.getUid())) {
            tvEventBtn.setVisibility(View.GONE);
            llApplyLayout.setVisibility(View.GONE);
        }

        // Applied last, so in a live house no row shows the button or the apply panel, whatever
        // the role.
        if(RoomInfoCache.getInstance().isLiveHouse()){
            tvEventBtn.setVisibility(View.GONE);
            llApplyLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(SeatUserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Anything thrown while clearing images is caught and printed, so recycling carries on.
        try {
            // Clear the area flag image
            SimpleDraweeView ivArea = holder.getView(R.id.iv_area);
            if (ivArea != null) {
                ImageLoader.clear(ivArea);
            }
            // Clear the avatar image
            ImageView ivAvatar = holder.getView(R.id.iv_appface);
            if (ivAvatar != null) {
                ImageLoader.clear(ivAvatar);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
