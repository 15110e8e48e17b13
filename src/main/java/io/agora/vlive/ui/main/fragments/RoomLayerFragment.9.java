package io.agora.vlive.ui.main.fragments;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenroro.club.sv.gift.view.GiftLiveSpiceDialog;
import com.brameren.GameSdk;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.base.ui.view.wiget.SmartPopupWindow;
import com.brivovan.live.core.action.RoomActionCallback;
import com.brivovan.live.keep.bean.RoomMenu;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.UserTipsResponse;
import com.brivovan.live.keep.bean.WeekStar;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.GiftSelectCallback;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.UserTipsDialog;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.wheelsurf.WheelSurfPopupWindow;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.LiveLuckGiftSuperWinView;
import com.yanzhenjie.permission.m;

import span.text.core.listener.OnSpanItemClickListener;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.utils.BeanPropertiesUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomLayerFragment extends BaseFragment implements
        View.OnClickListener,
        OnUpdateRoomInfoListener,
        OnSpanItemClickListener,
        SeatUserActionListener,
        RoomActionCallback,
        IRoomStateChange {
    private RelativeLayout mParentLayout;

    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private GiftLiveSpiceDialog mGiftLiveSpiceDialog;
    private UserTipsDialog mAuthInfoDialog;
    private View mBtmLayout;
    private RoomMenuPopupWindow mBottomMenuPW;

    private int mOnlineNum;
    private boolean mBarrageOpenFlag = true;

    private boolean mManageFlag = false;

    private long clickUserInfoTime = 0;
    private long mBoxLeftTime;
    private boolean mLianMaiClick = false;

    private boolean isApply = false;

    //pk layout
    RoomPKLayout mRoomPKLayout;

    private WeakReference<Activity> activity;

    private LiveFansRankDialog fansRankDialog;

    SmartPopupWindow mSmartPopupWindow;

    private WheelSurfPopupWindow mWheelSurfPopupWindow;
    private View mBtmWheelSurfPoint;
    private View mBoxLayout;

    private LiveLuckGiftSuperWinView luckGiftSuperWinView;

    private OnProxyListener mOnProxyListener;

    private GiftSelectCallback selectCallBack;
    /**
     * This must be true for the delayed invite popup in showUserInvite1 to appear.
     */
    boolean sendRoomMsg = false;

    /**
     * Pending gift-target selection. It is consumed and cleared each time the gift dialog opens
     * with broadcast users.
     */
    Map<String, Integer> mIntegerSelectedUserMap = new HashMap<>();

    /**
     * Floating mode is refused during lian mai. Otherwise the overlay permission is checked with
     * request code 100, which both callbacks receive.
     */
    void showSmallFlatView() {
        if (mOnProxyListener.isLianMaiIng()) {
            CommonUtils.showToast(CommonUtils.getString(R.string.not_allow_floatview));
            return;
        }
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int requestCode, List<String> permissions) {
                m request = com.yanzhenjie.permission.a.b(activity.get());
                request.e(CommonUtils.getString(R.string.friendly_reminder));
                request.b(CommonUtils.getString(R.string.float_window_permission));
                request.d(CommonUtils.getString(R.string.go_to_setting));
                request.f();
            }

            @Override
            public void onSucceed(int requestCode, List<String> permissions) {
                // The cache is cleared before this panel's history is appended, so an earlier
                // snapshot is not added a second time.
                RoomInfoCache.getInstance().clearHistoryMsgs();
                // The box countdown is stored together with whether the box layout is visible at
                // this moment.
                RoomInfoCache.getInstance().setBoxLeftTime(mBoxLayout.getVisibility() == View.VISIBLE, mBoxLeftTime);
                RoomInfoCache.getInstance().getHistoryMsgs().addAll(mRoomChatMsgPanel.getHistoryMsgList());
                // The floating window is created only after history and box time are stored in
                // RoomInfoCache.
                mOnProxyListener.createFloatingWindow();
            }
        }).checkSystemAlertWindowPermission(activity.get(), 100);
    }

    /**
     * This closes the fans rank dialog first. The gift dialog is created once and reused, and its
     * callback is bound only at creation.
     */
    @Override
    public void showSpiceGiftWindow() {
        if (fansRankDialog != null) {
            fansRankDialog.dismiss();
            fansRankDialog = null;
        }
        if (mGiftLiveSpiceDialog == null) {
            mGiftLiveSpiceDialog = new GiftLiveSpiceDialog();
            mGiftLiveSpiceDialog.setAllSelected(false);
            mGiftLiveSpiceDialog.setSelectCallBack(selectCallBack);
        }
        // The dialog opens only when the chat room is connected and there is at least one
        // broadcast user. With a connection but no broadcast users, nothing is shown and no toast
        // appears.
        if (mOnProxyListener.chatRoomConnectSuccess()) {
            if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 0) {
                // Pending picks in mIntegerSelectedUserMap seed the selection. The map is cleared
                // after use, so a preselection applies to one opening only.
                List<RoomUserInfo> roomUserInfoList = GiftSender.getInstance().buildSelectedUserList(RoomInfoCache.getInstance().getRoomBoradCastUser(), mIntegerSelectedUserMap, null);
                int isSelectedCount = 0;
                for (RoomUserInfo roomUserInfo : roomUserInfoList) {
                    if (roomUserInfo.isSelecte()) {
                        isSelectedCount++;
                    }
                }
                // All-selected is set when every built entry is selected. An empty built list
                // counts as all selected, because 0 equals 0.
                if (roomUserInfoList.size() == isSelectedCount) {
                    mGiftLiveSpiceDialog.setAllSelected(true);
                } else {
                    mGiftLiveSpiceDialog.setAllSelected(false);
                }
                mGiftLiveSpiceDialog.setUserList(roomUserInfoList);
                mIntegerSelectedUserMap.clear();
                mGiftLiveSpiceDialog.show(getChildFragmentManager(), "mGiftLiveSpiceDialog");
                hideFastView();
            }
        } else {
            CommonUtils.showToast(CommonUtils.getString(R.string.chat_connect_try));
        }
    }


    @Override
    public void showSuperGiftWinAnim(MarqueeMessage.SuperMarqueeContent msgData) {
        if (luckGiftSuperWinView != null) {
            luckGiftSuperWinView.showSuperWin(msgData);
        }
    }

    @Override
    public void showTGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        if (mRoomPKLayout != null) {
            mRoomPKLayout.showTGift(giftData);
        }
    }

    public void showTaskDialog() {
    }

    /**
     * A new menu popup is built on every call. The handler dismisses it before acting on the
     * chosen item.
     */
    void showTool(View v) {
        mBottomMenuPW = new RoomMenuPopupWindow(activity.get(), RoomInfoCache.getInstance().isMaster(), (adapter, view, position) -> {
            mBottomMenuPW.dismiss();
            RoomMenu roomMenu = adapter.getItem(position);
            int boolValue;
            switch (roomMenu.getType()) {
                case TYPE_AUDIO:
                    // Toggle: sends 0 when audio is currently muted, otherwise 1.
                    changeMicState(RoomInfoCache.getInstance().getMeInfo().getAudioMuted() > 0 ? 0 : 1);
                    return;
                case TYPE_CAMERA:
                    mOnProxyListener.switchCamera();
                    return;
                case TYPE_VIDEO:
                    // Sends 0 when video is muted, otherwise 1. The 1 direction is blocked while
                    // the chat config's video_limit is false, with the config message shown if it
                    // is non-empty.
                    boolValue = RoomInfoCache.getInstance().getMeInfo().getVideoMuted() > 0 ? 0 : 1;
                    if (boolValue == 1 && RoomInfoCache.getInstance().getChatConfig() != null && !RoomInfoCache.getInstance().getChatConfig().getVideo_limit()) {
                        if (!TextUtils.isEmpty(RoomInfoCache.getInstance().getChatConfig().getChat_msg())) {
                            CommonUtils.showToast(RoomInfoCache.getInstance().getChatConfig().getChat_msg());
                        }
                        return;
                    }
                    break;
                case TYPE_LEAVE_AUDIECE:
                    mOnProxyListener.exitRoom(false);
                    return;
                case TYPE_MANAGE:
                    if (mOnProxyListener.chatRoomConnectSuccess()) {
                        showManageListDialog();
                    }
                    return;
                case TYPE_LIANMAI:
                    if (mOnProxyListener.chatRoomConnectSuccess()) {
                        showLianMaiListDialog();
                    } else {
                        CommonUtils.showToast(CommonUtils.getString(R.string.lost_connect_wait_reconnect));
                    }

                    return;
                case TYPE_BARRAGE:
                    // This only flips the local flag. It is passed to the menu the next time it
                    // opens.
                    mBarrageOpenFlag = !mBarrageOpenFlag;
                    return;
                case TYPE_EARS_BACK:
                    // Sends 1 when ear back is currently off, otherwise 0.
                    int earback = !RoomInfoCache.getInstance().isEarback() ? 1 : 0;
                    mOnProxyListener.setMemu(roomMenu.getType(), earback);
                    return;
                case TYPE_BEAUTI:
                    mOnProxyListener.showBeautiful(v);
                    return;
                case TYPE_SHARE:
                    showSharePopupWindow();
                    return;
                case TYPE_WINDOW:
                    showSmallFlatView();
                    return;
                case TYPE_ACCEPT_INVITE:
                    // Both steps together invert realtime muted: a value above 0 gives 0,
                    // otherwise 1.
                    boolValue = RoomInfoCache.getInstance().getMeInfo().getRealtimeMuted() > 0 ? 1 : 0;
                    if (boolValue == 1) {
                        boolValue = 0;
                    } else {
                        boolValue = 1;

                    }
                    break;
                default:
                    return;

            }
            // Only TYPE_VIDEO and TYPE_ACCEPT_INVITE reach this call. Every other case returns
            // earlier.
            mOnProxyListener.setMemu(roomMenu.getType(), boolValue);
        });
        // The flags reflect the state at the moment the menu opens.
        mBottomMenuPW.showAtBottom(mParentLayout, mBarrageOpenFlag, mOnProxyListener.getEarsBack(), mManageFlag);
    }

    @Override
    public void showWeekStarInfo(WeekStar weekStar) {
    }

    @Override
    public void showUserInfoDialog(String uid) {
        // Both overloads share clickUserInfoTime, so any second request within 1500 ms is dropped.
        // The timestamp moves only when a request passes.
        if (!TimeUtil.checkIsTimeOut(clickUserInfoTime, 1500)) {
            return;
        }
        clickUserInfoTime = System.currentTimeMillis();
        // Any earlier tips dialog is dismissed and released before a new one can be made.
        if (mAuthInfoDialog != null) {
            if (mAuthInfoDialog.isShowing()) {
                mAuthInfoDialog.dismiss();
            }
            mAuthInfoDialog = null;
        }

        boolean isShowSelf = false;
        // The cached user list is searched first. A match builds the tips from the cached record
        // and skips the remote fetch.
        if (RoomInfoCache.getInstance().getUserInfos() != null) {
            for (int i = 0; i < RoomInfoCache.getInstance().getUserInfos().size(); i++) {
                BaseRoomUserInfo info = RoomInfoCache.getInstance().getUserInfos().get(i);
                // Null entries are skipped. The match is by exact uid string.
                if (info != null && info.getUid().equals(uid)) {
                    RoomUserInfo roomUserInfo =  RoomInfoCache.getInstance().getUserInfos().get(i);
                    UserTipsResponse.UserTipsInfo tipsInfo = new UserTipsResponse.UserTipsInfo();
                    try {
                        BeanPropertiesUtil.copyProperties(roomUserInfo, tipsInfo);
                        // The uid is set explicitly after the property copy. If the copy throws,
                        // the dialog still opens with whatever fields were filled.
                        tipsInfo.setUid(info.getUid());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    showUserTipsDialog(uid, tipsInfo, RoomInfoCache.getInstance().isPking());
                    isShowSelf = true;
                    break;
                }
            }
        }
        if (!isShowSelf) {
            // A cached match uses the cache's PK state, but this fetch always passes false.
            getUserTipsInfo(uid, false);
        }
    }


    @Override
    public void showUserInfoDialog(boolean isPKing, String uid, String uname, int hNums) {
        if (!TimeUtil.checkIsTimeOut(clickUserInfoTime, 1500)) {
            return;
        }
        clickUserInfoTime = System.currentTimeMillis();
        if (mAuthInfoDialog != null) {
            if (mAuthInfoDialog.isShowing()) {
                mAuthInfoDialog.dismiss();
            }
            mAuthInfoDialog = null;
        }
        boolean isShowSelf = false;
        if (RoomInfoCache.getInstance().getUserInfos() != null) {
            for (int i = 0; i < RoomInfoCache.getInstance().getUserInfos().size(); i++) {
                BaseRoomUserInfo info = RoomInfoCache.getInstance().getUserInfos().get(i);
                if (info != null && info.getUid().equals(uid)) {
                    RoomUserInfo roomUserInfo =  RoomInfoCache.getInstance().getUserInfos().get(i);
                    UserTipsResponse.UserTipsInfo tipsInfo = new UserTipsResponse.UserTipsInfo();
                    try {
                        BeanPropertiesUtil.copyProperties(roomUserInfo, tipsInfo);
                        tipsInfo.setUid(info.getUid());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    showUserTipsDialog(uid, tipsInfo, isPKing);
                    isShowSelf = true;
                    break;
                }
            }
        }
        if (!isShowSelf) {
            getUserTipsInfo(uid, isPKing);
        }
    }


    void showUserInvite1() {
        if (RoomInfoCache.getInstance().isMaster()) {
            return;
        }
        // The fans dialog and game checks happen when scheduling. The other checks run when the
        // 2-minute timer fires.
        if (fansRankDialog == null && !GameSdk.getInstance().isGameShowing()) {
            getGuidUsageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Requires at least one online viewer, a room message sent, canShowGuid
                    // passing, the user not a broadcaster, and no lian mai click.
                    if (mOnlineNum < 1) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    if (!sendRoomMsg) {
                        AppLogger.getInstance().debug("showInvite", "sendRoomMsg :" + sendRoomMsg);
                        return;
                    }
                    if (!canShowGuid()) {
                        AppLogger.getInstance().debug("showInvite", "user invite canShowGuid block");
                        return;
                    }
                    if (RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid())) {
                        return;
                    }
                    if (mLianMaiClick) {
                        AppLogger.getInstance().debug("showInvite", "isApplyed :" + mOnlineNum);
                    } else {
                        final View inviteView = LayoutInflater.from(activity.get()).inflate(R.layout.live_guid_invite_2, null, false);
                        SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(activity.get(), inviteView);

                        // A still-open earlier invite popup is dismissed before the field is
                        // replaced.
                        if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                            mSmartPopupWindow.dismiss();
                        }
                        ImageView img_head_black = inviteView.findViewById(R.id.dialog_user_upgrade_top_img);
                        if (RoomInfoCache.getInstance().getMasterInfo() != null) {
                            ImageLoader.loadImage(img_head_black, RoomInfoCache.getInstance().getMasterInfo().getAppface());
                        }
                        TextView nickname = inviteView.findViewById(R.id.nick_name);
                        nickname.setText(RoomInfoCache.getInstance().getMasterInfo().getNickname());
                        if (builder != null) {
                            builder.setSize(com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()), com.scwang.smartrefresh.layout.g.a.b(AppContextHolder.getContext(), 250));
                            mSmartPopupWindow = builder.build();
                        }
                        // The invite popup shows only when the broadcast user list exists and has
                        // at most 6 entries. Otherwise it is only logged.
                        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 6) {
                            inviteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the invite applies for the current room, then closes
                                    // the popup.
                                    applyParty(RoomInfoCache.getInstance().getRoomid());
                                    if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                        mSmartPopupWindow.dismiss();
                                    }
                                }
                            });
                            if (mSmartPopupWindow != null && !mSmartPopupWindow.isShowing()) {
                                mSmartPopupWindow.showAtAnchorView(mBtmLayout, 4, 0);
                            }
                            // Auto-dismiss after 15 s. It closes whichever popup mSmartPopupWindow
                            // holds at that time.
                            getGuidUsageHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                        mSmartPopupWindow.dismiss();
                                    }
                                }
                            }, 15 * 1000);
                        } else {
                            AppLogger.getInstance().debug("showInvite", "已经有嘉宾");
                        }
                    }
                }
            }, 2 * 60 * 1000);
        }
    }

    /**
     * Audience only. After 60 s, an APPLY system message is added if there is at least one online
     * viewer, the user is not a broadcaster, and no application has been made. All three are read
     * when the timer fires.
     */
    void showUserInvite() {
        if (RoomInfoCache.getInstance().isMaster()) {
            return;
        }
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnlineNum < 1) {
                    AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                    return;
                }
                if (RoomInfoCache.getInstance().isBroadCast("" + UserLoginInfo.getInstance().getUid())) {
                    AppLogger.getInstance().debug("showInvite", "isBroadCast :" + mOnlineNum);
                    return;
                }
                if (isApply) {
                    AppLogger.getInstance().debug("showInvite", "isApplyed :" + mOnlineNum);
                    return;
                }
                addASystemMsg(RoomMsgType.APPLY, "0", null, CommonUtils.getString(R.string.join));
            }
        }, 60 * 1000);
    }

    @Override
    public void showWheelSurfPW() {
        if (mOnProxyListener.chatRoomConnectSuccess()) {
            // Opening the wheel hides its tips point and stores false under wheel_surf_tips_point.
            if (mBtmWheelSurfPoint.getVisibility() == View.VISIBLE) {
                mBtmWheelSurfPoint.setVisibility(View.GONE);
                UserLoginInfo.getInstance().getSpUtils().put("wheel_surf_tips_point", Boolean.FALSE);
            }
            // This is initialised before every show, so the popup field is set when showAtLocation
            // runs.
            initWheelSurfPopupWindow();
            mWheelSurfPopupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
        } else {
            CommonUtils.showToast(getString(R.string.luck_connect_try));
        }
    }

    @Override
    public void showWinTips(String userName, int multiple, long amount, int origin) {
        if (luckGiftSuperWinView != null) {
            luckGiftSuperWinView.showWinTips(userName, multiple, amount, origin);
        }
    }

}
