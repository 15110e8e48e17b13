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
        return goLive(phone, LiveStyle.VIDEO);
    }

    /** The same in the given style (a video live, whose host may start a PK). */
    public static String goLive(String phone, LiveStyle style) throws Exception {
        AppTestSupport.login(phone, 2);
        host = Robolectric.buildActivity(LiveOnActivity.class, opened(home -> Navigator.startLiveOn(home, "", style))).setup().get();
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getChatRoomid() != null && host.mOnUpdateRoomInfoListener != null);
        String room = "" + UserLoginInfo.getInstance().getUid();
        // the room's chat tells only those in it: the host is in it before anyone comes
        AppTestSupport.await(() -> server.ImRelay.members("room_" + room).toString().contains("\"account\":\"" + room + "\""));
        return room;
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

    /** The other side, played by a client of the server: a call as the user of the token (one a login handed out), signed as the app's client signs; the answer's text. */
    public static String call(String token, String path, String... params) throws Exception {
        java.util.TreeMap<String, String> form = new java.util.TreeMap<>();
        form.put("token", token);
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        form.put("sign", com.mt.http.util.Utils.md5(com.mt.http.util.Utils.encode(com.mt.http.util.Utils.buildOrderParam(form) + com.brivovan.live.keys.AppKeys.signKey)));
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + AppTestSupport.server().getPort() + path + "?");
        for (java.util.Map.Entry<String, String> e : form.entrySet()) {
            url.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        try (java.io.InputStream in = new java.net.URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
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

    /** A finger's drag up or down the room (right of the pager's bottom-left zone), then frames drawn while the looper runs, so the pager's fling settles (nothing draws here otherwise). */
    static void drag(android.app.Activity a, boolean up) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        float x = root.getWidth() * 0.9f, y = root.getHeight() * 0.45f, step = root.getHeight() / 20f * (up ? -1 : 1);
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int act = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), act, x, y + step * Math.min(i, 10), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            idle(10);
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            idle(20);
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
