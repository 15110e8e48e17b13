/*
 * Shows the room's seat grid over a theme background and turns RTC engine events and seat
 * callbacks into seat updates or listener calls. The constructor inflates the layout and gives the
 * seat manager a callback whose bindVideoView chooses an action for each seat. An empty seat leads
 * to the audience menu or a seat application; an occupied seat leads to a user dialog or to a
 * live-state toggle for the local user. Room and user state is read from the RoomInfoCache and
 * UserLoginInfo singletons rather than kept here. Apart from the live-state toggle, seat actions
 * reach the outside through the listener set by setOnProxyListener, and they are dropped while it
 * is null.
 */
package com.brivovan.live.vlive.room.view.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.keep.bean.RoomHonor;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.chatroom.ChatRoomUserInfoResponse;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.room.constants.RoomConstants;
import com.brivovan.live.love.util.ImageLoader;
import com.brivovan.live.vlive.model.LiveSeatInfo;
import com.brivovan.live.vlive.seat.adapter.SeatEventCallBack;
import com.brivovan.live.vlive.seat.view.LiveSeatManagerLayout;

import app.log.KLog;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.vlive.RoomHelper;
import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.agora.rtc.RtcEventHandler;
import io.agora.vlive.listener.IViewProxy;
import io.agora.vlive.listener.OnProxyListener;
import io.agora.vlive.ui.live.IRoomChange;
import io.agora.vlive.ui.live.LiveOnProxyKotlin;

import java.util.List;

/**
 * Acts as the engine event handler through RtcEventHandler, answers onClickAt for IViewProxy and
 * gets the room-switch hooks beforeChange and afterChange through IRoomChange.
 */
public class RoomPlayerLayout extends RelativeLayout implements RtcEventHandler, IViewProxy, IRoomChange {


    /**
     * Every use checks for null, so seat and PK actions have no effect until setOnProxyListener
     * supplies a listener.
     */
    private OnProxyListener proxyListener;
    private Handler handler;

    private View rootView;
    private SimpleDraweeView themeImage;

    private LiveSeatManagerLayout seatManager;

    /**
     * Fallback drawable picked in updateThemeBackground from the PK and audio-party state of the
     * cache.
     */
    private int backgroundRes;

    public RoomPlayerLayout(Context context) {
        this(context, null, 0);
    }

    public RoomPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout's children to this view and returns
        // the root, so rootView is this layout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.room_player_layout, this);

        // The inflated layout must contain live_seat_video_layout; otherwise findViewById gives
        // null and the next line fails inside the constructor.
        seatManager = rootView.findViewById(R.id.live_seat_video_layout);
        seatManager.setSeatEventCallBack(new SeatEventCallBack() {
            @Override
            public ChatRoomUserInfoResponse.RoomLayoutInfo getLayoutInfo() {
                // Read from the cache on every call, so the seat manager always sees the layout
                // info currently cached.
                return RoomInfoCache.getInstance().getLiveLayoutInfo();
            }

            @Override
            public View createSeatView(FrameLayout parent) {
                return null;
            }

            @Override
            public TextureView createTextureView(FrameLayout parent, LiveSeatInfo model) {
                return null;
            }

            @Override
            public void bindVideoView(View holder, LiveSeatInfo model) {
                // A null seat model gets no action at all.
                if (null == model) {
                    return;
                }
                if (model.getUserInfo() == null) {
                    // empty seat: the master opens the audience menu, others apply for it
                    if (RoomInfoCache.getInstance().isSelfGuest(UserLoginInfo.getInstance().getUid() + "")) {
                        return;
                    }
                    if (RoomInfoCache.getInstance().isMaster()) {
                        if (proxyListener != null) {
                            proxyListener.openAudienceMenu(true);
                        }
                    } else {
                        if (proxyListener != null) {
                            // The seat's index is passed so the application names this particular
                            // seat.
                            proxyListener.applyParty(model.getSeatIndex());
                        }
                    }

                } else {
                    // Two calls on the local user's own seat while its layout_leave view is
                    // visible behave differently. The first call, with leaving false, toggles live
                    // state with 0, sets leaving and returns before any dialog opens. The second
                    // call, with leaving true, skips this block, clears the flag and opens the
                    // user dialog.
                    if (!leaving){
                        // The seat user's uid is compared with the login uid as a string, ignoring
                        // case.
                        if (model.getUserInfo().getUid().equalsIgnoreCase(UserLoginInfo.getInstance().getUid()+"")){
                            View leaveView = holder.findViewById(R.id.layout_leave);
                            if (leaveView != null && leaveView.getVisibility() == View.VISIBLE){
                                LiveOnProxyKotlin.Companion.toggleUserLiveState(0);
                                leaving = true;
                                return;
                            }
                        }
                    }
                    // This is reached for any other seat user, or while leaving is set, so the
                    // flag never outlives one more bindVideoView call for an occupied seat.
                    leaving = false;
                    if (proxyListener != null) {
                        proxyListener.showUserInfoDialog(model.getUserInfo().getUid());
                    }
                }
            }

            @Override
            public void releaseFloatView() {
            }

            @Override
            public SeatModel getSeatModel() {
                return SeatModel.Normal;
            }
        });

        themeImage = rootView.findViewById(R.id.room_video_theme_img);
    }

    @Override
    public void beforeChange() {
        if (themeImage != null) {
            ImageLoader.clear(themeImage);
            themeImage.setImageResource(R.drawable.party_backroud_image);
        }
    }

    @Override
    public void afterChange() {

    }

    public void releaseSeats() {
        seatManager.clearSeats();
    }

    public void destroyPlayerView() {
        AppLogger.getInstance().debug("RoomPlayerLayout  : RoomPlayerLayout", "destroyPlayerView");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public void stopBroadcast() {
        beforeChange();
        // Broadcasting state comes from the cache, looked up by the login uid as a string.
        // Stepping down through RoomHelper comes before the uid is removed from the cache's
        // broadcaster list.
        if (RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid() + "")) {
            RoomHelper.downBroadCast();
            RoomInfoCache.getInstance().removeBroadCaster(UserLoginInfo.getInstance().getUid() + "");
        }
    }

    public View findSeatView(String uid) {
        return seatManager.findSeatViewByUid(uid);
    }

    public void initPlayerView(boolean enabled) {
        AppLogger.getInstance().info("RoomPlayerLayout  : -->initPlayerView");
    }

    public int getLiveSeatSize() {
        return seatManager.getLiveSeatSize();
    }

    public LiveSeatManagerLayout getSeatManagerLayout() {
        return seatManager;
    }

    public boolean isBroadcasting() {
        return RoomInfoCache.getInstance().isBroadCast(UserLoginInfo.getInstance().getUid() + "");
    }

    public void createRoom(String channelId) {
        AppLogger.getInstance().info("RoomPlayerLayout  : -->createRoom");
    }

    public void setLiveSeatEnabled(boolean enabled) {
        seatManager.setEnabled(enabled);
    }

    public void resetPlayer() {

    }

    public void updateThemeBackground(RoomHonor roomHonor) {

        // PK takes priority over audio party. A room that is both PK and audio party gets
        // pk_backroud_image, an audio party alone gets part_audio_bg, and any other room gets
        // party_backroud_image.
        backgroundRes = RoomInfoCache.getInstance().isPking() ? R.drawable.pk_backroud_image : RoomInfoCache.getInstance().isAudioParty() ? R.drawable.part_audio_bg : R.drawable.party_backroud_image;
        // If the honor carries a theme background, the view is reset and its webp URL is loaded
        // with backgroundRes handed to ImageLoader beside it. Otherwise the fallback drawable is
        // set straight away.
        if (roomHonor != null && roomHonor.getParty_theme_background() != null) {
            beforeChange();
            ImageLoader.loadImage(themeImage, roomHonor.getParty_theme_background().getWebp(), backgroundRes);
        } else {
            themeImage.setImageResource(backgroundRes);
        }
    }

    public void updateSeat(String uid, int roomUserId, int seatIndex) {
        seatManager.updateSeatState(uid, roomUserId, seatIndex);
    }

    public void updateSeatUsers(List<RoomUserInfo> users) {
        seatManager.updateUserSeats(users);
    }

    @Override
    public boolean onClickAt(float x, float y) {
        if (seatManager != null) {
            // The seat manager's answer on whether it took the touch is passed back unchanged;
            // with no seat manager the touch is reported as not taken.
            return seatManager.dispatchTouchToSeat(x, y);
        } else {
            return false;
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

        AppLogger.getInstance().debug("RoomPlayerLayout  : onRemoteAudioStateChanged", uid);

    }

    @Override
    public void onRtcAudioRouteChanged(int routing) {

    }

    @Override
    public void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Speaker volumes go straight to the seat manager.
        seatManager.updateSpeakingSeats(speakers, totalVolume);
    }

    @Override
    public void onRtcChannelMediaRelayEvent(int code) {

    }

    @Override
    public void onRtcChannelMediaRelayStateChanged(int state, int code) {

    }

    @Override
    public void onRtcJoinChannelSuccess(String channel, int uid, int elapsed) {
        // After joining the channel, seats are refilled from the cached broadcaster list, on the UI
        // thread: the engine calls back on its own thread and the seat data is the UI thread's.
        post(() -> updateSeatUsers(RoomInfoCache.getInstance().getRoomBoradCastUser()));
        AppLogger.getInstance().debug("RoomPlayerLayout  : onRtcJoinChannelSuccess", uid);
    }

    @Override
    public void onRtcRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        AppLogger.getInstance().debug("RoomPlayerLayout  : onRtcRemoteVideoStateChanged", uid);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        AppLogger.getInstance().debug("RoomPlayerLayout  : onUserJoined", uid);
    }

    /**
     * Set when a call on the local user's seat toggled live state; the next call for an occupied
     * seat clears it.
     */
    boolean leaving;
    @Override
    public void onUserOffline(int uid, int reason) {
        // A user leaving the engine channel is reported only while the cached room state is PK.
        // The uid is passed as a decimal string, and the log line is written only when a listener
        // is set.
        if (RoomInfoCache.getInstance().getRoomState() == RoomConstants.RoomState.PK) {
            if (proxyListener != null) {
                proxyListener.pkDisconnectedEvent(uid + "");
                KLog.debug("onUserOffline——pk", "用户离开频道" + uid + " / " + reason);
            }
        }
    }

    /**
     * Leaves the room's RTC channel through AgoraManager.
     */
    public void leaveChannel() {
        AgoraManager.getInstance().leaveChannel2();
    }

    /**
     * Hides the seat grid while the room layer is slid to its blank page, and shows it again on
     * the way back. The theme background stays.
     */
    public void slideHide(boolean isHide) {
        // INVISIBLE hides the grid but keeps its space in the layout, so neighbouring views don't
        // move.
        seatManager.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
    }

    public void setOnProxyListener(OnProxyListener proxyListener) {
        // Replaces any earlier listener; passing null turns the listener-driven actions off again.
        this.proxyListener = proxyListener;
    }
}
