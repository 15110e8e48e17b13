package io.agora.vlive.ui.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.Rooms;
import io.agora.vlive.ui.live.view.LiveStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** L11: host-vs-host PK, from a host's room and a fan's; the other host played over the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PkTest {
    @BeforeClass public static void server() { AppTestSupport.server(); }

    /**
     * The PK button opens the intro on its first use; the host picks the other host from the list (of
     * hosts only, each with its record) and invites; once that host accepts, the countdown runs and the
     * PK board shows the opponent; a fan who enters the room meanwhile sees the board, and a quick gift
     * to the host counts for the host's side: its score, and the fan first in the contributions.
     */
    @Test public void pk() throws Exception {
        AppTestSupport.login("5551605", 1); // a man who never went live
        String other = Rooms.goLive("5551601", LiveStyle.VIDEO_LIVE);
        String otherToken = UserLoginInfo.getInstance().getToken();
        String room = Rooms.goLive("5551600", LiveStyle.VIDEO_LIVE);
        LiveOnActivity host = Rooms.host;
        host.findViewById(R.id.btn_pk).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.dialog_room_pk_webview1) != null);
        Rooms.shown(R.id.pw_room_pk_invite_btn).performClick();
        AppTestSupport.await(() -> row("user5551601") != null);
        View item = (View) row("user5551601").getParent().getParent().getParent();
        assertEquals("Random PK: 0 PK", ((TextView) item.findViewById(R.id.room_pk_content_item_intro)).getText().toString());
        assertNull(row("user5551605"));
        item.findViewById(R.id.room_pk_content_item_btn).performClick();
        AppTestSupport.await(() -> pkId(im(other)) != null);
        String pkId = pkId(im(other));
        assertTrue(Rooms.call(otherToken, "/live/pk/accept", "pk_id", pkId).contains("\"result\":1"));
        AppTestSupport.await(() -> host.findViewById(R.id.dialog_room_pk_start_right_nickname) != null);
        assertEquals("user5551601", ((TextView) host.findViewById(R.id.dialog_room_pk_start_right_nickname)).getText().toString());
        View board = host.findViewById(R.id.room_pk_layout);
        AppTestSupport.await(() -> board.getVisibility() == View.VISIBLE);
        assertEquals("user5551601", ((TextView) board.findViewById(R.id.room_pk_right_nickname)).getText().toString());
        LiveOnActivity fan = Rooms.enter("5551602", room);
        View seen = fan.findViewById(R.id.room_pk_layout);
        AppTestSupport.await(() -> seen.getVisibility() == View.VISIBLE);
        Rooms.idle(500);
        fan.findViewById(R.id.room_gift_1).performClick();
        AppTestSupport.await(() -> ((TextView) seen.findViewById(R.id.left_host_score)).getText().toString().equals("1"));
        seen.findViewById(R.id.rank_touch_view).performClick();
        AppTestSupport.await(() -> Rooms.shown(R.id.rank_one_name) != null && "user5551602".equals(((TextView) Rooms.shown(R.id.rank_one_name)).getText().toString()));
    }

    /** Refuse: an invite from another host opens the invite window; refusing it tells the inviter. */
    @Test public void pkRefused() throws Exception {
        String inviter = Rooms.goLive("5551603", LiveStyle.VIDEO_LIVE);
        String token = UserLoginInfo.getInstance().getToken();
        String room = Rooms.goLive("5551604", LiveStyle.VIDEO_LIVE);
        Rooms.call(token, "/live/pk/invite", "tuid", room);
        AppTestSupport.await(() -> Rooms.shown(R.id.room_pk_content_item_refuse) != null);
        Rooms.shown(R.id.room_pk_content_item_refuse).performClick();
        AppTestSupport.await(() -> im(inviter).contains("\\\"type\\\":41"));
    }

    /** The row of the pick list (any tab) whose nickname reads name. */
    static TextView row(String name) {
        View list = Rooms.shown(R.id.pw_room_pk_select_viewpager);
        return list == null ? null : find(list, name);
    }

    static TextView find(View v, String name) {
        if (v.getId() == R.id.room_pk_content_item_nickname && name.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String im(String account) {
        try {
            return RoomLayerFragmentTest.relayed(account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String pkId(String relayed) {
        Matcher m = Pattern.compile("pk_id\\\\?\"\\s*:\\s*\\\\?\"(\\d+)").matcher(relayed);
        return m.find() ? m.group(1) : null;
    }
}
