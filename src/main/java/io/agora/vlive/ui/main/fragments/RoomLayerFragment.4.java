package io.agora.vlive.ui.main.fragments;
import android.Manifest;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.BaseFragment;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.contract.room.RoomActionCallback;
import com.brivovan.live.keep.bean.RichMessage;
import com.brivovan.live.keep.bean.RoomHistoryTextMsg;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.keep.bean.livebean.CustomSysRoomMessage;
import com.brivovan.live.love.gift.view.GiftDialog;
import com.brivovan.live.love.gift.widget.GiftControl;
import com.brivovan.live.love.gift.widget.GiftQueueItem;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.room.view.gift.BigGiftPanel;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.vlive.room.view.RoomHeartLayout;
import com.brivovan.live.vlive.room.view.constants.RoomMsgType;
import com.brivovan.live.vlive.room.view.RoomBoxDialog;
import com.brivovan.live.vlive.seat.adapter.SeatUserActionListener;
import com.brivovan.live.vlive.seat.view.AudienceDrawerLayout;

import span.text.core.listener.OnSpanItemClickListener;

import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.IRoomStateChange;
import io.agora.vlive.ui.panel.RoomChatMsgPanelNew;
import io.agora.vlive.ui.panel.TopIconPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overlay fragment for a live room. It turns room callbacks into chat lines, gift animations, the
 * box countdown, follow requests and seat actions.
 */
public class RoomLayerFragment extends BaseFragment implements View.OnClickListener, OnUpdateRoomInfoListener, OnSpanItemClickListener
        , SeatUserActionListener, RoomActionCallback, IRoomStateChange{
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gift id whose gifts extend the gift-up timer; compared against every incoming gift.
     */
    private int giftUpId = 0;

    private WeakReference<Activity> activity;
    private RoomChatMsgPanelNew mRoomChatMsgPanel;
    private GiftDialog mGiftDialog;
    private AudienceDrawerLayout seatDrawerLayout;
    private RoomHeartLayout mRoomHeartLayout;
    private TopIconPanel mTopIconPanel;
    private GiftControl giftControl;
    private BigGiftPanel mBigGiftPanel;

    //宝箱部分
    private View mBoxLayout;
    private TextView mBoxCountDownText;
    private CountDownTimer mBoxCountDownTimer;
    private RoomBoxDialog mBoxAwardDialog;
    private long mBoxLeftTime;
    private boolean mLianMaiClick = false;//是否点击连麦

    public void acceptInvite(final RoomUserInfo userInfo) {
        RoomHelper.doAcceptInvite(RoomInfoCache.getInstance().getRoomid(), userInfo.getAudioMuted(), userInfo.getVideoMuted(), new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onSucess(HttpBaseResponse response) {
                // On success the invited user is stored as a broadcaster by enum ordinal and the
                // seat list is redrawn. Failures leave the seat unchanged.
                userInfo.setStatus(RoomConstants.UserState.BROADCASTER.ordinal());
                seatDrawerLayout.notifyDataChanged();
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    @Override
    public void addAGiftMsg(RoomMsgType type, final ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData data) {
        // Every later step loops over the repeat list, so a message with no recipients is dropped
        // before any coin, PK or chat update.
        if(data == null || (data.getRepeatNum() == null || data.getRepeatNum().size() <= 0)){
            return;
        }

        // Only the sender's own client takes the new balance from the message, and only when the
        // server sent a formatted score.
        if(data.getUid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
            if(!TextUtils.isEmpty(data.getUser_score_format())){
                refreshSelfGiftCoin(data.getUser_score_format());
            }
        }

        // PK scores are applied only when the gift belongs to the PK this room is in.
        if(data.getPk_id() == RoomInfoCache.getInstance().getPkId()){
            updatePKScore(data.getRoom_score(),data.getRoom2_score());
        }

        // This fallback text is reused as the body of the win entry below.
        String tmp = data.getMsg();
        if(TextUtils.isEmpty(tmp)){
            tmp = CommonUtils.getString(R.string.send) + data.getGiftName() + " ×" + data.getGiftNum();
        }
        String msg = tmp;
        // 添加消息
        if(data.getShow() == 1) {
            // One chat line is added per recipient, and only when the server marks the gift as
            // shown. Without a server text, the line is built from that recipient's nickname.
            for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                String showMsg = data.getMsg();
                if(TextUtils.isEmpty(showMsg)){
                    showMsg = CommonUtils.getString(R.string.live_send_gift) + bean.getNickname() + data.getGiftName() + " ×" + data.getGiftNum();
                }

                RoomMsgBean roomMsgBean = new RoomMsgBean();
                roomMsgBean.setType(type);
                roomMsgBean.setUid(data.getUid());
                roomMsgBean.setNickname(data.getNickname());
                roomMsgBean.setAppface(data.getAppface());
                roomMsgBean.setMsg(showMsg);
                roomMsgBean.setLevel(data.getLevel());
                roomMsgBean.setCostlevel(data.getCostlevel());
                roomMsgBean.setRcostlevel(data.getRcostlevel());
                roomMsgBean.setSex(data.getSex());
                roomMsgBean.setGiftId(data.getGiftId());
                roomMsgBean.setBaoGiftId(data.getMagic_ball_gift_id());
                roomMsgBean.setMystery(data.getMystery());
                if(data.getHonor() != null) {
                    if(data.getHonor().getU() != null) {
                        roomMsgBean.setHonor(data.getHonor().getU());
                    }
                    if(data.getHonor() != null && data.getHonor().getParty_bubble() != null){
                        roomMsgBean.setProductsBean(data.getHonor().getParty_bubble());
                    }
                    roomMsgBean.setNicknameColor(data.getHonor().getColor());
                    roomMsgBean.setRoom(data.getHonor().getRoom());
                }

                mRoomChatMsgPanel.addMsgToList(roomMsgBean);
            }
        }

        // 如果中奖了显示
        if(data.getWinCoin() > 0) {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(RoomMsgType.Win);
            roomMsgBean.setUid(data.getUid());
            roomMsgBean.setNickname(data.getNickname());
            roomMsgBean.setAppface(data.getAppface());
            roomMsgBean.setWinCoin(data.getWinCoin());
            roomMsgBean.setWinCoin_format(data.getWinCoin_format());
            roomMsgBean.setMsg(msg);
            roomMsgBean.setLevel(data.getLevel());
            roomMsgBean.setCostlevel(data.getCostlevel());
            roomMsgBean.setRcostlevel(data.getRcostlevel());
            roomMsgBean.setSex(data.getSex());
            roomMsgBean.setGiftId(data.getGiftId());
            roomMsgBean.setMystery(data.getMystery());
            if(data.getHonor() != null) {
                if(data.getHonor().getU() != null) {
                    roomMsgBean.setHonor(data.getHonor().getU());
                }
                roomMsgBean.setNicknameColor(data.getHonor().getColor());
            }

            mRoomChatMsgPanel.addMsgToList(roomMsgBean);

            List<RichMessage> richMessages =
                    new ArrayList<>();
            RichMessage m1 = new RichMessage();
            m1.setType("text");
            m1.setContent(data.getNickname());
            m1.setColor("#f2ff1f");
            richMessages.add(m1);

            RichMessage m2 = new RichMessage();
            m2.setType("text");
            m2.setContent(CommonUtils.getString(R.string.gift_send_push));
            m2.setColor("#ffffff");
            richMessages.add(m2);

            RichMessage m3 = new RichMessage();
            m3.setType("text");
            // The shown count is the per-recipient quantity times the number of recipients, so 5
            // gifts sent to 3 seats reads "x15".
            m3.setContent("\"" + data.getGiftName() + "\"x" + data.getGiftNum() * data.getRepeatNum().size());
            m3.setColor("#ffffff");
            richMessages.add(m3);

            RichMessage m4 = new RichMessage();
            m4.setType("text");
            m4.setContent(CommonUtils.getString(R.string.live_send_gift_won) + CommonUtils.formatCoin(data.getWinCoin()) + CommonUtils.getString(R.string.live_send_gift_won_coins));
            m4.setColor("#FFD986");
            richMessages.add(m4);

            showGiftWinAnim(1, richMessages, data.getAppface(), data.getGiftId() + "", data.getUid(), null);

            // The open gift dialog shows winnings only to the user who sent the gift.
            if(mGiftDialog != null && mGiftDialog.isShowing()){
                if(data.getUid().equals(String.valueOf(UserLoginInfo.getInstance().getUid()))){
                    mGiftDialog.updateWinCoin(data.getWinCoin());
                }
            }
        }

        if(data.getGrand_prize_style() != null){
            data.getGrand_prize_style().setUid(data.getUid());
            showSuperGiftWinAnim(data.getGrand_prize_style());
        }

        // Gift queue items are added through the main-looper handler, one per recipient, with that
        // recipient's own repeat count.
        if(handler != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                        GiftQueueItem item = new GiftQueueItem(data.getGiftId() + "",
                                CommonUtils.getString(R.string.live_send_gift) + bean.getNickname() + data.getGiftNum() + CommonUtils.getString(R.string.live_send_gift_num) + data.getGiftName(),
                                data.getGiftNum(), bean.getNum(),
                                ApiUrls.getGiftIconUrl(data.getGiftId()), data.getUid(), data.getNickname(),
                                data.getAppface(), System.currentTimeMillis(),
                                bean.getTuid(), bean.getNickname());
                        item.setWinCoin(data.getWinCoin());
                        item.setSmallLuckWin(data.getSmall_luck_win());
                        giftControl.addGift(item);
                    }
                }
            });
        }

        // A full-screen gift returns here, so no big-gift entries are queued and the gift-up time
        // below is never added for it. Otherwise one big-gift entry is queued per recipient.
        if(mBigGiftPanel != null) {
            if (data.getFunny() == 1) {
                //整屏动画
                mBigGiftPanel.playFunnyGift(data);
                return;
            }else{
                for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
                    mBigGiftPanel.addBigGift(data,RoomInfoCache.getInstance().getAppface());
                }
            }
        }

        // Gift-up time is added once per recipient, so 30 seconds sent to 3 recipients extends the
        // timer by 90. Only the gift whose id equals giftUpId counts.
        long total = 0;
        for (ChatRoomSendGiftResponse.RepeatNumBean bean : data.getRepeatNum()) {
            if (data.getGiftId() == giftUpId && data.getGift_up_time() > 0) {//礼物加时
                total += data.getGift_up_time();
            }
        }
        if (data.getGiftId() == giftUpId && total > 0) {
            startGiftUpTime(false, giftUpId, total);
        }
    }

    @Override
    public void addASystemMsg(RoomMsgType type, String uid, String nickname, String msg) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        roomMsgBean.setMsg(msg);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addASystemNobleMsg(RoomMsgType type, String uid, String nickname, String msg,RoomHonor honor) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        // Noble messages without a colour, a room, or a room title are not shown at all.
        if(honor == null || honor.getColor() == null || honor.getRoom() == null || honor.getRoom().getTitle() == null){
            return;
        }
        roomMsgBean.setNicknameColor(honor.getColor());
        roomMsgBean.setRoom(honor.getRoom());
        roomMsgBean.setMsg(msg);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addATextMsg(RoomMsgType type, String uid, String nickname, String appface, int level,
                            int costlevel,int rcostlevel,int sex,String msg,RoomHonor honor,int mystery,int myNo,String giftName,int giftId) {
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        if(honor != null && honor.getParty_bubble() != null){
            roomMsgBean.setProductsBean(honor.getParty_bubble());
        }
        roomMsgBean.setType(type);
        roomMsgBean.setUid(uid);
        roomMsgBean.setNickname(nickname);
        roomMsgBean.setAppface(appface);
        roomMsgBean.setMsg(msg);
        roomMsgBean.setLevel(level);
        roomMsgBean.setCostlevel(costlevel);
        roomMsgBean.setRcostlevel(rcostlevel);
        roomMsgBean.setMystery(mystery);
        if(honor != null) {
            if(honor.getU() != null) {
                roomMsgBean.setHonor(honor.getU());
            }
            roomMsgBean.setNicknameColor(honor.getColor());
            roomMsgBean.setRoom(honor.getRoom());
        }
        roomMsgBean.setSex(sex);
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);
    }

    @Override
    public void addAuthList(RoomUserInfo authU, boolean refresh) {
        RoomInfoCache.getInstance().addTopUser(authU);
        if(refresh)
            updateAudience();
    }

    @Override
    public void addBoxLayout(int boxLeftTime, boolean firstEnter) {
        // Any running countdown is cancelled first, so only one timer writes to the box label and
        // updates the box dialog.
        if (mBoxCountDownTimer != null) {
            mBoxCountDownTimer.cancel();
            mBoxCountDownTimer = null;
        }
        // The box is shown only to viewers who are not the room master.
        mBoxLayout.setVisibility(!RoomInfoCache.getInstance().isMaster()? View.VISIBLE: View.GONE);
        // A non-positive time starts no timer. On first entry the label reads as claimable and the
        // remaining time is zeroed. Later calls only format the given value.
        if (boxLeftTime <= 0) {
            if (firstEnter) {
                mBoxLeftTime = 0;
                mBoxCountDownText.setText(CommonUtils.getString(R.string.live_get_box));
            } else {
                mBoxCountDownText.setText(TimeUtil.formatTime((long) (boxLeftTime * 1000)));
            }
            return;
        }
        mBoxCountDownText.setText(TimeUtil.formatTime((long) (boxLeftTime * 1000)));
        mBoxLeftTime = boxLeftTime;
        // Ticks fire every second for the given number of seconds.
        mBoxCountDownTimer = new CountDownTimer((long) (boxLeftTime * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBoxLeftTime = millisUntilFinished;
                // One second is added before formatting, so 59,400 ms left is formatted as 60,400
                // ms and the label does not reach zero a second early.
                mBoxCountDownText.setText(TimeUtil.formatTime(millisUntilFinished + 1000));
                if (mBoxAwardDialog != null && mBoxAwardDialog.isShowing()) {
                    mBoxAwardDialog.updateCountdown(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mBoxLeftTime = 0;
                if (mBoxAwardDialog != null && mBoxAwardDialog.isShowing()) {
                    mBoxAwardDialog.updateCountdown(0);
                }
                mBoxCountDownText.setText(CommonUtils.getString(R.string.live_get_box));
            }

        }.start();
    }
    @Override
    public void addFollow(RoomUserInfo uinfo) {
        addFollowRoom();
    }

    public void addFollowRoom() {
        // If the room is already followed, no request is sent and the follow state is applied
        // locally.
        if(RoomInfoCache.getInstance().getFollowed() > 0){
            CommonUtils.showToast(CommonUtils.getString(R.string.follow_success));
            onFollowed();
            return;
        }
        HashMap<String, String> map = CommonUtils.getBaseParams();
        // The room id is sent both as the target id and as "roomid".
        map.put(IntentKeys.TARGET_ID, RoomInfoCache.getInstance().getRoomid());
        map.put("roomid", RoomInfoCache.getInstance().getRoomid());

        ApiClient.post(ApiUrls.getUrl(ApiUrls.FOLLOW_ROOM), new RequestParams(map), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only a result of 1 counts as followed. Any other result shows the server's
                // message.
                if(response.getResult() == 1){
                    //关注成功
                    onFollowed();
                }else{
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void addHeart() {
        mRoomHeartLayout.addHeart();
    }

    @Override
    public void addHistoryMsg(List<RoomHistoryTextMsg> msg) {
        List<RoomMsgBean> roomMsgBeans = new ArrayList<>();
        for(RoomHistoryTextMsg m : msg) {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(RoomMsgType.Normal);
            roomMsgBean.setUid(m.getUid());
            roomMsgBean.setNickname(m.getNickname());
            roomMsgBean.setAppface(m.getNickname());
            roomMsgBean.setMsg(m.getMsg());
            roomMsgBean.setLevel(m.getLevel());
            roomMsgBean.setCostlevel(m.getCostlevel());
            roomMsgBean.setRcostlevel(m.getRcostlevel());
            roomMsgBean.setMystery(m.getMystery());
            RoomHonor honor = m.getHonor();
            if(honor != null) {
                if(honor.getU() != null) {
                    roomMsgBean.setHonor(honor.getU());
                }
                if(honor.getParty_bubble() != null){
                    roomMsgBean.setProductsBean(honor.getParty_bubble());
                }
                roomMsgBean.setNicknameColor(honor.getColor());
                roomMsgBean.setRoom(honor.getRoom());
            }
            roomMsgBean.setSex(m.getSex());
            roomMsgBeans.add(roomMsgBean);
        }

        // History is appended straight to the panel's history list and refreshed once, rather than
        // being added one message at a time.
        mRoomChatMsgPanel.getHistoryMsgList().addAll(roomMsgBeans);
        mRoomChatMsgPanel.refreshList();
    }

    public void addHostJoinMsg(RoomMsgType type,CustomSysRoomMessage roomMsgObj){
        RoomMsgBean roomMsgBean = new RoomMsgBean();
        roomMsgBean.setType(type);
        roomMsgBean.setUid(roomMsgObj.getUid());
        roomMsgBean.setNickname(roomMsgObj.getNickname());
        roomMsgBean.setMsg(roomMsgObj.getMsg());
        roomMsgBean.setCostlevel(roomMsgObj.getCostlevel());
        roomMsgBean.setRcostlevel(roomMsgObj.getRcostlevel());
        roomMsgBean.setSex(roomMsgObj.getSex());
        roomMsgBean.setLevel(roomMsgObj.getLever());
        if(roomMsgObj.getHonor() != null){
            roomMsgBean.setHonor(roomMsgObj.getHonor().getU());
            if(roomMsgObj.getHonor().getParty_bubble() != null){
                roomMsgBean.setProductsBean(roomMsgObj.getHonor().getParty_bubble());
            }
        }
        mRoomChatMsgPanel.addMsgToList(roomMsgBean);

    }



    @Override
    public void addRocketCountDown(int countDown) {
        mTopIconPanel.addToTop(countDown);
    }

    /**
     * Any exception while building or adding the message is caught here and does not reach the
     * caller.
     */
    public void addRoomMsg(RoomMsgType type, RoomUserInfo uinfo, String msg) {
        try {
            RoomMsgBean roomMsgBean = new RoomMsgBean();
            roomMsgBean.setType(type);
            roomMsgBean.setUid(uinfo.getUid());
            roomMsgBean.setNickname(uinfo.getNickname());
            roomMsgBean.setMsg(msg);
            roomMsgBean.setAppface(uinfo.getAppface());
            mRoomChatMsgPanel.addMsgToList(roomMsgBean);
        }catch (Exception e){
            g.n.a.a.a(e.fillInStackTrace());
        }

    }

    public void apply(boolean audioEnabled,boolean videoEnabled) {
        // The party request always targets the room master's uid.
        applyPartyConnect(RoomInfoCache.getInstance().getRoomid(), RoomInfoCache.getInstance().getMasterInfo().getUid() + "",
                audioEnabled,videoEnabled);
        g.n.a.a.a("InviteLive");
    }

    @Override
    public void applyParty(final String touid) {
        // While the flag is set, repeated taps are ignored. The denial path clears it so the user
        // can try again.
        if(mLianMaiClick){
            return;
        }
        // A user cannot apply to join their own seat.
        if((UserLoginInfo.getInstance().getUid() + "").equalsIgnoreCase(touid)){
            return;
        }
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {

                showApplyDialog();

            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                mLianMaiClick = false;
                com.yanzhenjie.permission.a.a(activity.get(), requestCode).f();
            }
        }).checkPermission(activity.get() , 100, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Leaving the room is never blocked by this fragment.
     */
    boolean canExit(){
        return true;
    }
}
