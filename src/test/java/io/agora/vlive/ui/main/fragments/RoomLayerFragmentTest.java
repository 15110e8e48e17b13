package io.agora.vlive.ui.main.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.live.RoomMsgBean;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.brivovan.live.vlive.room.view.constants.RoomMsgType;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;

import com.brivovan.live.love.pay.activity.PayDialogActivity;

import io.agora.vlive.RoomInfoCache;
import io.agora.vlive.adapter.RoomMsgAdapterNew;
import server.StubServer;
import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.Rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the room layer, from a viewer who entered a live room from the hall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomLayerFragmentTest {
    @BeforeClass public static void server() { AppTestSupport.server(); }

    /** L5: a chat line typed in the input shows in the room's list and reaches the host over the IM relay. */
    @Test public void chat() throws Exception {
        String room = Rooms.goLive("5550520");
        LiveOnActivity viewer = Rooms.enter("5550521", room);
        viewer.findViewById(R.id.live_btm_msg).performClick();
        ((EditText) Rooms.shown(R.id.room_input_text)).setText("hello host");
        Rooms.shown(R.id.room_input_send).performClick();
        AppTestSupport.await(() -> lines(viewer).contains("hello host"));
        assertTrue(relayed(room).contains("hello host"));
    }

    /** L6: a tap on the room adds a heart and likes the host; only the first like is a real one (a line, told to the room). */
    @Test public void likes() throws Exception {
        String room = Rooms.goLive("5550522");
        LiveOnActivity viewer = Rooms.enter("5550523", room);
        ViewGroup hearts = viewer.findViewById(R.id.room_heart_layout);
        tap(viewer);
        assertEquals(1, hearts.getChildCount());
        AppTestSupport.await(() -> count(viewer, RoomMsgType.Thumbsup) == 1);
        assertTrue(relayed(room).contains("realLike"));
        tap(viewer);
        assertTrue(hearts.getChildCount() > 0);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(viewer, RoomMsgType.Thumbsup));
    }

    /** L7: a quick gift to the host is paid in coins and shows as a gift line; one the coins don't cover opens the pay screen. */
    @Test public void quickGifts() throws Exception {
        String room = Rooms.goLive("5550524");
        LiveOnActivity viewer = Rooms.enter("5550525", room);
        Rooms.idle(500);
        viewer.findViewById(R.id.room_gift_1).performClick();
        AppTestSupport.await(() -> count(viewer, RoomMsgType.Gift) == 1);
        assertEquals(StubServer.START_COINS - 1, RoomInfoCache.getInstance().getMyCoin());
        assertTrue(relayed(room).contains("giftName"));
        assertTrue(lines(viewer), lines(viewer).contains("sent to user5550524 ")); // the host's name set off by spaces
        TextView banner = (TextView) ((ViewGroup) viewer.findViewById(R.id.im_gift_layout1)).getChildAt(1);
        AppTestSupport.await(() -> "user5550525 sent to user5550524 1 × Rose".equals(banner.getText().toString()));
        viewer.findViewById(R.id.room_gift_2).performClick();
        AppTestSupport.await(() -> Rooms.started(PayDialogActivity.class));
        assertEquals(1, count(viewer, RoomMsgType.Gift));
    }

    /** L17 and L18: the host's card follows the host; its report sends a reason with a snapshot of the room. */
    @Test public void userCard() throws Exception {
        String room = Rooms.goLive("5550526");
        LiveOnActivity viewer = Rooms.enter("5550527", room);
        viewer.findViewById(R.id.live_master_photo).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.send_gift) != null);
        assertEquals(viewer.getString(R.string.click_follow), ((TextView) Rooms.shown(R.id.send_gift)).getText().toString());
        Rooms.shown(R.id.send_gift).performClick();
        AppTestSupport.await(() -> viewer.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast()));
        Rooms.shown(R.id.live_user_report).performClick();
        RecyclerView reasons = Rooms.shown(R.id.dialog_avchat_video_report_recyclerview);
        AppTestSupport.await(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        Rooms.shown(R.id.dialog_avchat_video_report_ok_btn).performClick();
        AppTestSupport.await(() -> viewer.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The host's earnings in the top bar rise with a viewer's gift (played over the server), told by the room's chat. */
    @Test public void hostEarnings() throws Exception {
        AppTestSupport.login("5550531", 1);
        String viewer = com.brivovan.live.keep.bean.UserLoginInfo.getInstance().getToken();
        String room = Rooms.goLive("5550532");
        TextView earnings = Rooms.host.findViewById(R.id.master_jqnumber);
        AppTestSupport.await(() -> "0".equals(earnings.getText().toString())); // the room's own figure is shown before the gift
        Rooms.call(viewer, com.brivovan.live.love.core.api.ApiUrls.SEND_GIFT, "tuid", room, "chatRoomid", "room_" + room, "giftId", "1002", "giftNum", "1");
        AppTestSupport.await(() -> "10".equals(earnings.getText().toString()));
    }

    /** L16: the top follow button follows the room's host: it hides, and the host's card then shows no follow button. */
    @Test public void followHost() throws Exception {
        String room = Rooms.goLive("5550528");
        LiveOnActivity viewer = Rooms.enter("5550529", room);
        viewer.findViewById(R.id.livefollow).performClick();
        AppTestSupport.await(() -> viewer.findViewById(R.id.livefollow).getVisibility() != View.VISIBLE);
        viewer.findViewById(R.id.live_master_photo).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.live_user_nickname) != null);
        assertEquals(View.GONE, Rooms.shown(R.id.send_gift).getVisibility());
    }

    /** L10: the host's tool menu offers the mic; a host alone on the seats may not turn it off. */
    @Test public void toolMenu() throws Exception {
        Rooms.goLive("5550530");
        Rooms.host.findViewById(R.id.live_btm_more).performClick();
        RecyclerView menu = Rooms.shown(R.id.pw_room_menu_recyclerview);
        AppTestSupport.await(() -> menu.getChildCount() > 0);
        int muted = RoomInfoCache.getInstance().getMeInfo().getAudioMuted();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.item_room_menu_title);
            if (title.getText().toString().equals(Rooms.host.getString(R.string.live_room_tool_action_sheet_title_speaker))) {
                menu.getChildAt(i).performClick();
            }
        }
        assertEquals(Rooms.host.getString(R.string.not_allow_disable_mic), ShadowToast.getTextOfLatestToast());
        assertEquals(muted, RoomInfoCache.getInstance().getMeInfo().getAudioMuted());
    }

    /**
     * L15: a live a minute short of an hour on air shows a viewer its treasure box counting down; once
     * the hour is up the box reads open, and a tap opens it: the reward dialog tells its round, the coins come.
     */
    @Test public void treasureBox() throws Exception {
        String room = Rooms.goLive("5551610");
        AppTestSupport.server().startedEarlier(Integer.parseInt(room), 3540_000L);
        LiveOnActivity viewer = Rooms.enter("5551611", room);
        View box = viewer.findViewById(R.id.room_box_layout);
        TextView time = viewer.findViewById(R.id.room_box_time);
        // The box shows for a viewer on entering; its countdown comes with the server's answer.
        AppTestSupport.await(() -> box.getVisibility() == View.VISIBLE && time.getText().toString().matches("\\d+:\\d+.*"));
        AppTestSupport.server().startedEarlier(Integer.parseInt(room), 60_000L);
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(viewer.getString(R.string.live_get_box), time.getText().toString());
        box.performClick();
        AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && viewer.getString(R.string.box_reward_got, 1)
                .equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.await(() -> RoomInfoCache.getInstance().getMyCoin() == StubServer.START_COINS + 10);
    }

    /**
     * The room's guide rows in its chat: half a minute in, a viewer who doesn't follow the host gets
     * "Follow", whose tap follows her; a minute in, "Join", whose tap asks for the mic.
     */
    @Test public void viewerGuideRows() throws Exception {
        String room = Rooms.goLive("5551612");
        LiveOnActivity viewer = Rooms.enter("5551613", room);
        Shadows.shadowOf(viewer.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.await(() -> row(viewer, viewer.getString(R.string.click_follow)) != null);
        tap(row(viewer, viewer.getString(R.string.click_follow)));
        AppTestSupport.await(() -> viewer.findViewById(R.id.livefollow).getVisibility() != View.VISIBLE);
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        AppTestSupport.await(() -> row(viewer, viewer.getString(R.string.join)) != null);
        tap(row(viewer, viewer.getString(R.string.join)));
        AppTestSupport.await(() -> Rooms.shown(R.id.dialog_lianmai_apply_btn) != null);
    }

    /** The host's guide row: a minute on air with a viewer, "invite to the seats", whose tap opens the seat drawer. */
    @Test public void hostInviteRow() throws Exception {
        AppTestSupport.login("5551614", 1);
        String viewer = com.brivovan.live.keep.bean.UserLoginInfo.getInstance().getToken();
        String room = Rooms.goLive("5551615");
        Rooms.call(viewer, com.brivovan.live.love.core.api.ApiUrls.ROOM_USER_INFO, "roomid", room);
        AppTestSupport.await(() -> "1".equals(((TextView) Rooms.host.findViewById(R.id.live_online_num)).getText().toString()));
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        String invite = Rooms.host.getString(R.string.invite_user_to_party);
        AppTestSupport.await(() -> row(Rooms.host, invite) != null);
        tap(row(Rooms.host, invite));
        assertTrue(((com.brivovan.live.vlive.seat.view.AudienceDrawerLayout) Rooms.host.findViewById(R.id.seat_drawer_end_layout)).isDrawerOpen());
    }

    /** A tap where the gift marquee stands while it has nothing to show (160 dp down) reaches the room: a heart. */
    @Test public void tapUnderEmptyMarquee() throws Exception {
        LiveOnActivity viewer = Rooms.enter("5551617", Rooms.goLive("5551616"));
        View marquee = viewer.findViewById(R.id.room_marquee_send_gift_layout), root = viewer.getWindow().getDecorView();
        int[] at = new int[2];
        marquee.getLocationInWindow(at);
        float x = root.getWidth() * 0.9f, y = at[1] + marquee.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.room_heart_layout)).getChildCount());
    }

    static void tap(LiveOnActivity room) {
        View touch = room.findViewById(R.id.room_touch_layout);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A finger's tap at the middle of the view (a chat row's text: its span's click). */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The text of the room chat's row that shows this text, or null. */
    static TextView row(LiveOnActivity room, String text) {
        RecyclerView list = room.findViewById(R.id.room_msg_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(R.id.room_msg_item_text);
            if (text.equals(line.getText().toString())) return line;
        }
        return null;
    }

    static int count(LiveOnActivity room, RoomMsgType type) {
        int n = 0;
        for (RoomMsgBean bean : ((RoomMsgAdapterNew) ((RecyclerView) room.findViewById(R.id.room_msg_list_view)).getAdapter()).getData()) {
            n += bean.getType() == type ? 1 : 0;
        }
        return n;
    }

    static String lines(LiveOnActivity room) {
        StringBuilder all = new StringBuilder();
        for (RoomMsgBean bean : ((RoomMsgAdapterNew) ((RecyclerView) room.findViewById(R.id.room_msg_list_view)).getAdapter()).getData()) {
            all.append(bean.getMsg()).append('\n');
        }
        return all.toString();
    }

    /** What the IM relay holds for the account. */
    static String relayed(String account) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/poll?since=0&account=" + account).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
