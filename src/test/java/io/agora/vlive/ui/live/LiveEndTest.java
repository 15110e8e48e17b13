package io.agora.vlive.ui.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.HallMasterData;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.navigation.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L19: the host ends the live and sees its figures; a viewer who opens the ended room gets the end view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveEndTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void hostEndsTheLiveThenAViewerFindsItEnded() throws Exception {
        LiveOnActivity on = LivePrepareActivityTest.startLive("5550431", "Last show");
        int host = UserLoginInfo.getInstance().getUid();
        on.onBackPressed();
        Dialog[] dialog = new Dialog[1];
        AppTestSupport.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.confirm_dialog_positive) != null);
        dialog[0].findViewById(R.id.confirm_dialog_positive).performClick();
        AppTestSupport.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.master_live_end_views) != null);
        assertEquals("0", ((TextView) dialog[0].findViewById(R.id.master_live_end_views)).getText().toString());

        UserSession.getInstance().logout();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.login("5550432", 1)).setup().get();
        HallMasterData card = new HallMasterData();
        card.setRoomid(String.valueOf(host)); // as the hall's card gives it
        card.setNickname("user5550431");
        card.setAppface("");
        Navigator.startLiveOnWithData(new WeakReference<>(home), card, false, "7");
        LiveOnActivity viewer = Robolectric.buildActivity(LiveOnActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.await(() -> viewer.findViewById(R.id.dialog_live_end_nickname) != null);
        TextView name = viewer.findViewById(R.id.dialog_live_end_nickname);
        assertEquals("user5550431", name.getText().toString());
    }
}
