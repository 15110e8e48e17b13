package io.agora.vlive.ui.live;

import android.Manifest;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovan.live.R;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.core.api.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import org.robolectric.Shadows;

import io.agora.vlive.RoomInfoCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** L4 and L8: a viewer sees the host seated and swipes on to another live room; applies for the mic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveOnActivityTest {
    @BeforeClass public static void server() { AppTestSupport.server(); }

    /** L8: a viewer applies for the mic through the apply dialog; the host is asked and the button waits (dimmed); accepted, the viewer is seated. */
    @Test public void micLinking() throws Exception {
        String room = Rooms.goLive("5550513");
        String hostToken = UserLoginInfo.getInstance().getToken();
        LiveOnActivity viewer = Rooms.enter("5550514", room);
        Shadows.shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        viewer.findViewById(R.id.live_bottom_lianmai).performClick();
        Rooms.shown(R.id.dialog_lianmai_apply_btn).performClick();
        AppTestSupport.await(() -> viewer.findViewById(R.id.live_bottom_lianmai).getAlpha() == 0.5f);
        // The host (its device played over the server) accepts: the room's seat notice seats the viewer.
        String me = "" + UserLoginInfo.getInstance().getUid();
        Rooms.call(hostToken, ApiUrls.ACCEPT_INVITE, "roomid", room, "tuid", me);
        AppTestSupport.await(() -> Rooms.seated(viewer, me));
    }

    /** L8: an applicant (played over the server) shows in the host's audience drawer with Accept; accepting there seats the viewer. */
    @Test public void hostAcceptsFromTheDrawer() throws Exception {
        AppTestSupport.login("5550515", 1);
        String viewer = UserLoginInfo.getInstance().getToken();
        String me = "" + UserLoginInfo.getInstance().getUid();
        String room = Rooms.goLive("5550516");
        Rooms.call(viewer, ApiUrls.ROOM_USER_INFO, "roomid", room);
        Rooms.call(viewer, ApiUrls.APPLY_LIAN_MAI, "roomid", room);
        Rooms.host.findViewById(R.id.top_more).performClick();
        RecyclerView audience = Rooms.host.findViewById(R.id.rv_audience_list);
        AppTestSupport.await(() -> audience.getChildCount() > 0 && audience.getChildAt(0).findViewById(R.id.tv_remove_user).isShown());
        audience.getChildAt(0).findViewById(R.id.tv_remove_user).performClick();
        AppTestSupport.await(() -> Rooms.seated(Rooms.host, me));
    }

    /** A viewer (played over the server) entering shows on the host's side: count 1, the top row, the entry banner; leaving the chat, count 0. */
    @Test public void hostSeesTheAudience() throws Exception {
        AppTestSupport.login("5550517", 1);
        String viewer = UserLoginInfo.getInstance().getToken(), me = "" + UserLoginInfo.getInstance().getUid();
        String room = Rooms.goLive("5550518");
        TextView count = Rooms.host.findViewById(R.id.live_online_num);
        RecyclerView top = Rooms.host.findViewById(R.id.live_top_user_layout);
        Rooms.call(viewer, ApiUrls.ROOM_USER_INFO, "roomid", room);
        AppTestSupport.await(() -> "1".equals(count.getText().toString()) && top.getAdapter().getItemCount() == 1);
        assertEquals("user5550517", ((TextView) Rooms.host.findViewById(R.id.room_in_nickname)).getText().toString());
        for (String op : new String[] {"enter", "leave"}) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/im/" + op).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"roomId\":\"room_" + room + "\",\"account\":\"" + me + "\"}").getBytes());
            c.getInputStream().close();
        }
        AppTestSupport.await(() -> "0".equals(count.getText().toString()));
    }

    @Test public void seatsAndSwipe() throws Exception {
        Rooms.goLive("5550511");
        String room = Rooms.goLive("5550510");
        LiveOnActivity viewer = Rooms.enter("5550512", room);
        Rooms.drag(viewer, true); // a finger's swipe up: the next live room
        AppTestSupport.await(() -> !room.equals(RoomInfoCache.getInstance().getRoomid())
                && Rooms.seated(viewer, RoomInfoCache.getInstance().getRoomid()) && !Rooms.seated(viewer, room));
        Rooms.drag(viewer, false); // and down: back to the first
        AppTestSupport.await(() -> room.equals(RoomInfoCache.getInstance().getRoomid()) && Rooms.seated(viewer, room));
    }
}
