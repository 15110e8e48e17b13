/*
 * Follows one account from login through logout to a login refused because of a pending deletion.
 * After login, the test checks that the login screen is finishing and taps logout on the settings
 * screen. It then has the server mark the account for deletion and logs in through the form. The
 * refusal shows a confirm dialog whose positive button revokes the deletion, after which a plain
 * login reaches home again.
 */
package com.brivovan.live.love.login.session;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.base.ui.view.dialog.ConfirmDialog;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.ActivityStack;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.settings.activity.SettingsActivity;
import com.brivovan.live.ui.activitys.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S2: the login form closes once home opens; S7: logout forgets the user; a pending deletion answers 400010 and the dialog revokes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionEndTest {
    @BeforeClass
    public static void server() {
        // Runs once before the test, giving the server setup that both logins and the deletion
        // request depend on.
        AppTestSupport.server();
    }

    @Test
    public void logoutAndRevokeDeletion() throws Exception {
        AppTestSupport.login("5550230", 1);
        // a new account's profile page went home and closed the login form beneath it
        assertTrue(ActivityStack.findActivityByName(LoginActivity.class.toString()).isFinishing());
        // The uid is read while still logged in, because the deletion request after logout needs
        // it.
        int uid = UserLoginInfo.getInstance().getUid();
        // Built without an intent and clicked at once; the next assertion shows the logout has
        // taken effect when the click returns.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_logout).performClick();
        assertFalse(UserLoginInfo.getInstance().isLogin());

        // Marks the account for deletion on the server, so the form login below is answered with
        // the deletion refusal and not a session.
        AppTestSupport.server().requestDeletion(uid);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("5550230");
        login.findViewById(R.id.login_send_code).performClick();
        EditText code = login.findViewById(R.id.login_code);
        // Sending the code fills the code field; polling until it is non-empty ensures submit
        // carries a code.
        AppTestSupport.await(() -> code.length() > 0);
        login.findViewById(R.id.login_submit).performClick();
        // The refusal is recognized by the latest dialog being a ConfirmDialog, and the message
        // check follows.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog revoke = ShadowDialog.getLatestDialog();
        assertEquals("this account is being deleted", ((TextView) revoke.findViewById(R.id.confirm_dialog_message)).getText().toString());
        revoke.findViewById(R.id.confirm_dialog_positive).performClick();
        // Confirming sends the revoke request, and the toast shows the server accepted it.
        AppTestSupport.await(() -> "account restored".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login's returned intent must now name HomeActivity, so the account is usable
        // again.
        assertEquals(HomeActivity.class.getName(), AppTestSupport.login("5550230", 1).getComponent().getClassName());
    }
}
