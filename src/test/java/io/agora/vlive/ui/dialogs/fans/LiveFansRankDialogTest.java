/*
 * Checks a live room's audience row and fans ranking from a viewer's side, against the test
 * server. Helpers from other tests start a show for the host phone and open the room as a second
 * phone. The test waits for the top-user list to fill, opens the fans layout and waits for a
 * dialog whose first podium slot is shown, then reads its score.
 */
package io.agora.vlive.ui.dialogs.fans;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import io.agora.vlive.ui.live.LiveOnActivity;
import io.agora.vlive.ui.live.LivePrepareActivityTest;
import io.agora.vlive.ui.live.floatview.LiveFloatViewTest;

import static org.junit.Assert.assertEquals;

/** L13: a viewer finds itself in the room's top audience row, then opens the fans ranking and finds itself on the podium. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFansRankDialogTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void viewerSeesTheAudienceRowAndFansRanking() throws Exception {
        LivePrepareActivityTest.startLive("5550461", "Rank show");
        // The host's uid is read right after startLive and before watch, which takes the viewer's
        // phone.
        int host = UserLoginInfo.getInstance().getUid();
        LiveOnActivity room = LiveFloatViewTest.watch("5550462", host, "user5550461");
        RecyclerView top = room.findViewById(R.id.live_top_user_layout);
        // The adapter may not be attached yet, so both checks guard the item count.
        AppTestSupport.await(() -> top.getAdapter() != null && top.getAdapter().getItemCount() > 0);
        room.findViewById(R.id.live_fans_layout).performClick();
        Dialog[] sheet = new Dialog[1];
        // The latest dialog can be a different one, so polling continues until that dialog has a
        // shown rank1 view.
        AppTestSupport.await(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null
                && sheet[0].findViewById(R.id.rank1) != null && sheet[0].findViewById(R.id.rank1).isShown());
        // The first place's score is expected to read "1".
        assertEquals("1", ((TextView) sheet[0].findViewById(R.id.score1)).getText().toString());
    }
}
