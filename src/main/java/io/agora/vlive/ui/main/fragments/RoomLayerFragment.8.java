package io.agora.vlive.ui.main.fragments;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brameren.GameSdk;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.base.ui.view.wiget.SmartPopupWindow;
import com.brivovan.live.contract.room.RoomActionCallback;
import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.keep.bean.DriverRoom;
import com.brivovan.live.keep.bean.RoomLevelUpTips;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.BaseRoomUserInfo;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.love.gift.view.LivePartGameDialog;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.contract.dialog.RoomDialogAction;
import com.brivovan.live.vlive.room.view.RoomInputPopupWindow;
import com.brivovan.live.vlive.room.view.RoomMenuPopupWindow;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import span.text.core.listener.OnSpanItemClickListener;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.IRoomPanelLife;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.PkRoomFragmentControl;
import io.agora.vlive.pk.view.RoomPKSelectWindow;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.dialogs.lianmai.ILianmai;
import io.agora.vlive.ui.dialogs.lianmai.InviteLianmai;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewAudioDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiState;
import io.agora.vlive.ui.live.view.AnimType;
import io.agora.vlive.ui.live.view.LiveVipWelcomeView;
import io.agora.vlive.ui.live.view.RoomInLevelLayout;
import io.agora.vlive.ui.live.view.WelcomeDataInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RoomLayerFragment extends BaseFragment implements View.OnClickListener, OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomActionCallback, IRoomStateChange {
    ILianmai mInviteLianmai;
    private CountDownTimer mShareTipsTimer;
    private RoomPKSelectWindow mPKSelectWindow;
    private BigGiftPanel mBigGiftPanel;

    PkRoomFragmentControl mPkRoomFragmentControl;

    /**
     * Held weakly so the fragment does not keep the activity alive. Most callers use get() without
     * a null check.
     */
    private WeakReference<Activity> activity;
    private View mBtmLayout;
    private LiveFansRankDialog fansRankDialog;
    private LiveVipWelcomeView liveVipWelcomeView;
    private RoomMenuPopupWindow mBottomMenuPW;
    private LinearLayout mInLayout;
    private TextView mInLevelText;
    private TextView mInNicknameText;
    private TextView mInRoyalMsgView;
    private LivePartGameDialog mLivePartGameDialog;
    private RoomInLevelLayout mRoomInLevelLayout;
    private RoomInputPopupWindow mRoomInputPopupWindow;
    SmartPopupWindow mSmartPopupWindow;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private AudienceDrawerLayout seatDrawerLayout;
    private ViewGroup topInTipsLayout;
    private boolean mManageFlag = false;

    @Override
    public void showSharePopupWindow() {
        // The pending share tip timer is cancelled and cleared, so a second call does nothing.
        if (null != mShareTipsTimer) {
            mShareTipsTimer.cancel();
            mShareTipsTimer = null;
        }
    }


    private int mOnlineNum;

    @Override
    public void showPKInviteList() {
        // Refuses new PK invites while the room is already in PK. The window is created once from
        // the activity at that moment and then reused.
        if (RoomInfoCache.getInstance().getRoomState() != RoomConstants.RoomState.PK) {
            if (mPKSelectWindow == null) {
                mPKSelectWindow = new RoomPKSelectWindow(activity.get());
            }
            mPKSelectWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.pk_in_pk_can_not_initate));
        }
    }

    @Override
    public void showRecommendDialog() {

    }

    @Override
    public void showMasterIcon() {

    }


    @Override
    public void showParentLayout() {
        mParentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPKRandomDialog() {


    }

    @Override
    public void showPKStartTimer(RoomPKStartResponse.RoomPKStartData message, IRoomPanelLife panelLife) {
        // The room state is switched to PK before the control starts the timer.
        onRoomState(RoomConstants.RoomState.PK);
        mPkRoomFragmentControl.showPKStartTimer(message, panelLife);
    }

    @Override
    public void showOrHideManageImage(boolean flag) {
        // Only a menu that is showing is updated live. The flag is stored either way, so later
        // code can read it.
        if (mBottomMenuPW != null && mBottomMenuPW.isShowing()) {
            mBottomMenuPW.updateManageMenu(flag);
        }
        mManageFlag = flag;
    }

    /**
     * Type 32 invites from senders other than the master wait here. It is a LinkedBlockingQueue,
     * so adds from other threads are safe.
     */
    Queue<SystemTipsAttachment> mTipsAttachments = new LinkedBlockingQueue<>();

    // After five minutes, prompts the room master to invite audience members onto the seats
    void showMasterInvite2() {
        // Fires after 300000 ms (5 min). Every check below runs at fire time, so it sees the room
        // as it is then, not as it was when this was scheduled.
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RoomInfoCache.getInstance().isMaster()) {
                    if (activity.get() == null || activity.get().isFinishing() || activity.get().isDestroyed()) {
                        return;
                    }
                    if (fansRankDialog != null) {
                        return;
                    }
                    if (GameSdk.getInstance().isGameShowing()) {
                        return;
                    }
                    if (isAddBroadCaster) {
                        AppLogger.getInstance().debug("showInvite", "boradcast added :" + mOnlineNum);
                        return;
                    }
                    if (!canShowGuid()) {
                        AppLogger.getInstance().debug("showInvite", "canShowGuid block");
                        return;
                    }

                    if (mOnlineNum < 1) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    // Six or more broadcast users means the seats are treated as full. A null list
                    // passes this check but then fails the one at 198 and only logs.
                    if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() >= 6) {
                        AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                        return;
                    }
                    // Keeps only top users whose state is APPLYED. Only their count is used, to
                    // pick the tip text.
                    List<RoomUserInfo> infos = RoomInfoCache.getInstance().getTopUserInfos();
                    List<BaseRoomUserInfo> newinfos = new ArrayList<>();
                    if (infos != null) {
                        for (BaseRoomUserInfo info : infos) {
                            if (RoomConstants.UserState.getState(info.getStatus()) == RoomConstants.UserState.APPLYED) {
                                newinfos.add(info);
                            }
                        }
                    }
                    AppLogger.getInstance().debug("showInvite", "apply num :" + newinfos.size());
                    View view = LayoutInflater.from(activity.get()).inflate(R.layout.live_guid_invite_1, null, false);
                    if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() < 6) {
                        List<RoomUserInfo> broadcastInfos = RoomInfoCache.getInstance().getTopUserInfos();
                        int size = 0;
                        if (broadcastInfos != null) {
                            size = broadcastInfos.size();
                        }
                        // Fills at most five avatars from the first five top users. The fifth also
                        // reveals the "more" marker, and slots past the list size are left as the
                        // layout has them.
                        if (size > 0) {
                            ImageView users = view.findViewById(R.id.first);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(0).getAppface());
                        }
                        if (size > 1) {
                            ImageView users = view.findViewById(R.id.second);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(1).getAppface());
                        }
                        if (size > 2) {
                            ImageView users = view.findViewById(R.id.three);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(2).getAppface());
                        }
                        if (size > 3) {
                            ImageView users = view.findViewById(R.id.four);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(3).getAppface());
                        }
                        if (size > 4) {
                            ImageView users = view.findViewById(R.id.five);
                            users.setVisibility(View.VISIBLE);
                            com.brivovan.live.love.util.ImageLoader.loadImage(users, broadcastInfos.get(4).getAppface());
                            view.findViewById(R.id.more).setVisibility(View.VISIBLE);
                        }
                        TextView btn = (TextView) view.findViewById(R.id.btn_action);
                        TextView def = (TextView) view.findViewById(R.id.tv_tips);
                        // Six seats normally, seven in an audio party. The free count shown is max
                        // minus the current broadcasters, e.g. an audio party with 3 broadcasters
                        // shows 4.
                        int max = 6;
                        if (RoomInfoCache.getInstance().isAudioParty()) {
                            max = 7;
                        }
                        // Two or more applicants switch the text to the variant that names the
                        // applicant count and the button to the other label.
                        if (newinfos.size() >= 2) {
                            def.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_4), newinfos.size(), max - RoomInfoCache.getInstance().getRoomBoradCastUser().size()));
                            btn.setText(CommonUtils.getString(R.string.top_msg_btn_tips));
                        } else {
                            def.setText(String.format(CommonUtils.getString(R.string.invite_user_tips_2), max - RoomInfoCache.getInstance().getRoomBoradCastUser().size()));
                            btn.setText(CommonUtils.getString(R.string.invite));
                        }

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the seat drawer and closes this prompt in the same tap.
                                seatDrawerLayout.toggleDrawer();
                                if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                    mSmartPopupWindow.dismiss();
                                }
                            }
                        });
                        SmartPopupWindow.Builder builder = SmartPopupWindow.Builder.create(activity.get(), view);
                        // Any popup still showing is dismissed before the field is replaced,
                        // because once the reference is overwritten the old window can no longer
                        // be closed from here.
                        if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                            mSmartPopupWindow.dismiss();
                        }
                        if (builder != null) {
                            builder.setSize(com.scwang.smartrefresh.layout.g.a.d(AppContextHolder.getContext()), com.scwang.smartrefresh.layout.g.a.b(AppContextHolder.getContext(), 120.0F));
                            mSmartPopupWindow = builder.build();
                        }
                        if (mSmartPopupWindow != null && (!mSmartPopupWindow.isShowing())) {
                            mSmartPopupWindow.showAtAnchorView(mBtmLayout, 4, 0);
                        }
                        // Closes the popup after 15000 ms (15 s). The field is read when this
                        // runs, so it closes whichever popup is current at that moment, which may
                        // be a newer one.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSmartPopupWindow != null && mSmartPopupWindow.isShowing()) {
                                    mSmartPopupWindow.dismiss();
                                }
                            }
                        }, 15000);
                    } else {
                        AppLogger.getInstance().debug("showInvite", "申请人少");
                    }

                } else {
                    AppLogger.getInstance().debug("showInvite", "not master :" + mOnlineNum);
                }
            }
        }, 300000);

    }

    // After one minute, adds a system message asking the room master to invite guests
    void showMasterInvite1() {
        // Fires after 60000 ms (1 min). Master status and online count are checked at fire time.
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RoomInfoCache.getInstance().isMaster()) {
                    return;
                }

                if (mOnlineNum < 1) {
                    AppLogger.getInstance().debug("showInvite", "onlinenum :" + mOnlineNum);
                    return;
                }
                // Runs only when the broadcaster list exists and has at most one entry. A null
                // list falls to the log branch.
                if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null
                        && RoomInfoCache.getInstance().getRoomBoradCastUser().size() <= 1) {
                    addASystemMsg(RoomMsgType.INVITE, "0", null, CommonUtils.getString(R.string.invite_user_to_party));
                } else {
                    AppLogger.getInstance().debug("showInvite", "已经有嘉宾");
                }
            }
        }, 60000);
    }

    @Override
    public void showMasterRankInfo(List<String> infoList) {

    }

    private OnProxyListener mOnProxyListener;
    private RelativeLayout mParentLayout;

    RoomDialogAction mIRoomDialogAction;

    @Override
    public void showInTop(final int type, final String id) {
        // Requires a positive type, a non-empty id and no tip already visible. A call made while a
        // tip is showing is dropped, not deferred.
        if (type > 0 && !TextUtils.isEmpty(id) && topInTipsLayout.getVisibility() != View.VISIBLE) {
            showInTopUI(type, id);
        }
    }

    @Override
    public void showLiveGamePop() {
        // Needs a live chat room connection, otherwise a toast is shown. With no partNetInfo the
        // dialog keeps its default selection.
        boolean isChatRoomConnect = mOnProxyListener.chatRoomConnectSuccess();
        if (isChatRoomConnect) {
            initLivePartGamePop();
            if (partNetInfo != null) {
                mLivePartGameDialog.setSelectedIndex(partNetInfo.getIs_daily_point());
            }

            mLivePartGameDialog.setSelectCallBack(partyGameFunction1);
            mLivePartGameDialog.show(getChildFragmentManager(), "mLivePartGameDialog");
        } else {
            CommonUtils.showToast(getString(R.string.luck_connect_try));
        }
    }

    @Override
    public void showLiveVipWelcomeAnim(DriverRoom driverRoom) {
        // An anim_type of 0 maps to SVG, and any other value maps to MP4.
        WelcomeDataInfo dataInfo = new WelcomeDataInfo(String.valueOf(driverRoom.getId()), driverRoom.getWebp(), driverRoom.getAnim_type() == 0 ? AnimType.SVG : AnimType.MP4);
        liveVipWelcomeView.showWelcomeAnim(dataInfo);
    }

    @Override
    public void showInNickname(String accountId, ChatRoomUserInfoResponse.ChatBaseRoomInfo baseRoomInfo) {
        if (baseRoomInfo == null) return;

        // Entries whose account id equals the room id are skipped. accountId must not be null
        // here.
        if (accountId.equals(RoomInfoCache.getInstance().getRoomid())) {
            return;
        }

        // The plain banner is used when there is no level colour and no name plate. If the level
        // banner is already up, the plain entry is dropped rather than drawn over it.
        if (TextUtils.isEmpty(baseRoomInfo.getLevelBgColor()) && (baseRoomInfo.getUser_honor() == null || baseRoomInfo.getUser_honor().getName_plade() == null)) {
            if (mRoomInLevelLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            mRoomInLevelLayout.setVisibility(View.INVISIBLE);
            mInLevelText.setVisibility(View.GONE);
            mInLayout.setVisibility(View.VISIBLE);

            mInNicknameText.setText(baseRoomInfo.getNickname());
            mInRoyalMsgView.setText(!TextUtils.isEmpty(baseRoomInfo.getFrom_msg()) ? baseRoomInfo.getFrom_msg() : CommonUtils.getString(R.string.live_new_user_enter_room));

            // The pending hide is removed before it is re-posted, so each new entrant restarts the
            // 3 s window instead of an older hide cutting it short.
            mInLayout.removeCallbacks(hideInLayoutRunnable);
            mInLayout.postDelayed(hideInLayoutRunnable, 3000);
        } else {
            mRoomInLevelLayout.showNewUser(baseRoomInfo);

            // The styled banner cancels the pending hide and takes the plain banner off screen, so
            // only one entry banner is visible.
            mInLayout.removeCallbacks(hideInLayoutRunnable);
            mInLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showInputLayout(String atName) {
        if (mRoomInputPopupWindow == null) {
            mRoomInputPopupWindow = new RoomInputPopupWindow(activity.get(), mOnProxyListener);
        }
        // The input window is reused. If it is already showing, the new atName is not applied.
        if (!mRoomInputPopupWindow.isShowing()) {
            mRoomInputPopupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0, atName);
        }
    }

    @Override
    public void showInviteDialog(SystemTipsAttachment attachment) {

        Log.e("RoomLayoutfragment", "showInviteDialog: ---" + attachment.toString());
        // Invites are routed by sender. A type 32 invite from the master's uid opens the dialog at
        // once, and from anyone else it is queued. Type 40 goes to the PK control either way. The
        // attachment and its uid must be non-null.
        if (RoomInfoCache.getInstance().getMasterInfo() != null && attachment.getUid().equalsIgnoreCase(RoomInfoCache.getInstance().getMasterInfo().getUid())) {
            if (attachment.getTipsType() == 32) {
                showPartyInviteDialog(attachment);
            } else if (attachment.getTipsType() == 40) {
                mPkRoomFragmentControl.handP2PMsg(attachment);
            }
        } else {
            if (attachment.getTipsType() == 32) {
                mTipsAttachments.add(attachment);
                postShowAccept();
            } else if (attachment.getTipsType() == 40) {
                mPkRoomFragmentControl.handP2PMsg(attachment);
            }
        }
    }

    boolean isAddBroadCaster = false;

    @Override
    public void showLevelUpTips(RoomLevelUpTips data) {
        if (mBigGiftPanel != null) {
            mBigGiftPanel.showLevelUpTips(data);
        }
    }

    void showPartyInviteDialog(SystemTipsAttachment attachment) {
        // Only one invite dialog is shown at a time. An invite that arrives while one is showing
        // is dropped, not queued.
        if (mInviteLianmai != null && mInviteLianmai.isShowing()) {
            return;
        }
        ChatConfig chatConfig = RoomInfoCache.getInstance().getChatConfig();
        // A non-zero apply type picks the accept dialog, video or audio by room kind. A zero type
        // or missing config uses the apply-style dialog.
        if (chatConfig != null && chatConfig.getChat_apply_type() != 0) {
            if (RoomInfoCache.getInstance().isVideoPart()) {
                mInviteLianmai = new LianMaiNewDialog(activity.get(), LianMaiState.Accept, attachment, UserLoginInfo.getInstance().getSex());
            } else {
                mInviteLianmai = new LianMaiNewAudioDialog(activity.get(), LianMaiState.Accept, attachment, UserLoginInfo.getInstance().getSex());
            }
            mInviteLianmai.setIRoomDialogAction(mIRoomDialogAction);
        } else {
            mInviteLianmai = new InviteLianmai(activity.get(), LianMaiState.Apply, attachment);
            mInviteLianmai.setIRoomDialogAction(mIRoomDialogAction);
        }
        mInviteLianmai.show();
    }

}
