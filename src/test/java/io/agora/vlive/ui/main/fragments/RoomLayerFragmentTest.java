package io.agora.vlive.ui.main.fragments;

import android.widget.EditText;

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

import io.agora.vlive.adapter.RoomMsgAdapterNew;
import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.Rooms;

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
