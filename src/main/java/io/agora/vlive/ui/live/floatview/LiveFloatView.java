/*
 * Shows a party room's seat videos in a small overlay window that can be dragged while the user is
 * away from the room screen. Construction switches the call type to PARTY, registers a
 * LiveFloatViewProxy as chat-room observer and enters the chat room. The proxy then feeds
 * broadcaster lists into updateUserSeatInfo, which resizes the window by seat count and refreshes
 * the seats. Drags move the window through updateViewPosition, and a tap with almost no movement
 * navigates back to the live screen using data held in RoomInfoCache. updateViewLayoutParams must
 * be called before any drag or seat update, since both write mLayoutParams; deInit unregisters the
 * observer and leaves the channel.
 */
package io.agora.vlive.ui.live.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatState;
import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.agora.avchat.helper.AgoraAVChatStateHelper;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.RoomUserInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.chatroom.helper.ChatRoomHelper;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.navigation.Navigator;
import com.brivovan.live.love.util.ScreenUtils;
import com.brivovan.live.vlive.seat.view.LiveSeatManagerLayout;

import app.log.KLog;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.vlive.RoomInfoCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class LiveFloatView extends FrameLayout {
    private static final String TAG = "RoomFloatingWindowView";
    /**
     * Movement limit in raw screen pixels: a down/up pair that moved less than this on both axes
     * counts as a tap, not a drag.
     */
    private static final int JUST_CLICK = 5;

    /**
     * Touch point inside the view, captured at ACTION_DOWN and subtracted on every move so the
     * window keeps its grip offset under the finger.
     */
    private float xInView;
    private float yInView;
    /**
     * Latest finger position on screen, with the status bar height removed from y so it matches
     * the down position's frame.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Finger position at ACTION_DOWN, compared with xInScreen/yInScreen on ACTION_UP to tell a tap
     * from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private Context context;
    private ImageView mQuit;
    private WindowManager mWindowManager;
    private LiveSeatManagerLayout mSeatManagerLayout;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Created in init and registered with ChatRoomHelper; deInit uses its null state to decide
     * whether to unregister and leave the channel.
     */
    LiveFloatViewProxy mLiveFloatViewProxy;
    View localPreview;

    /**
     * The close button only leaves the Agora channel and logs out the float room in the cache;
     * removing the view itself is left to other code.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AgoraManager.getInstance().leaveChannel2();
            RoomInfoCache.getInstance().logoutFloatRoom();
        }
    };

    public LiveFloatView(Context context) {
        super(context);
        init(context);
    }

    public LiveFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Removes the floating view from the current activity, resets the AV chat state to INVALID,
     * then rebuilds the room's HallMasterData from RoomInfoCache and opens the live screen with
     * it.
     */
    private void backToLiveActivity(WeakReference<Activity> activity) {
        RoomInfoCache.getInstance().removeWindowFloatView(activity.get());

        AgoraAVChatStateHelper.getInstance().setState(AgoraAVChatState.INVALID);
        HallMasterData data = new HallMasterData();
        data.setPull_stream(RoomInfoCache.getInstance().getPull_stream());
        // An empty cached room id is sent as "0", so the navigator never receives an empty id.
        data.setRoomid(TextUtils.isEmpty(RoomInfoCache.getInstance().getRoomid()) ?
                "0" : RoomInfoCache.getInstance().getRoomid());
        data.setAppface(RoomInfoCache.getInstance().getAppface());
        data.setRoombg(RoomInfoCache.getInstance().getRoomCover());
        data.setNickname(RoomInfoCache.getInstance().getNickname());
        data.setChatRoomid(RoomInfoCache.getInstance().getChatRoomid());
        data.setLive_type(RoomInfoCache.getInstance().getLiveType().getType());
        Navigator.startLiveOnWithData(new WeakReference<>(activity.get()), data, true, "3");
    }

    private int statusBarHeight;

    /**
     * Reads the platform's internal status bar dimension by reflection and caches it; 0 means not
     * yet read, so if the lookup throws it returns 0 and tries again on the next call.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> clz = Class.forName("com.android.internal.R$dimen");
                Object object = clz.newInstance();
                int height = (Integer) clz.getField("status_bar_height").get(object);
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Order matters: the proxy must exist before it is registered, inflation must come before
     * findViewById, and the chat room is entered last once the close listener is set.
     */
    private void init(Context context) {
        mLiveFloatViewProxy = new LiveFloatViewProxy(this);
        AgoraManager.getInstance().changeCallType(AgoraManager.CallType.PARTY);
        ChatRoomHelper.getInstance().registerObserver(mLiveFloatViewProxy, true);

        this.context = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.live_floating_window, this);

        mSeatManagerLayout = findViewById(R.id.live_seat_video_layout);
        mQuit = findViewById(R.id.room_floating_window_close);

        mQuit.setOnClickListener(mOnClickListener);
        ChatRoomHelper.getInstance().enterChatRoom();
    }

    /**
     * Position is derived from the right and bottom screen size: with screenWidth 1080, finger at
     * raw x 900 and grip offset 50, x = 1080 - 900 - 50 = 130. Throws if mLayoutParams was never
     * set.
     */
    private void updateViewPosition() {
        mLayoutParams.x = (int) (ScreenUtils.screenWidth - xInScreen - xInView);
        mLayoutParams.y = (int) (ScreenUtils.screenHeight - yInScreen - yInView);
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    public void deInit() {
        if (mLiveFloatViewProxy != null) {
            ChatRoomHelper.getInstance().registerObserver(mLiveFloatViewProxy, false);
            AgoraManager.getInstance().leaveChannel2();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AppLogger.getInstance().debug("handtouchevent", "flaotview dispatchTouchEvent");
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.getInstance().debug("handtouchevent", event.getAction() + " xDownInScreen：" + xDownInScreen + " xInScreen：" + xInScreen);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Subtracting the status bar height here and on move keeps both y values in the
                // same frame, so the tap test compares like with like.
                yDownInScreen = event.getRawY() - getStatusBarHeight();

                // start without movement so a plain tap is not taken as a drag
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // The test is strict on both axes: a move of 3 px in x and 4 px in y is a tap,
                // while 5 px on either axis is not.
                if (Math.abs(xDownInScreen - xInScreen) < JUST_CLICK && Math.abs(yDownInScreen - yInScreen) < JUST_CLICK) {
                    // Navigation is posted to the main looper instead of running inside the touch
                    // callback.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            backToLiveActivity(new WeakReference<>(ActivityStack.getCurrentActivity()));
                        }
                    });
                }
                break;
        }
        // Every event is consumed, so this view keeps receiving the MOVE and UP events of each
        // gesture.
        return true;
    }

    /**
     * Must be called before any touch or seat update, since those write into and apply this
     * object.
     */
    public void updateViewLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public void updateUserSeatInfo(List<RoomUserInfo> infos) {
        // Runs on the UI thread via post. Sizes by seat count: 0 or 1 gives 114x158 dp, 2 gives
        // 216x150, 3 or 4 gives 120x158, and 5 or more gives 180x158.
        post(() -> {
            int size = infos.size();
            KLog.debug("floatview_updateUserSeatInfo", size + Thread.currentThread().getName());
            if (size <= 1) {
                mLayoutParams.width = ScreenUtil.dip2px(114);
                mLayoutParams.height = ScreenUtil.dip2px(158);
            } else if (size <= 2) {
                mLayoutParams.width = ScreenUtil.dip2px(216);
                mLayoutParams.height = ScreenUtil.dip2px(150);
            } else if (size <= 4){
                mLayoutParams.width = ScreenUtil.dip2px(120);
                mLayoutParams.height = ScreenUtil.dip2px(158);
            } else {
                mLayoutParams.width = ScreenUtil.dip2px(180);
                mLayoutParams.height = ScreenUtil.dip2px(158);
            }

            // Any failure while applying the new size or refreshing seats is printed and
            // swallowed, so the posted task cannot crash the UI thread.
            try {
                KLog.debug("mSeatManagerLayout.updateUserSeatInfo(infos);", "updateUserSeatInfo");
                mWindowManager.updateViewLayout(this, mLayoutParams);
                mSeatManagerLayout.updateUserSeats(infos);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] volumes, int totalVolume) {
    }

    /**
     * Forwards a single seat's state and mic status by uid to the seat layout without resizing the
     * window.
     */
    public void updateSeatInfoById(String uid, int uLiveSeatState, int micStatus) {
        mSeatManagerLayout.updateSeatState(uid, uLiveSeatState, micStatus);
    }

    /**
     * Clears the seats only; the window and the chat-room registration are left in place.
     */
    public void endLive() {
        mSeatManagerLayout.clearSeats();
    }

}
