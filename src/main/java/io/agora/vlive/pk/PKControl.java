/*
 * Turns PkEventListener events into calls on the live room's UI: each handler that touches the UI
 * posts a runnable onto the Handler given to the constructor, which then forwards to the
 * OnUpdateRoomInfoListener set through setRoomFragmentProxy or to the LiveOnActivity. Shared PK
 * state lives in the RoomInfoCache singleton; onReceivePKStart fills it with broadcasters, pk id
 * and PK state, and endPk clears it back to NORMAL with pk id -1. AgoraManager's media relay
 * starts in the posted PK-start work and stops in endPk. Events arriving before the proxy is set,
 * or after onDestroy nulls it, reach no fragment.
 */
package io.agora.vlive.pk;

import android.os.Handler;
import android.text.TextUtils;

import com.mt.http.bean.HttpBaseResponse;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.http.RoomOnlineListResponse;
import com.brivovan.live.keep.bean.http.RoomPKStartResponse;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomSendGiftResponse;
import com.brivovan.live.keep.bean.livebean.BaseRoomMsg;
import com.brivovan.live.keep.bean.pk.LiveUserPkBean;
import com.brivovan.live.keep.bean.pk.RoomPKBao;
import com.brivovan.live.keep.bean.pk.RoomPKInfo;
import com.brivovan.live.keep.bean.pk.RoomPKResult;
import com.brivovan.live.love.chatroom.helper.pk.PkEventListener;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.CommonUtils;

import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.listener.IRoomPanelLife;
import io.agora.vlive.listener.OnUpdateRoomInfoListener;
import io.agora.vlive.listener.SimpleCallBack;
import io.agora.vlive.pk.view.PKTimeType;
import io.agora.vlive.ui.live.LiveOnActivity;

import java.util.HashMap;
import java.util.List;

public class PKControl implements PkEventListener {
    LiveOnActivity mLiveOnActivity;
    OnUpdateRoomInfoListener mRoomFragmentProxy;
    /**
     * Never reset, including by onDestroy, so runnables posted after destruction still run and
     * find null UI targets.
     */
    Handler mHandler;

    public PKControl(LiveOnActivity onActAty, Handler aty) {
        mLiveOnActivity = onActAty;
        mHandler = aty;
    }

    /**
     * Reorders a two-broadcaster list in place so index 0 is the master according to
     * RoomInfoCache; a null list or any other size is left untouched. The swap runs whenever index
     * 0 is not the master, e.g. [guest, master] becomes [master, guest].
     */
    public static void sortPkBroadCaseter(List<RoomUserInfo> broadcasters){
        if(broadcasters==null||broadcasters.size()!=2){
            return;
        }
        RoomUserInfo first = broadcasters.get(0);
        RoomUserInfo second = broadcasters.get(1);
        if(!RoomInfoCache.getInstance().isMaster(first.getUid())){
            broadcasters.set(0,second);
            broadcasters.set(1,first);
        }
    }

    /**
     * Locates the master the same way sortPkBroadCaseter does, then returns the other uid when
     * isRemoteUid is true and the master's otherwise; e.g. [B, A] with A as master and isRemoteUid
     * true gives B. A null list or one not of size 2 gives an empty string.
     */
    private String getPkUserId(boolean isRemoteUid,List<RoomUserInfo>broadcaster) {
        if(broadcaster == null || broadcaster.size()!=2){
            return "";
        }
        RoomUserInfo master = broadcaster.get(0);
        RoomUserInfo pk = broadcaster.get(1);
        if(!RoomInfoCache.getInstance().isMaster(master.getUid())){
            master = broadcaster.get(1);
            pk = broadcaster.get(0);
        }
        if(isRemoteUid){
            return pk.getUid();
        }
        return master.getUid();
    }

    /**
     * The fragment is told first, then the cache goes back to NORMAL before switchUI is called
     * with the cached honor, the relay stops, and the first-frame flag and pk id are reset.
     */
    public void endPk(){
        if(mRoomFragmentProxy != null){
            mRoomFragmentProxy.endPK();
        }
        RoomInfoCache.getInstance().setRoomState(RoomConstants.RoomState.NORMAL);
        if(mLiveOnActivity != null){
            mLiveOnActivity.switchUI(RoomInfoCache.getInstance().getHonor());
        }
        stopRemoteChannelRelay();
        RoomInfoCache.getInstance().setPkFirstFrame(false);
        // With pk id -1, the pkId <= 0 guard in pkDisconnectedEvent returns early, so no close
        // request is sent once the PK has ended.
        RoomInfoCache.getInstance().setPkId(-1);
    }

    public void onDestroy() {
        if(mLiveOnActivity!=null){
            mLiveOnActivity=null;
        }
        if(mRoomFragmentProxy!=null){
            mRoomFragmentProxy=null;
        }
    }

    @Override
    public void onReceivePKBaoStart(RoomPKBao data) {
        // Posting puts the fragment call on the Handler's thread; the null check sits inside run
        // because the proxy may be cleared before the runnable executes.
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.startPKBao(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKCountDown(RoomPKBao data) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.startPKCountDown(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKEnd(RoomOnlineListResponse.RoomOnlineInfo data) {
        // Checked on the calling thread before posting: a PK end received while the cache is not
        // pking is dropped, so neither endPk nor the broadcaster update runs.
        if (!RoomInfoCache.getInstance().isPking()) {
            return;
        }

        runInRunnable(new Runnable() {
            @Override
            public void run() {
                endPk();
                if(mLiveOnActivity!=null){
                    mLiveOnActivity.updateBroadCaster(data.getTops_broadcaster());
                }
            }
        });
    }

    @Override
    public void onReceivePKError(final BaseRoomMsg msg) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                // Errors flagged for the anchor are silent for the master; to_anchor 1 seen by a
                // non-master, or to_anchor 0 seen by anyone, still shows the toast.
                if (msg.getTo_anchor()==1&&RoomInfoCache.getInstance().isMaster()) {
                    return;
                }
                CommonUtils.showToast(msg.getMsg());
            }
        });
    }

    @Override
    public void onReceivePKFirstIntro(final RoomPKBao data) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.pkFirstIntro(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKFirstMsg(final RoomPKBao data) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.pkFirstMsg(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKIntroMatch(final RoomPKInfo data) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.pkIntroMatch(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKResult(final RoomPKResult data) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy!=null){
                    mRoomFragmentProxy.pkResult(data);
                }
            }
        });
    }

    @Override
    public void onReceivePKStart(final RoomPKStartResponse.RoomPKStartData data) {
        // Any list that is not exactly two broadcasters is cached as is and nothing else happens:
        // no pk id, no PK state, no relay and no timer.
        if(data.getBroadcaster()==null||data.getBroadcaster().size()!=2){
            RoomInfoCache.getInstance().setRoomBoradCastUser(data.getBroadcaster());
        }else{
            // Each broadcaster is cached with video and audio muted flags set to 1 and marked as
            // video.
            for(RoomUserInfo roomUserInfo:data.getBroadcaster()){
                roomUserInfo.setVideoMuted(1);
                roomUserInfo.setAudioMuted(1);
                roomUserInfo.setIsVideo(1);
            }

            RoomInfoCache.getInstance().setRoomBoradCastUser(data.getBroadcaster());
            RoomInfoCache.getInstance().setPkId(data.getPk_id());
            RoomInfoCache.getInstance().setRoomState(RoomConstants.RoomState.PK);
            runInRunnable(new Runnable() {
                @Override
                public void run() {
                    // The posted work is abandoned if the cache holds no room id by the time it
                    // runs.
                    if (TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid())) {
                        return;
                    }
                    if(data == null){
                        return;
                    }

                    AgoraManager.getInstance().startMediaRelay(data.getRelayConfig());

                    // The timer is shown only when pk_time and ready_time are both positive and a
                    // proxy is set; otherwise the relay is left running and startPK is not called
                    // from here.
                    if (data.getPk_time()>0&&data.getReady_time()>0) {
                        if (mRoomFragmentProxy != null) {
                            // The rest of the start waits for the panel's onDismiss: broadcasters
                            // are updated, the UI is switched, then startPK is called.
                            mRoomFragmentProxy.showPKStartTimer(data,new IRoomPanelLife() {
                                @Override
                                public void onDismiss() {
                                    // A master whose data has no relay config only gets an error
                                    // logged; the start still proceeds.
                                    if(RoomInfoCache.getInstance().isMaster()){
                                        if(data.getRelayConfig() == null){
                                            AppLogger.getInstance().error("the data is error from server");
                                        }
                                    }
                                    if (mRoomFragmentProxy != null) {
                                        mLiveOnActivity.updateBroadCaster(data.getBroadcaster());
                                        mLiveOnActivity.switchUI(RoomInfoCache.getInstance().getHonor());
                                        mRoomFragmentProxy.startPK(data);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }}

    @Override
    public void onReceivePkRankList(final List<LiveUserPkBean> left, final List<LiveUserPkBean> right) {
        runInRunnable(new Runnable() {
            @Override
            public void run() {
                if(mRoomFragmentProxy != null){
                    mRoomFragmentProxy.pkRankList(left, right);
                }
            }
        });
    }

    public void pkDisconnectedEvent(String uid) {
        // Sends a close request only from the master, while in PK state, with two cached
        // broadcasters and a positive pk id; any failed guard returns silently.
        RoomConstants.RoomState old = RoomInfoCache.getInstance().getRoomState();
        if (old != RoomConstants.RoomState.PK) {
            return;
        }
        if (!RoomInfoCache.getInstance().isMaster()) {
            return;
        }
        if (RoomInfoCache.getInstance().getRoomBoradCastUser().size() != 2) {
            return;
        }
        if (RoomInfoCache.getInstance().getPkId() <= 0) {
            return;
        }

        HashMap map = CommonUtils.getBaseParams();
        // state is "1" when the cached PK time type is punish, else "0"; e.g. pk id 42 during
        // punish sends state=1, tuid=uid, pk_id=42.
        map.put("state", "" + (RoomInfoCache.getInstance().getPkTimeType() == PKTimeType.punish ? 1 : 0));
        map.put("tuid", uid);
        map.put("pk_id", "" + RoomInfoCache.getInstance().getPkId());
        // Both outcomes are ignored, so this method changes no local state whether or not the
        // request succeeds.
        RoomHelper.closePK(map, new SimpleCallBack<HttpBaseResponse>() {
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSucess(HttpBaseResponse data) {
            }
        });
    }

    /**
     * Reads mHandler once into a local; with no handler the runnable is discarded rather than run
     * on the calling thread.
     */
    protected void runInRunnable(Runnable runnable){
        Handler handler = mHandler;
        if(handler == null){
            return;
        }
        handler.post(runnable);
    }

    /**
     * Must be set before PK events arrive for them to reach the fragment; null makes every forward
     * a no-op.
     */
    public void setRoomFragmentProxy(OnUpdateRoomInfoListener fragmentProxy) {
        this.mRoomFragmentProxy = fragmentProxy;
    }

    /**
     * Unlike the onReceive handlers, this and updatePKScore call the proxy on the caller's thread
     * without posting.
     */
    public void showTGift(ChatRoomSendGiftResponse.ChatBaseRoomSendGiftData giftData) {
        if(mRoomFragmentProxy==null){
            return;
        }
        mRoomFragmentProxy.showTGift(giftData);
    }

    /**
     * endPk calls this, so every PK teardown that goes through endPk stops the relay.
     */
    public void stopRemoteChannelRelay() {
        AgoraManager.getInstance().stopMediaRelay();
    }

    public void updatePKScore(int scoreA,int scoreB) {
        if (mRoomFragmentProxy != null) {
            mRoomFragmentProxy.updatePKScore(scoreA,scoreB);
        }
    }
}
