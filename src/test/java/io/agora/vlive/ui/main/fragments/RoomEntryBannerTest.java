/*
 * Checks the welcome banner a viewer gets on entering a live room. A host goes live through the
 * prepare screen, then LiveFloatViewTest.watch opens that host's room for the account 5550472,
 * given the uid the host is logged in with and the host's nickname. The test waits for the banner
 * to appear with the new-user text, then waits for it to go.
 */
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

import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.LivePrepareActivityTest;
import io.agora.vlive.ui.live.floatview.LiveFloatViewTest;

import static org.junit.Assert.assertEquals;

/** L14: a viewer entering a room sees its own entry banner, which goes after 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomEntryBannerTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void entryBannerShowsThenGoes() throws Exception {
        LivePrepareActivityTest.startLive("5550471", "Welcome show");
        // Read right after startLive, while UserLoginInfo still holds the host just started and
        // before watch runs.
        int host = UserLoginInfo.getInstance().getUid();
        LiveOnActivity room = LiveFloatViewTest.watch("5550472", host, "user5550471");
        View banner = room.findViewById(R.id.room_in_layout);
        // isShown is true only while the banner and every one of its ancestors are visible and
        // attached.
        AppTestSupport.await(banner::isShown);
        assertEquals(room.getString(R.string.live_new_user_enter_room),
                ((TextView) room.findViewById(R.id.room_in_royal_msg)).getText().toString());
        // The banner hides only after a delay, so this waits for it rather than asserting straight
        // away.
        AppTestSupport.await(() -> !banner.isShown());
    }
}
