package io.agora.vlive.ui.main.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.bean.ActivityGuide;
import com.netease.nim.uikit.business.adapter.ChatBannerAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.room.callback.RoomActionCallback;
import com.brivovan.live.guid.GuidController;
import com.brivovan.live.guid.GuidEventListener;
import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.keep.bean.RoomNotice;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.EventNewResponse;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.keep.bean.http.pay.ChatConfig;
import com.brivovan.live.keep.bean.live.MarqueeMessage;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.chatroom.helper.game.ChatRoomHandler;
import com.brivovan.live.love.chatroom.helper.game.GameManager;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.gift.view.GiftSender;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinController;
import com.brivovan.live.love.gift.widget.giftwin.GiftWinMessage;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.msg.session.extension.SystemTipsAttachment;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.vlive.dialog.InviteDialog;
import com.brivovan.live.vlive.room.action.RoomDialogAction;
import com.brivovan.live.vlive.room.view.RoomNoticeView;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;
import com.zhpan.bannerview.BannerViewPager;

import span.text.core.listener.OnSpanItemClickListener;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.pk.view.RoomPKLayout;
import io.agora.vlive.ui.dialogs.fans.LiveFansRankDialog;
import io.agora.vlive.ui.dialogs.lianmai.ILianmai;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiApplyDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewAudioDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiNewDialog;
import io.agora.vlive.ui.dialogs.lianmai.LianMaiState;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 直播 Fragment (渲染层）
 */
public class RoomLayerFragment extends BaseFragment implements View.OnClickListener
        , OnUpdateRoomInfoListener, OnSpanItemClickListener, SeatUserActionListener, RoomActionCallback, IRoomStateChange {

    /**
     * Bound to the main looper. refreshView and both showGiftWinAnim overloads null-check this
     * field but post through getHandler().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    ImageView topMore;
    private LinearLayout mTopBeanLayout;
    private ILianmai mLianMaiApplyDialog;
    private WeakReference<Activity> activity;
    private BannerViewPager liveBanner;
    private RoomNoticeView mRoomNoticeView;
    private AudienceDrawerLayout seatDrawerLayout;
    private LiveFansRankDialog fansRankDialog;
    private View mBtmLayout;
    private OnProxyListener mOnProxyListener;
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private ChatRoomUserInfoResponse.PartNetInfo partNetInfo;
    private GiftDialog mGiftDialog;
    private GiftWinController giftWinControl;
    /**
     * Epoch milliseconds of the last setAudienceList call that got a non-null list; stays 0 until
     * then.
     */
    private long mTopUserLastRefreshTime = 0;
    RoomPKLayout mRoomPKLayout;
    /**
     * Selection state handed to GiftSender.selectUsers. It is cleared each time the gift dialog
     * opens, so one opening's choices never carry into the next.
     */
    Map<String, Integer> mIntegerSelectedUserMap = new HashMap<>();
    RoomDialogAction mIRoomDialogAction;

    /**
     * Pending invitation tips, shown one at a time by postShowAccept. A thread-safe queue, so
     * offering and polling need no extra locking.
     */
    Queue<SystemTipsAttachment> mTipsAttachments = new LinkedBlockingQueue<>();
    private InviteDialog mInviteDialog;

    @Override
    public void pkRankList(List<LiveUserPkBean> pkUserList,List<LiveUserPkBean> pkSelfList) {
        if (mRoomPKLayout != null) {
            mRoomPKLayout.setUserConList(pkUserList,pkSelfList);
        }
    }

    /**
     * A null result is ignored. A PK system message is added only when the result has non-empty
     * content.
     */
    @Override
    public void pkResult(RoomPKResult pkResult) {
        if (mRoomPKLayout != null) {
            if (pkResult != null){
                mRoomPKLayout.pkResult(pkResult);
                if (!TextUtils.isEmpty(pkResult.getContent())){
                    addASystemMsg(RoomMsgType.PKMsg, "", "", pkResult.getContent());
                }
            }
        }

    }

    /**
     * Shows queued invitations one after another. It stops if the activity is gone, finishing or
     * destroyed. It also waits while an invite dialog is showing, because that dialog's dismiss
     * listener calls back here.
     */
    void postShowAccept(){
        if (activity.get() == null || activity.get().isFinishing() || activity.get().isDestroyed()){
            return;
        }
        if (mInviteDialog != null && mInviteDialog.isShowing()) {
            return;
        }
        // An empty queue gives null, which ends the show-next chain.
        SystemTipsAttachment messageAttachment = mTipsAttachments.poll();
        if (messageAttachment == null) {
            return;
        }
        // The dialog is built on ActivityStack's current activity, while the checks above look at
        // the activity field.
        mInviteDialog = new InviteDialog(ActivityStack.getCurrentActivity(), this);
        mInviteDialog.setTipsAttachment(messageAttachment);
        mInviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Waits 1000 ms after each dismissal before the next invitation; the chain repeats
                // until the queue is empty.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postShowAccept();
                    }
                }, 1000);
            }
        });
        mInviteDialog.show();
    }

    @Override
    public void randomPKCancel(String toID,String roomID) {

    }
    boolean sendRoomMsg = false;
    /**
     * Returns on a null response or a null tops list. When tops is empty and this user is not the
     * master, the user's own info is added to that same list before the audience view updates.
     */
    @Override
    public void refreshOnlineList(RoomOnlineListResponse.RoomOnlineInfo onlineList) {
        if (onlineList == null || onlineList.getTops() == null){
            return;
        }
        List<RoomUserInfo> tops = onlineList.getTops();
        if (tops.size() <= 0 && RoomInfoCache.getInstance().getMeInfo() != null && !RoomInfoCache.getInstance().isMaster()){
            tops.add(RoomInfoCache.getInstance().getMeInfo());
        }
        updateAudience();
    }

    /**
     * Runs on the handler's thread. The top bean layout is hidden when there is more than one
     * broadcast user, and shown otherwise, including when the list is null. For example, 2
     * broadcasters hide it, while 1 or 0 show it.
     */
    void refreshView(){
        if (handler == null){
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<RoomUserInfo> list = RoomInfoCache.getInstance().getRoomBoradCastUser();
                if (list != null && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
                    if (mTopBeanLayout.getVisibility() == View.VISIBLE) {
                        mTopBeanLayout.setVisibility(View.GONE);
                    }
                } else if (mTopBeanLayout.getVisibility() == View.GONE) {
                    mTopBeanLayout.setVisibility(View.VISIBLE);
                }
                if (RoomInfoCache.getInstance().getMasterInfo() != null) {
                    updateUserInfo(null,
                            RoomInfoCache.getInstance().getMasterInfo().getScore_format(),
                            RoomInfoCache.getInstance().getMasterInfo().getFans_rank_score_format()
                    );
                }
                setLiveUI();
            }
        });
    }


    /**
     * Sends tuid and the cached room id. Failure only shows a toast. Success shows a guide
     * anchored to topMore, whose event toggles the seat drawer.
     */
    @Override
    public void refuseInvite(String toUid) {
        HashMap<String, String> maps = CommonUtils.getBaseParams();
        maps.put("tuid", toUid);
        maps.put("roomid", RoomInfoCache.getInstance().getRoomid());
        ApiClient.post(ApiUrls.getUrl("/live/pk/refuse"), new RequestParams(maps), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse bean) {
                GuidController.show(activity.get(), topMore, new GuidEventListener() {
                    @Override
                    public void onGuidEvent(GuidController.GuidType type) {
                        seatDrawerLayout.toggleDrawer();
                    }
                });

            }
        });
    }

    /**
     * The user is always removed from the cache; the audience view refreshes only when changeIdent
     * is true.
     */
    @Override
    public void removeAuthList(RoomUserInfo partBean, boolean changeIdent) {
        RoomInfoCache.getInstance().removeTopUser(partBean);
        if (changeIdent) {
            updateAudience();
        }
    }

    /**
     * Nothing is removed until the user confirms, and then only if mIRoomDialogAction is set.
     * Cancel just closes the dialog.
     */
    @Override
    public void removeHonor(RoomUserInfo info) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.get());
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setMessage(CommonUtils.getString(R.string.live_audicence_remove_user));
        confirmDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> {
                    confirmDialog.dismiss();
                }
        );
        confirmDialog.setPositiveButton(CommonUtils.getString(R.string.confirm), v -> {
                    if (mIRoomDialogAction != null){
                        mIRoomDialogAction.removeHonor(info);
                    }
                    confirmDialog.dismiss();
                }
        );
        confirmDialog.show();
    }

    @Override
    public void removeLianMaiWaitDialog() {
        if (mLianMaiApplyDialog != null && mLianMaiApplyDialog.isShowing()) {
            mLianMaiApplyDialog.dismiss();
        }
    }


    /**
     * Leaves big chat mode before any PK start message is added; an empty content adds no message.
     */
    @Override
    public void sendRoomMsg(RoomPKStartResponse.RoomUserJoinInfo bean) {
        setChatBigMode(false);
        if (!TextUtils.isEmpty(bean.getContent())){
            addASystemMsg(RoomMsgType.PKStart, "", "", bean.getContent());
        }
    }

    @Override
    public void sendRoomMsg(String text, int type) {
        sendRoomMsg = true;
    }

    /**
     * Synchronized so concurrent callers apply cache, view, timestamp and noble count as one step
     * each. A null list changes nothing, including the timestamp.
     */
    @Override
    public synchronized void setAudienceList(List<RoomUserInfo> audiences, boolean fromShare, int nobleNum) {
        if (audiences == null) {
            return;
        }
        RoomInfoCache.getInstance().setTopUserInfos(audiences);
        updateAudience();
        mTopUserLastRefreshTime = System.currentTimeMillis();
        updateNobleZuoNum(nobleNum, false);
    }

    /**
     * Big mode hides the bottom layout and switches the panel's text size; normal mode reverses
     * both.
     */
    @Override
    public void setChatBigMode(boolean isBigMode) {
        if (isBigMode) {
            if (mRoomChatMsgPanel != null) {
                mRoomChatMsgPanel.switchTextSizeMode(true);
            }
            mBtmLayout.setVisibility(View.GONE);
        } else {
            if (mRoomChatMsgPanel != null) {
                mRoomChatMsgPanel.switchTextSizeMode(false);
            }
            mBtmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShow is not read; every call only runs initGiftDialog.
     */
    @Override
    public void setFirstPayVisible(boolean isShow) {
        initGiftDialog();
    }

    @Override
    public void setMasterId(String sendUid) {

    }

    public void setOnProxyListener(OnProxyListener onProxyListener) {
        mOnProxyListener = onProxyListener;
    }

    @Override
    public void setPartNetInfo(ChatRoomUserInfoResponse.PartNetInfo partNetInfo) {
        this.partNetInfo = partNetInfo;
    }

    /**
     * Location values are scaled by screen density and truncated to int. For example, density
     * 2.625 and location_x 10 give 26.25, so leftMargin becomes 26. The view's layout params must
     * be RelativeLayout.LayoutParams or the cast throws.
     */
    @Override
    public void setRoomNoticeUI(RoomNotice roomNotice) {
        if (mRoomNoticeView != null) {
            mRoomNoticeView.setVisibility(View.VISIBLE);
            mRoomNoticeView.setViewInfo(roomNotice.getBg(), roomNotice.getWord(), roomNotice.getColor());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRoomNoticeView.getLayoutParams();
            layoutParams.leftMargin = (int) (ScreenUtils.density * roomNotice.getLocation_x());
            layoutParams.topMargin = (int) (ScreenUtils.density * roomNotice.getLocation_y());
            mRoomNoticeView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Does nothing if an apply dialog is already showing or the activity is gone or finishing. A
     * non-zero chat_apply_type picks the video or audio dialog by isVideoPart; zero or a missing
     * config picks LianMaiApplyDialog.
     */
    void showApplyDialog() {
        if (mLianMaiApplyDialog != null && mLianMaiApplyDialog.isShowing()) {
            return;
        }
        if (activity.get() == null || activity.get().isFinishing()){
            return;
        }
        ChatConfig chatConfig = RoomInfoCache.getInstance().getChatConfig();
        if (chatConfig != null && chatConfig.getChat_apply_type() != 0){
            mLianMaiApplyDialog = RoomInfoCache.getInstance().isVideoPart() ?
                    new LianMaiNewDialog(activity.get(), LianMaiState.Apply,null, UserLoginInfo.getInstance().getSex()) :
                    new LianMaiNewAudioDialog(activity.get(), LianMaiState.Apply,null, UserLoginInfo.getInstance().getSex());

            mLianMaiApplyDialog.setIRoomDialogAction(mIRoomDialogAction);
        }else{
            mLianMaiApplyDialog = new LianMaiApplyDialog(activity.get(),LianMaiState.Apply);
            mLianMaiApplyDialog.setIRoomDialogAction(mIRoomDialogAction);
            mLianMaiApplyDialog.show();
        }
        mLianMaiApplyDialog.show();
    }


    /**
     * A null or empty list hides the banner. The full setup, including lifecycle binding, runs
     * only while the banner has no adapter; later calls take the else branch with the new list.
     */
    @Override
    public void showBannerLayout(List<ActivityGuide> activityGuides) {
        if (activityGuides != null && activityGuides.size() > 0) {
            liveBanner.setVisibility(View.VISIBLE);
            if (liveBanner.getAdapter() == null) {
                liveBanner.J(5000)
                        .D(true)
                        .M(800)
                        .C(new ChatBannerAdapter(new ChatBannerAdapter.BannerEventCallBack() {
                            @Override
                            public void onEvent() {
                                showWheelSurfPW();
                            }

                            @Override
                            public void showLuckNumGame() {
                                if (ChatRoomHandler.getInstance().isActive()) {
                                    mOnProxyListener.showGame(GameManager.GameType.LuckNum);
                                }
                            }
                        }))
                        .E(0)
                        .F(CommonUtils.getColor(getActivity(), R.color.white_alpha_50), CommonUtils.getColor(getActivity(), R.color.white))
                        .G(ScreenUtil.dip2px(3))
                        .H(ScreenUtil.dip2px(2))
                        .N(true)
                        .m(activityGuides);
                liveBanner.K(getLifecycle());
            } else {
                liveBanner.A(activityGuides);
            }
        } else {
            liveBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEventLayout(EventNewResponse.EventData eventData) {
    }

    /**
     * Runs after 30 * 1000 = 30000 ms. Master status and follow state are read at that moment, not
     * when scheduled. showGuid cancels it if called again first.
     */
    void showFollowMasterGuid() {
        getGuidUsageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RoomInfoCache.getInstance().isMaster()) {
                    return;
                }
                boolean isfollow = (RoomInfoCache.getInstance().getFollowed() > 0);
                if (isfollow) {
                    AppLogger.getInstance().debug("showInvite", "followed :" + isfollow);
                    return;
                }
                addRoomMsg(RoomMsgType.FollowMaster, RoomInfoCache.getInstance().getMasterInfo(), CommonUtils.getString(R.string.click_follow));
            }
        }, 30 * 1000);
    }

    /**
     * Closes the fans rank dialog first. The chat room must be connected, or only a toast appears.
     * With no broadcast users nothing is shown.
     */
    @Override
    public void showGiftPopWindow(boolean isCoupleMode, RoomUserInfo roomUserInfo, int type) {
        if(fansRankDialog!=null){
            fansRankDialog.dismiss();
            fansRankDialog.setShowUserCard(null);
            fansRankDialog = null;
        }
        initGiftDialog();
        if (mOnProxyListener.chatRoomConnectSuccess()) {
        } else {
            CommonUtils.showToast(CommonUtils.getString(R.string.chat_connect_try));
            return;
        }
        if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null
                && RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 0) {
            // Live-house mode targets a single user: the given one, or the master when none is
            // given and the viewer is not the master. A master with no given user gets an empty
            // target list.
            if (RoomInfoCache.getInstance().isLiveHouse()) {
                mIntegerSelectedUserMap.clear();
                List<RoomUserInfo> roomUserInfos = new ArrayList<>();
                if(roomUserInfo==null){
                    if (!RoomInfoCache.getInstance().isMaster()) {
                        roomUserInfo = RoomInfoCache.getInstance().getMasterInfo();
                        roomUserInfo.setSelecte(true);
                        roomUserInfos.add(roomUserInfo);
                    }
                }else {
                    roomUserInfo.setSelecte(true);
                    roomUserInfos.add(roomUserInfo);
                }
                mGiftDialog.setOwnerUsers(roomUserInfos);
                // Type 1 selects dialog type 1; every other value falls back to 0.
                if (type == 1) {
                    mGiftDialog.setDialogType(1);
                } else {
                    mGiftDialog.setDialogType(0);
                }
                mGiftDialog.show();
                hideFastView();
            } else {
                int slectedCount = 0;
                List<RoomUserInfo> selectedUserList = GiftSender.getInstance().selectUsers(RoomInfoCache.getInstance().getRoomBoradCastUser(),
                        mIntegerSelectedUserMap, roomUserInfo);
                for (RoomUserInfo userInfo : selectedUserList) {
                    if (userInfo.isSelecte()) {
                        slectedCount++;
                    }
                }
                // Select-all is set when every returned user is selected, so an empty list (0 ==
                // 0) also counts as all selected.
                if (selectedUserList.size() == slectedCount) {
                    mGiftDialog.setSelectAll(true);
                } else {
                    mGiftDialog.setSelectAll(false);
                }
                mGiftDialog.setOwnerUsers(selectedUserList);
                mIntegerSelectedUserMap.clear();
                if (type == 1) {
                    mGiftDialog.setDialogType(1);
                } else {
                    mGiftDialog.setDialogType(0);
                }
                mGiftDialog.show();
                hideFastView();
            }
        }
    }

    @Override
    public void showGiftWinAnim(int type, List<RichMessage> textList, String url, String giftid, String senduid, ChatRoomSendGiftResponse.RepeatNumBean repeatNumBean) {
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // giftid must be empty, which maps to icon id 0, or a decimal integer;
                    // Integer.parseInt throws for anything else.
                    GiftWinMessage message = new GiftWinMessage(
                            type,
                            giftid + "",
                            "",
                            ApiUrls.getGiftIconUrl(TextUtils.isEmpty(giftid) ? 0 : Integer.parseInt(giftid)),
                            url,
                            System.currentTimeMillis(),
                            senduid,
                            textList);
                    giftWinControl.addMessage(message);
                }
            });
        }
    }

    @Override
    public void showGiftWinAnim(MarqueeMessage.MarqueeContent content) {
        if (handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Marquee gifts always use type 2. Here giftid has no empty fallback, so it
                    // must parse as an integer.
                    giftWinControl.addMessage(new GiftWinMessage(2,
                            content.getGiftid(),
                            "",
                            ApiUrls.getGiftIconUrl(Integer.parseInt(content.getGiftid())),
                            content.getAppface(),
                            System.currentTimeMillis(),
                            content.getSenduid(), BaseRoomMsg.localizationMsg(content.getText(), content.getText_list())));
                }
            });
        }
    }

    @Override
    public void showGiftWindow(boolean isCoupleMode, RoomUserInfo roomUserInfo) {

    }

    /**
     * Clears every pending callback on the guide handler first, so repeated calls restart the
     * delayed guides instead of stacking them.
     */
    void showGuid() {
        getGuidUsageHandler().removeCallbacksAndMessages(null);
        showFollowMasterGuid();
        showMasterInvite1();
        showMasterInvite2();
        showUserInvite();
        showUserInvite1();
    }
}
