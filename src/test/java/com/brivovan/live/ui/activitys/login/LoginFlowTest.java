/*
 * Drives code login against the test server. The first test logs in a fresh number and checks the
 * home intent and the stored user. The second types a wrong code into the real login screen and
 * checks the toast it shows. Both tests share the server and the UserLoginInfo singleton, so the
 * second one clears the login flag before building its screen.
 */
package com.brivovan.live.ui.activitys.login;

import android.content.Intent;
import android.widget.EditText;

import com.brivovan.live.R;

import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S2: code login; a new account fills its profile, then goes home; a wrong code keeps the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginFlowTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void newAccountFillsItsProfileThenGoesHome() throws Exception {
        // The second argument, 2, comes back below as the stored sex; the returned intent is the
        // one the flow ended on.
        Intent home = AppTestSupport.login("5550101", 2);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The result is read from the singleton that the login flow filled.
        UserLoginInfo user = UserLoginInfo.getInstance();
        assertTrue(user.isLogin());
        assertEquals(2, user.getSex());
        // The new account's nickname is built from its phone number: 5550101 gives user5550101.
        assertEquals("user5550101", user.getNickname());
    }

    /** A wrong code: the server's answer shows, and the login screen stays. */
    @Test
    public void wrongCodeShowsTheServersAnswer() throws Exception {
        // The singleton outlives a single test, so a login left by the other test would otherwise
        // carry over into this one.
        UserLoginInfo.getInstance().setLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("5550102");
        ((EditText) login.findViewById(R.id.login_code)).setText("0");
        // The submit's answer comes back asynchronously, so the toast is polled for instead of
        // being read at once.
        login.findViewById(R.id.login_submit).performClick();
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong phone or code", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the login screen stays in front.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }
}
