package io.agora.vlive.ui.live;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;

import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.navigation.Navigator;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.ui.live.view.LiveStyle;

/** The two sides of a room, as the app opens them: a host going live and a viewer entering from the hall. */
public final class Rooms {
    /** The room screen of the last host who went live. */
    public static LiveOnActivity host;

    /** Logs in as the phone's user, who goes live the way the prepare screen starts it; returns the room id (the host's uid). */
    public static String goLive(String phone) throws Exception {
        AppTestSupport.login(phone, 2);
        host = Robolectric.buildActivity(LiveOnActivity.class, opened(home -> Navigator.startLiveOn(home, "", LiveStyle.VIDEO))).setup().get();
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getChatRoomid() != null && host.mOnUpdateRoomInfoListener != null);
        return "" + UserLoginInfo.getInstance().getUid();
    }

    /** Logs in as the phone's user, who opens the room as a hall card does, and waits until the host is seated. */
    public static LiveOnActivity enter(String phone, String roomid) throws Exception {
        AppTestSupport.login(phone, 1);
        HallMasterData card = new HallMasterData();
        card.setRoomid(roomid);
        LiveOnActivity room = Robolectric.buildActivity(LiveOnActivity.class, opened(home -> Navigator.openRoom(home, card, false))).setup().get();
        AppTestSupport.await(() -> seated(room, roomid));
        return room;
    }

    interface Opener { void open(WeakReference<android.content.Context> home); }

    static Intent opened(Opener opener) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        opener.open(new WeakReference<>(home));
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** A view shown in a window of its own (a popup or dialog), found by id in the newest such window. */
    public static <T extends View> T shown(int id) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            T view = windows.getRootView(names[i]).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Runs the main looper for about ms milliseconds (answers that nothing visible waits for). */
    public static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Whether the app has started the activity since the last look (earlier starts are passed over). */
    public static boolean started(Class<?> activity) {
        for (Intent i; (i = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean seated(LiveOnActivity room, String uid) {
        return room.getPlayerLayout().findSeatView(uid) != null;
    }

    static String text(android.app.Activity a, int parent, int id) {
        View p = a.findViewById(parent);
        return p == null ? "" : ((TextView) p.findViewById(id)).getText().toString();
    }
}
