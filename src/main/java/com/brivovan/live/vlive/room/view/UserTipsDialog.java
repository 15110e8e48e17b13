/*
 * Shows a bottom-anchored profile card for a user tapped in a live room. It offers follow,
 * @-mention, report, manage, video-call, gift and room-jump actions, plus the viewer's own mic and
 * camera controls when the viewer is seated as a guest. The constructor inflates one of two
 * layouts and routes every click to onClick. updateData must then be called: it computes role
 * flags from RoomInfoCache and the logged-in uid, then binds the fetched user info through
 * bindUser. Clicks send a follow request, open other screens, or forward to the OnProxyListener
 * and OnUpdateRoomInfoListener set through the setters, and most of them dismiss the dialog.
 */
package com.brivovan.live.vlive.room.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatType;
import com.brivovan.live.agora.avchat.helper.SnapshotCallback;
import com.brivovan.live.agora.avchat.view.ReportDialog;
import com.brivovan.live.common.config.language.LanguageHelper;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.common.callback.RoomActionCallback;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.love.ScreenAdapter;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.msg.helper.ChatLauncher;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;

import java.util.HashMap;

public class UserTipsDialog extends Dialog implements View.OnClickListener, RoomActionCallback {

    private TextView manageText;
    private TextView reportText;
    private TextView nicknameText;
    /**
     * True when the logged-in uid equals the current room id, meaning the viewer owns this room;
     * set in updateData.
     */
    private boolean isSelfRoom;
    /**
     * True when RoomInfoCache lists the viewer as a room admin; together with isHostRoom and
     * isTargetAdmin it decides whether the manage option shows.
     */
    private boolean isAdmin;
    private String targetUid;
    private OnProxyListener proxyListener;
    /**
     * Follow state copied from the server: 1 means already followed. A send_gift click only calls
     * follow() when it is 0, and a successful follow sets it to 1.
     */
    private int followed;
    private TextView sendGiftButton;
    private TextView numIdText;
    private TextView flowersText;
    private CircleImageView avatar;
    private ViewGroup bottomLayout;
    private View sendGiftLayout;
    private View videoLayout;
    private TextView sexText;
    private TextView levelText;
    private String targetName;
    private ConstraintLayout itemLayout;
    private ImageView microphoneIcon;
    private ImageView cameraIcon;
    private ImageView cameraFlipIcon;
    private ImageView hangUpIcon;
    private boolean fromRoom = false;
    private OnUpdateRoomInfoListener updateListener;
    /**
     * Set only by updateData; bindUser and most click branches read it, so they depend on
     * updateData having run first.
     */
    UserTipsResponse.UserTipsInfo userInfo;
    private View spaceView;
    private TextView ataText;
    /**
     * True when the tapped user's uid equals the room id, i.e. the card belongs to the room host.
     */
    private boolean isHostRoom;
    private boolean isTargetAdmin;
    private TextView chatText;
    private ViewGroup numIdLayout;
    private View iconLayout;
    /**
     * 0 selects dialog_user_tips; any other value selects dialog_user_pre_tips, and both layouts
     * must contain every view id looked up in initViews.
     */
    private int layoutType = 0;
    private View superiorLayout;
    private TextView contentText;
    private ImageView iconImage;
    private SimpleDraweeView areaImage;
    private ViewGroup menuLayout;
    /**
     * Receives snapshot requests coming from the report dialog; may be null, in which case
     * takeSnap does nothing.
     */
    RoomActionCallback snapListener;
    private View giftViewLayout;
    private TextView pkRoomText;
    private Context context;
    /**
     * Constructor flag: when true the manage option is always hidden and, for a seated guest, the
     * gift entry is disabled and the room-jump entry can appear.
     */
    private boolean selfView;
    private boolean isRoomGuest;
    /**
     * Builds the dialog with the bottom translucent style and wires all views at once; no user
     * data is shown until updateData is called.
     */
    public UserTipsDialog(Context context, int type, RoomActionCallback snapListener, boolean selfView) {
        super(context, R.style.DialogStyleBottomTranslucent);
        this.context = context;
        this.layoutType = type;
        this.snapListener = snapListener;
        this.selfView = selfView;
        initViews();
    }

    /**
     * Posts a follow request for targetUid built on the common base parameters. On result 1 it
     * marks the user followed, hides the follow button and its container, and shows the fans count
     * plus one without refetching (41 becomes 42). Any other result shows the server message as a
     * toast.
     */
    private void follow() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(IntentKeys.UID, targetUid);
        // The room id is sent only when fromRoom is true.
        if (fromRoom) {
            params.put("roomid", RoomInfoCache.getInstance().getRoomid());
        }
        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse result) {
                if (result.getResult() == 1) {
                    CommonUtils.showToast(context.getString(R.string.follow_success));
                    followed = 1;
                    sendGiftButton.setVisibility(View.GONE);
                    giftViewLayout.setVisibility(View.GONE);
                    flowersText.setText((userInfo.getFansCount() + 1) + "");
                } else {
                    CommonUtils.showToast(result.getMsg());
                }
            }
        });
    }

    private SimpleDraweeView previewWebp;
    private ImageView previewImage;

    /**
     * Every view lookup and listener sits inside the window null check, so if getWindow returned
     * null all view fields would stay null.
     */
    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(layoutType == 0 ? R.layout.dialog_user_tips : R.layout.dialog_user_pre_tips);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full width, wrap-content height, bottom gravity and a transparent background let the
            // layout's own shape sit against the screen bottom.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
            manageText = (TextView) findViewById(R.id.live_user_manage);
            reportText = (TextView) findViewById(R.id.live_user_report);
            manageText.setOnClickListener(this);
            reportText.setOnClickListener(this);
            previewImage = findViewById(R.id.user_pre);
            previewWebp = findViewById(R.id.webp_pre);
            avatar = (CircleImageView) findViewById(R.id.live_user_photo);
            nicknameText = (TextView) findViewById(R.id.live_user_nickname);
            menuLayout = (ViewGroup) findViewById(R.id.live_user_menu);
            sexText = (TextView) findViewById(R.id.live_user_sex);
            levelText = (TextView) findViewById(R.id.live_user_level);
            areaImage = (SimpleDraweeView) findViewById(R.id.iv_area);
            superiorLayout = findViewById(R.id.dynamic_list_item_superior);
            contentText = (TextView) findViewById(R.id.tv_content);
            iconImage = (ImageView) findViewById(R.id.iv_icon);
            numIdLayout = (ViewGroup) findViewById(R.id.live_user_numid_layout);
            numIdText = (TextView) findViewById(R.id.live_user_numid);
            flowersText = (TextView) findViewById(R.id.live_user_flowers);
            iconLayout = findViewById(R.id.live_user_icon_layout);
            sendGiftLayout = findViewById(R.id.ll_send_gift);
            sendGiftLayout.setOnClickListener(this);
            videoLayout = findViewById(R.id.ll_video);
            chatText = findViewById(R.id.tv_to_chat);
            videoLayout.setOnClickListener(this);
            bottomLayout = (ViewGroup) findViewById(R.id.live_user_bottom_layout);
            ataText = (TextView) findViewById(R.id.live_user_ata);
            giftViewLayout = findViewById(R.id.view_gift);
            spaceView = findViewById(R.id.live_user_space);
            ataText.setOnClickListener(this);
            spaceView.setOnClickListener(this);
            sendGiftButton = (TextView) findViewById(R.id.send_gift);
            sendGiftButton.setOnClickListener(this);
            itemLayout = (ConstraintLayout) findViewById(R.id.live_user_item_layout);
            microphoneIcon = (ImageView) findViewById(R.id.live_user_item_microphone);
            cameraIcon = (ImageView) findViewById(R.id.live_user_item_camera);
            cameraFlipIcon = (ImageView) findViewById(R.id.live_user_item_camera_flip);
            hangUpIcon = (ImageView) findViewById(R.id.live_user_item_hang_up);
            // In an audio party the camera and flip icons start hidden; bindUser can still make
            // the flip icon visible again for the viewer's own card.
            if (RoomInfoCache.getInstance().isAudioParty()) {
                cameraIcon.setVisibility(View.GONE);
                cameraFlipIcon.setVisibility(View.GONE);
            }
            microphoneIcon.setOnClickListener(this);
            cameraIcon.setOnClickListener(this);
            cameraFlipIcon.setOnClickListener(this);
            hangUpIcon.setOnClickListener(this);
            pkRoomText = findViewById(R.id.dialog_user_tips_to_room);
            pkRoomText.setOnClickListener(this);
        }
    }


    /**
     * Fills views from userInfo, then applies visibility rules in sequence. Later blocks override
     * earlier ones, so the viewer's own card ends with report and manage hidden even if the role
     * rules showed manage.
     */
    private void bindUser(String uid) {
        // A head-frame webp replaces the avatar border with a frame image drawn in the preview
        // view; without one the avatar gets a 2dp border instead.
        if (userInfo.getHonor() != null && userInfo.getHonor().getHead() != null && !TextUtils.isEmpty(userInfo.getHonor().getHead().getWebp())) {
            avatar.setBorderWidth(0);
            ImageLoader.loadImage(previewWebp, userInfo.getHonor().getHead().getWebp(), R.drawable.transparent_img);
        } else {
            avatar.setBorderWidth(ScreenAdapter.toPx(2.0f));
        }
        if (userInfo.getHonor() != null && userInfo.getHonor().getCard() != null && !TextUtils.isEmpty(userInfo.getHonor().getCard().getWebp())) {
            ImageLoader.loadImage(context, previewImage, userInfo.getHonor().getCard().getWebp(), R.drawable.default_img_bg);
        }
        if (!TextUtils.isEmpty(userInfo.getAppface())) {
            // Rewrites the "_liveol" part of the face URL into a query requesting quality 100 and
            // an 80k size limit; URLs without that part load unchanged.
            String icon = userInfo.getAppface().replace("_liveol", "?imageMogr2/quality/100!/size-limit/80k!/");
            ImageLoader.loadImage(avatar, icon);
        }
        // With gender-aware wording, sex 1 gets the boy string and every other value, including 0,
        // gets the girl string.
        if (LanguageHelper.getInstance().isGenderAware()) {
            if (userInfo.getSex() == 1) {
                ataText.setText("@" + CommonUtils.getString(R.string.live_user_tips_ata_boy));
            } else {
                ataText.setText("@" + CommonUtils.getString(R.string.live_user_tips_ata_girl));
            }
        } else {
            ataText.setText("@" + CommonUtils.getString(R.string.live_user_tips_ata));
        }

        // The follow button and its container show only while not followed, and are hidden for the
        // viewer's own card regardless of follow state.
        if (followed == 1) {
            sendGiftButton.setVisibility(View.GONE);
            giftViewLayout.setVisibility(View.GONE);
        } else {
            giftViewLayout.setVisibility(View.VISIBLE);
            sendGiftButton.setVisibility(View.VISIBLE);
        }
        if (uid.equalsIgnoreCase(UserLoginInfo.getInstance().getUid()+"")) {
            sendGiftButton.setVisibility(View.GONE);
            giftViewLayout.setVisibility(View.GONE);
        }
        nicknameText.setText(userInfo.getNickname());
        if (layoutType == 0) {
            CommonUtils.setSexAndAge(sexText, userInfo.getSex(), userInfo.getAge());

        } else {
            CommonUtils.setSexAndAge(sexText, userInfo.getSex(), userInfo.getAge());
        }

        CommonUtils.setSexAndLevel(levelText, userInfo.getSex(), userInfo.getLevel());
        // For sex 2, verify levels 1 and 2 show two different badges; for any other sex only level
        // 1 shows a badge, and every other level hides it.
        if (userInfo.getSex() == 2) {

            if (userInfo.getVerifyLevel() == 1) {
                superiorLayout.setVisibility(View.VISIBLE);
                contentText.setText(CommonUtils.getString(R.string.verify_superior_girl));
                superiorLayout.setBackgroundResource(R.drawable.shape_youzhi_bg);
                iconImage.setBackgroundResource(R.drawable.icon_user_youzhi);
            } else if (userInfo.getVerifyLevel() == 2) {
                superiorLayout.setVisibility(View.VISIBLE);
                contentText.setText(CommonUtils.getString(R.string.verify_goddess));
                superiorLayout.setBackgroundResource(R.drawable.shape_nvshen_bg);
                iconImage.setBackgroundResource(R.drawable.icon_user_nvshen);
            } else {
                superiorLayout.setVisibility(View.GONE);
            }
        } else {
            if (userInfo.getVerifyLevel() == 1) {
                superiorLayout.setVisibility(View.VISIBLE);
                contentText.setText(CommonUtils.getString(R.string.verify_boy));
                superiorLayout.setBackgroundResource(R.drawable.shape_daren_bg);
                iconImage.setBackgroundResource(R.drawable.icon_user_daren);
            } else {
                superiorLayout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(userInfo.getFlag())) {
            ImageLoader.loadImage(areaImage, userInfo.getFlag());
        } else {
            areaImage.setVisibility(View.GONE);
        }

        numIdText.setText(userInfo.getUid());
        flowersText.setText(userInfo.getFansCount() + "");
        chatText.setText(userInfo.getVideo_price());
        // isVideo 1 dims the video entry to half alpha; the same value makes a click show failTip
        // instead of starting a call.
        if (userInfo.getIsVideo() == 1) {
            videoLayout.setAlpha(0.5f);
        } else {
            videoLayout.setAlpha(1f);
        }
        // The room owner always sees manage and never sees video. A seated guest never sees video.
        // Other viewers see video dimmed when tapping the host outside a live house, and see the
        // icon layout otherwise.
        if (isSelfRoom) {
            manageText.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
        } else if(isRoomGuest) {
            videoLayout.setVisibility(View.GONE);
            // Admins get manage unless the target is both the host and an admin; e.g. an admin
            // viewer tapping an admin host gets no manage option.
            if (isAdmin && (!isHostRoom || !isTargetAdmin)) {
                manageText.setVisibility(View.VISIBLE);
            }
        } else {
            if (isAdmin && (!isHostRoom || !isTargetAdmin)) {
                manageText.setVisibility(View.VISIBLE);
            }
            if (isHostRoom) {
                if (!RoomInfoCache.getInstance().isLiveHouse()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.setAlpha(0.5f);
                }
            } else {
                iconLayout.setVisibility(View.VISIBLE);
            }
        }
        // 用户点击自己弹出框
        if (uid.equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            reportText.setVisibility(View.GONE);
            manageText.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
            if (RoomInfoCache.getInstance().isSelfGuest(uid)) {
                itemLayout.setVisibility(View.VISIBLE);
                // An audio-muted value above 0 shows the "nor" mic icon, otherwise the "dis" one.
                // The camera icon follows videoMuted the same way, and the flip icon is visible
                // only in the above-0 case.
                if (RoomInfoCache.getInstance().getMeInfo().getAudioMuted() > 0) {
                    microphoneIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_party_car_mic_nor));
                } else {
                    microphoneIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_party_car_mic_dis));
                }

                if (RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0) {
                    cameraIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_party_car_video_nor));
                    cameraFlipIcon.setVisibility(View.VISIBLE);
                } else {
                    cameraIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_party_car_video_dis));
                    cameraFlipIcon.setVisibility(View.GONE);
                }
            }
        }

        if (selfView) {
            manageText.setVisibility(View.GONE);
        }

        // A seated guest looking at their own card cannot send gifts to it: the entry is dimmed
        // and disabled.
        if (selfView && RoomInfoCache.getInstance().isSelfGuest(uid)) {
            sendGiftLayout.setAlpha(0.5f);
            sendGiftLayout.setEnabled(false);
        }

        // Sex 1 and 2 pick the his/her room text; any other value keeps the layout's default text.
        if (userInfo.getSex() == 1) {
            pkRoomText.setText(context.getResources().getString(R.string.pk_to_his_room));
        }else if (userInfo.getSex() == 2) {
            pkRoomText.setText(context.getResources().getString(R.string.pk_to_her_room));
        }


        // The room-jump entry appears only with selfView, when the uid is a seated guest per
        // isSelfGuest, and when the viewer is not the master.
        if (selfView && RoomInfoCache.getInstance().isSelfGuest(uid)&& !RoomInfoCache.getInstance().isMaster()) {
            pkRoomText.setVisibility(View.VISIBLE);
        } else {
            pkRoomText.setVisibility(View.GONE);
        }
    }

    private void showReportDialog() {
        // Passing this::takeSnap lets the report dialog reach snapListener through this dialog.
        new ReportDialog(context, targetUid, this::takeSnap).show();
    }

    public void setProxyListener(OnProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    public void setUpdateRoomInfoListener(OnUpdateRoomInfoListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Derives the viewer's roles by comparing the stringified logged-in uid with the room id and
     * with the admin and guest lists, stores the target and its flags, then binds the views. Call
     * it after construction and before the user can interact.
     */
    public void updateData(String uid, UserTipsResponse.UserTipsInfo userInfo) {
        this.userInfo = userInfo;
        this.isSelfRoom = String.valueOf(UserLoginInfo.getInstance().getUid()).equals(RoomInfoCache.getInstance().getRoomid());
        this.isAdmin = RoomInfoCache.getInstance().checkIsAdmin(String.valueOf(UserLoginInfo.getInstance().getUid()));
        this.isRoomGuest = RoomInfoCache.getInstance().isRoomGuest(String.valueOf(UserLoginInfo.getInstance().getUid()));
        this.targetUid = uid;
        this.isHostRoom = targetUid.equals(RoomInfoCache.getInstance().getRoomid());
        this.isTargetAdmin = RoomInfoCache.getInstance().checkIsAdmin(targetUid);
        RoomInfoCache.getInstance().isRoomGuest(targetUid);
        this.followed = this.userInfo.getFollow();
        // The original name is preferred for @-mentions; the nickname is used when it is null or
        // empty.
        targetName = userInfo.getOriginal_name();
        if (TextUtils.isEmpty(targetName)) {
            targetName = userInfo.getNickname();
        }
        bindUser(uid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_user_manage:
                dismiss();
                // proxyListener is called without a null check here and in the mic, camera, flip
                // and hang-up branches, so it must be set before those entries are clicked.
                proxyListener.showSetManageDialog(userInfo);
                break;
            case R.id.live_user_report:
                // The report dialog is shown before this one dismisses, so it opens from a
                // still-valid window context.
                showReportDialog();
                dismiss();
                break;
            case R.id.ll_video:
                // In a live house a call starts unless isVideo is 1. Outside one, tapping the host
                // always shows failTip, and other users follow the same isVideo rule. Every path
                // then dismisses.
                if (RoomInfoCache.getInstance().isLiveHouse()) {
                    if (userInfo.getIsVideo() == 1) {
                        CommonUtils.showToast(userInfo.getFailTip());
                    } else {
                        ChatLauncher.startAvChat(context, targetUid + "", null, userInfo.getNickname(), AgoraAVChatType.VIDEO);
                    }
                } else {
                    if (isHostRoom) {
                        CommonUtils.showToast(userInfo.getFailTip());
                        dismiss();
                    } else {
                        if (userInfo.getIsVideo() == 1) {
                            CommonUtils.showToast(userInfo.getFailTip());
                        } else {
                            ChatLauncher.startAvChat(context, targetUid + "", null, userInfo.getNickname(), AgoraAVChatType.VIDEO);
                        }
                    }
                }
                dismiss();
                break;
            case R.id.send_gift:
                // Already-followed users cause no request; the button is hidden in that state
                // anyway.
                if (followed == 0) {
                    follow();
                }
                break;
            case R.id.live_user_ata:
                dismiss();
                if (proxyListener != null && !TextUtils.isEmpty(targetName)) {
                    proxyListener.aTa(targetName);
                }
                break;
            case R.id.live_user_space:
                dismiss();
                // targetUid must be a decimal integer string, otherwise Integer.parseInt throws
                // NumberFormatException.
                Navigator.openUserInfoFromParty(context,Integer.parseInt(targetUid),null);
                break;
            case R.id.live_user_item_microphone:
                // isOpen is true when the current mute value is 0 or less, and it is passed on as
                // 1, otherwise 0.
                boolean isOpen = RoomInfoCache.getInstance().getMeInfo().getAudioMuted() <= 0;
                // With one or no broadcast users listed, the mic cannot be toggled; a toast is
                // shown and the dialog stays open.
                if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 1) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_disable_mic));
                    return;
                }
                proxyListener.setMemu(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, isOpen ? 1 : 0);
                dismiss();
                break;
            case R.id.live_user_item_camera:
                boolean isOpenVideo = RoomInfoCache.getInstance().getMeInfo().getVideoMuted() <= 0;
                // When the current video value is 0 or less and the chat config has video_limit
                // false, the toggle is refused. chat_msg is shown only if non-empty, and the
                // dialog stays open.
                if (isOpenVideo && null!=RoomInfoCache.getInstance().getChatConfig() && !RoomInfoCache.getInstance().getChatConfig().getVideo_limit()) {
                    if (!TextUtils.isEmpty(RoomInfoCache.getInstance().getChatConfig().getChat_msg())){
                        CommonUtils.showToast(RoomInfoCache.getInstance().getChatConfig().getChat_msg());
                    }

                    return;
                }
                proxyListener.setMemu(RoomMenuPopupWindow.MenuType.TYPE_VIDEO, isOpenVideo ? 1 : 0);
                dismiss();
                break;
            case R.id.live_user_item_camera_flip:
                proxyListener.switchCamera();
                dismiss();
                break;
            case R.id.live_user_item_hang_up:
                proxyListener.exitRoom(false);
                dismiss();
                break;
            case R.id.ll_send_gift:
                if (updateListener != null) {
                    // Only uid, face, role type and setter are copied into the RoomUserInfo handed
                    // to the gift popup; other fields keep their defaults.
                    RoomUserInfo roomUserInfo = new RoomUserInfo();
                    roomUserInfo.setUid(userInfo.getUid());
                    roomUserInfo.setAppface(userInfo.getAppface());
                    roomUserInfo.setRole_type(userInfo.getRole_type());
                    roomUserInfo.setSetter(userInfo.getSetter());
                    dismiss();
                    updateListener.showGiftPopWindow(false, roomUserInfo, 0);
                }
                break;
            case R.id.dialog_user_tips_to_room:
                dismiss();
                if (proxyListener != null) {
                    // Dismisses first, then asks the host to jump to targetUid's room; a null
                    // proxyListener just closes the dialog.
                    proxyListener.jumpToOtherRoom(targetUid);
                }
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void takeSnap(String targetUid, SnapshotCallback snapshot) {
        if (snapListener != null) {
            snapListener.takeSnap(targetUid, snapshot);
        }
    }
}
