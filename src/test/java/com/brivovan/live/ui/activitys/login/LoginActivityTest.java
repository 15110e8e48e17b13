package com.brivovan.live.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.love.LoveClubApplication;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.rpc.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** S1: the start runs up to the Checker, which refuses. */
    @Test
    public void startStopsAtTheRefusedCheck() {
        assertEquals(Constants.AUTH_CHECK_FAILED, BehindCheckApp.refusal);
        assertNotNull(LoveClubApplication.getInstance());
    }

    /** S2: phone and code log a new account in, and it goes to the profile page; the next login goes home. S6, S7. */
    @Test
    public void codeLoginOpensProfilePageThenHome() throws Exception {
        assertEquals(PerfectDataActivity.class.getName(), login("5550101"));
        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), login("5550101"));
        // S6: the pay config of the login is applied, and the start's user config has arrived.
        assertNotNull(com.brivovan.live.love.UserSession.getInstance().getPayBean());
        AppTestSupport.await(() -> com.brivovan.live.love.UserSession.getInstance().getUserConfig() != null);
        // S7: logout forgets the user.
        UserSession.getInstance().logout();
        assertFalse(UserLoginInfo.getInstance().isLogin());
    }

    private static String login(String phone) throws Exception {
        UserLoginInfo.getInstance().setLogin(false);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        TextView code = activity.findViewById(R.id.login_code);
        activity.findViewById(R.id.login_send_code).performClick();
        AppTestSupport.await(() -> code.length() > 0);
        activity.findViewById(R.id.login_submit).performClick();
        AppTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
