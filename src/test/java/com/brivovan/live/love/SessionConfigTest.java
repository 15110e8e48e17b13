/*
 * Logs in through AppTestSupport against the stub server and checks what the session picks up. The
 * pay config's invite link must end with the user's uid and its background limit must be 300 s.
 * Firing the next scheduled alarm must store the user config in preferences, and the me tab must
 * show a wallet of 100 coins. Switching the local sex to 2 and opening the me tab again must bring
 * up the expired-login dialog.
 */
package com.brivovan.live.love;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.util.PrefUtils;
import com.brivovan.live.rpc.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6: an account's login applies the pay config, the alarm fetches the user config, the me tab shows the wallet; S7 kick-out on a sex the server doesn't hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindCheckApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionConfigTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void configAndWallet() throws Exception {
        // The first login may create the account and fill its profile; the second logs the same
        // phone in again and returns the screen it opened last.
        AppTestSupport.login("5550240", 1);
        Intent home = AppTestSupport.login("5550240", 1);
        int uid = UserLoginInfo.getInstance().getUid();
        assertTrue(UserSession.getInstance().getPayBean().getInvite_url().endsWith("uid=" + uid));
        assertEquals(300, UserSession.getInstance().getPayBean().getApp_conf().max_enter_backgroud_seconds);

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Fires the alarm's PendingIntent directly instead of waiting for its time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Polls until something is stored under KEY_USER_CONFIG; the empty default means not yet.
        AppTestSupport.await(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), Constants.KEY_USER_CONFIG, "").isEmpty());

        // Built with the intent the login opened, so it starts as the login left it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.home_tab_my).performClick();
        // The wallet text comes from the server, so the check polls, and the view may not exist
        // until the fragment is shown.
        AppTestSupport.await(() -> {
            TextView coin = activity.findViewById(R.id.my_boy_wallet_content1);
            return coin != null && "100".contentEquals(coin.getText());
        });

        // The server holds this account as sex 1, so a local sex of 2 no longer matches it.
        UserLoginInfo.getInstance().setSex(2);
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        other.findViewById(R.id.home_tab_my).performClick();
        AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The expected message is the app's Chinese expired-login text.
        assertEquals("登录已过期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
