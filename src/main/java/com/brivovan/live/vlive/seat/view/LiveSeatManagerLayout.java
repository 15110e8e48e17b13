/*
 * Wraps a LiveSeatLayout inflated from a resource and routes seat data, touches and speaking
 * indicators to it. updateUserSeats rebuilds the seat data on the calling thread, then applies the
 * callback's seat model on the UI thread, which resizes the grid and redraws the seats. Audio
 * volume reports become per-seat mic icons and animations on the UI thread, matched by numeric
 * uid. The event callback is shared with the inner layout, which reads layout info from it. In the
 * FloatView model the whole container refuses touches.
 */
package com.brivovan.live.vlive.seat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.gift.util.ThreadUtils;
import com.brivovan.live.vlive.model.LiveSeatInfo;
import com.brivovan.live.vlive.seat.adapter.SeatEventCallBack;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.vlive.RoomInfoCache;

import java.util.List;
import java.util.Vector;

public class LiveSeatManagerLayout extends FrameLayout {

    private LiveSeatLayout seatLayout;
    private SeatEventCallBack eventCallBack;

    /**
     * Reused buffer of speaking uids, cleared at the start of each volume update on the UI thread.
     */
    Vector<Integer> speakingUids = new Vector<>();

    public LiveSeatManagerLayout(Context context) {
        this(context, null);
    }

    public LiveSeatManagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSeatManagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Attaches the inflated layout to this view. The inner seat layout is then found by id, so
        // every delegate method depends on that id being in the resource.
        LayoutInflater.from(getContext()).inflate(R.layout.live_host_seat_manager_layout, this, true);
        seatLayout = findViewById(R.id.live_seat_layout);
    }

    /**
     * Bounds are inclusive on all four edges and use screen coordinates from getLocationOnScreen.
     * Callers must therefore pass raw screen positions, not view-local ones.
     */
    private boolean isPointInView(View target, float xAxis, float yAxis) {
        if(target == null){
            return false;
        }

        int location[] = new int[2];
        target.getLocationOnScreen (location);

        int left = location[0];
        int top = location[1];
        int right = left + target.getMeasuredWidth();
        int bottom = top + target.getMeasuredHeight();

        if (yAxis < top || yAxis > bottom) {
            return false;
        }

        if (xAxis < left || xAxis > right) {
            return false;
        }
        return true;
    }

    /**
     * Hit-tests each seat view's root view. The first one hit is passed to the callback's
     * bindVideoView together with that seat's data, even if the data is null. Returns true when
     * any seat was hit.
     */
    public boolean dispatchTouchToSeat(float touchedX, float touchedY) {
        if (seatLayout == null) {
            return false;
        }
        ArrayMap<Integer, LiveSeatView> views = seatLayout.getSeatViews();
        if (views == null || views.size() == 0) {
            return false;
        }
        try {
            for (LiveSeatView view : views.values()) {
                View subView = view.getRootView();
                if(isPointInView(subView, touchedX, touchedY)){
                    LiveSeatInfo seatInfo = view.getmSeatInfo();
                    if (eventCallBack != null) {
                        eventCallBack.bindVideoView(subView, seatInfo);
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.getInstance().debug("erroroottttt");
        }

        return false;
    }

    public void clearSeats() {
        seatLayout.clearSeats();
    }

    public View findSeatViewByUid(String uid) {
        return seatLayout.findSeatViewByUid(uid);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLogger.getInstance().debug("handtouchevent", "seatmanager dispatchTouchEvent");
        // In the FloatView model, returning false stops the event from reaching children and tells
        // the parent this view did not handle it.
        if (eventCallBack != null && eventCallBack.getSeatModel() == SeatEventCallBack.SeatModel.FloatView) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Counts seat data entries, not views, so it is 0 before the first updateUserSeats.
     */
    public int getLiveSeatSize() {
        return seatLayout.getSeatInfos().size();
    }

    public ArrayMap<Integer, LiveSeatView> getLiveSeatViews() {
        return seatLayout.getSeatViews();
    }

    public SeatEventCallBack getSeatEventCallBack() {
        return eventCallBack;
    }

    public ArrayMap<Integer, LiveSeatInfo> getSeatInfos() {
        return seatLayout.getSeatInfos();
    }

    public void updateSpeakingSeats(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Skips work when the reported total volume is zero or below, and always skips in
        // live-house rooms.
        if (totalVolume <= 0) {
            return;
        }
        if (RoomInfoCache.getInstance().isLiveHouse()) {
            return;
        }

        ThreadUtils.runOnUiThread(() -> {
            if (seatLayout == null) {
                return;
            }
            ArrayMap<Integer, LiveSeatView> views = seatLayout.getSeatViews();
            if (views == null || views.size() == 0) {
                return;
            }

            // With exactly one broadcaster, seat 1 never shows the mic icon or mic animation.
            if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null &&
                    RoomInfoCache.getInstance().getRoomBoradCastUser().size() == 1) {
                LiveSeatView manager = views.get(1);
                if (manager == null) {
                    return;
                }
                manager.getMicLot().setVisibility(GONE);
                manager.getIvMc().setVisibility(GONE);
            }


            speakingUids.clear();
            for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : speakers) {
                int uid = volumeInfo.uid;
                // A uid of 0 in Agora volume reports stands for the local user, so it is replaced
                // by the logged-in uid.
                if (uid == 0) {
                    uid = UserLoginInfo.getInstance().getUid();
                }
                speakingUids.add(uid);
            }

            for (LiveSeatView view : views.values()) {
                if (view.getmSeatInfo() == null) {
                    continue;
                }
                if (view.getmSeatInfo().getUserInfo() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(view.getmSeatInfo().getUserInfo().getUid())) {
                    continue;
                }
                // Only seats whose uid is a speaking uid are updated, and that uid must parse as
                // an int. Seats not in the report keep their current icon and animation.
                if (speakingUids.contains(Integer.parseInt(view.getmSeatInfo().getUserInfo().getUid()))) {
                    if (RoomInfoCache.getInstance().getRoomBoradCastUser() != null &&
                            RoomInfoCache.getInstance().getRoomBoradCastUser().size() > 1) {
                        if (view.getmSeatInfo().getUserInfo().isMicOn()) {
                            view.getIvMc().setBackgroundResource(R.drawable.icon_party_mic);
                            view.getIvMc().setVisibility(VISIBLE);
                            // With more than one broadcaster and the mic on, the mic icon is shown
                            // and MicHideTask is scheduled one second later. A muted mic shows the
                            // disabled icon with no delay.
                            view.getIvMc().postDelayed(new MicHideTask(this, view), 1000L);
                        } else {
                            view.getIvMc().setBackgroundResource(R.drawable.icon_party_mic_dis);
                            view.getIvMc().setVisibility(VISIBLE);
                        }
                    }
                    // Video on hides the mic animation. Otherwise audio parties drive the audio
                    // seat controller, and other rooms run the mic animation, starting it only if
                    // it is not already running.
                    if (view.getmSeatInfo().getUserInfo().isVideoOn()) {
                        view.getMicLot().setVisibility(GONE);
                    } else {
                        if (view.getmSeatInfo().getUserInfo().isMicOn()) {
                            if (RoomInfoCache.getInstance().isAudioParty()) {
                                view.getLiveAudioSeatController().setMicAnimating(true);
                            } else {
                                view.getMicLot().setVisibility(VISIBLE);
                                if (!view.getMicLot().isAnimating()) {
                                    view.getMicLot().playAnimation();
                                }
                            }
                        } else {
                            if (RoomInfoCache.getInstance().isAudioParty()) {
                                view.getLiveAudioSeatController().setMicAnimating(false);
                            } else {
                                view.getMicLot().cancelAnimation();
                                view.getMicLot().setVisibility(GONE);
                            }
                        }
                    }
                }
            }

        });

    }

    public void updateViewPagerHiding(boolean visibility) {
        seatLayout.updateViewPagerHiding(visibility);
    }

    public void updateSeatState(String broadcaster, int audioMute, int videoMute) {
        seatLayout.updateSeatState(broadcaster, audioMute, videoMute);
    }

    /**
     * Seat data is rebuilt synchronously, then the seat model is applied on the UI thread. That
     * step resizes, posts the seat-count event and refreshes every seat view.
     */
    public void updateUserSeats(List<RoomUserInfo> data) {
        if (seatLayout == null) {
            return;
        }
        seatLayout.updateUserSeats(data);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seatLayout != null) {
                    refreshSeatModel();
                }
            }
        });
    }

    void refreshSeatModel() {
        // Without a callback the model stays null. applySeatModel then leaves layout params alone
        // but still posts the count and refreshes.
        SeatEventCallBack.SeatModel seatModel = null;
        if (eventCallBack != null) {
            seatModel = eventCallBack.getSeatModel();
        }
        seatLayout.applySeatModel(seatModel);
    }


    /**
     * These two overrides only log, then use the default FrameLayout handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLogger.getInstance().debug("handtouchevent", "seatmanager onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.getInstance().debug("handtouchevent", "seatmanager onTouchEvent");
        return super.onTouchEvent(event);
    }

    public void setSeatEventCallBack(SeatEventCallBack eventCallBack) {
        // Forwarded to the inner layout so it can read fixed size, margins and layout model from
        // the callback's layout info.
        this.eventCallBack = eventCallBack;
        if (seatLayout != null) {
            seatLayout.setEventCallBack(eventCallBack);
        }
    }
}
