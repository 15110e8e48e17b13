/*
 * Plays the whole end of a live against the local test server. A host starts a live through
 * LivePrepareActivityTest.startLive, presses back, confirms the end dialog and reads a views count
 * of "0" on the end view. A second user then opens the same room through LiveFloatViewTest.watch
 * and finds the end view with the host's name. Dialogs come from ShadowDialog's latest dialog,
 * polled with AppTestSupport.await until the wanted view appears.
 */
package io.agora.vlive.ui.live;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import io.agora.vlive.ui.live.floatview.LiveFloatViewTest;

import static org.junit.Assert.assertEquals;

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
        // The host's uid is taken now, while the host is still the logged-in user, because watch
        // logs in the viewer next.
        int host = UserLoginInfo.getInstance().getUid();
        on.onBackPressed();
        // A one-element array lets the lambdas below store the dialog they found, since a lambda
        // cannot assign a plain local.
        Dialog[] dialog = new Dialog[1];
        // getLatestDialog may still be null here, so the null check comes first.
        AppTestSupport.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.confirm_dialog_positive) != null);
        dialog[0].findViewById(R.id.confirm_dialog_positive).performClick();
        // The end dialog replaces the confirm dialog as the latest one, so the lookup is repeated
        // until that dialog holds the views field.
        AppTestSupport.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.master_live_end_views) != null);
        assertEquals("0", ((TextView) dialog[0].findViewById(R.id.master_live_end_views)).getText().toString());

        // The room id is the host's uid, and "user5550431" is the host's nickname put on the hall
        // card.
        LiveOnActivity viewer = LiveFloatViewTest.watch("5550432", host, "user5550431");
        AppTestSupport.await(() -> viewer.findViewById(R.id.dialog_live_end_nickname) != null);
        TextView name = viewer.findViewById(R.id.dialog_live_end_nickname);
        assertEquals("user5550431", name.getText().toString());
    }
}
