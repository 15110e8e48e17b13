/*
 * Drives the login screen under the test application. The Facebook, Twitter and WeChat buttons
 * must each show the authorization-failed toast. The Google button must start a sign-in intent; an
 * OK result carrying an account lets the app log in through the stub server and open the
 * profile-completion screen.
 */
package com.brivovan.live.login;

import android.app.Activity;
import android.content.Intent;

import com.brivovan.live.R;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;
import com.brivovan.live.ui.activitys.login.LoginActivity;
import com.brivovan.live.ui.activitys.login.PerfectDataActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: the sign-in buttons; Google's code goes through the third-party login, the others' failures show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthProviderTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void signInProviders() throws Exception {
        UserLoginInfo.getInstance().setLogin(false); // an earlier test's user stays in the statics
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.login_facebook, R.id.login_twitter, R.id.login_wechat}) {
            // Reset so each check reads this button's toast and not the one before.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(login.getString(R.string.authorized_fail), ShadowToast.getTextOfLatestToast());
        }
        login.findViewById(R.id.login_google).performClick();
        // The intent the Google button started, used to hand back a result as if the sign-in
        // screen had returned.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "g5550210"));
        Intent[] next = new Intent[1];
        // The login answer comes from the stub server on another thread, so await idles the looper
        // until the next started activity appears.
        AppTestSupport.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // A new account goes on to PerfectDataActivity to fill its profile.
        assertEquals(PerfectDataActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(UserLoginInfo.getInstance().isLogin());
    }
}
