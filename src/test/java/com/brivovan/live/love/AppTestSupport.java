package com.brivovan.live.love;

import android.content.Intent;
import android.widget.EditText;

import com.brivovan.live.R;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.ui.activitys.login.LoginActivity;
import com.brivovan.live.ui.activitys.login.PerfectDataActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** For tests that start the whole app (BehindCheckApp): one stub server, and waiting for answers. */
public final class AppTestSupport {
    private static StubServer server;

    /** Starts the stub server once and points the app's server setting at it (before the app starts). */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            String address = "http://127.0.0.1:" + server.getPort();
            System.setProperty(ApiUrls.SERVER_PROPERTY, address);
            System.setProperty("loveclub.im", address);
            System.setProperty("loveclub.rtc", address);
        }
        return server;
    }

    /**
     * Logs in through the launcher with the phone and the code the server hands back; a new
     * account fills its profile (nickname, sex 1 or 2). An earlier user is logged out first (two users in one test, or an earlier test's). Returns the screen the login opened last.
     */
    public static Intent login(String phone, int sex) throws InterruptedException {
        UserSession.getInstance().logout(); // the app's way: an earlier test's user stays in the statics
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_send_code).performClick();
        EditText code = login.findViewById(R.id.login_code);
        await(() -> code.getText().length() > 0);
        login.findViewById(R.id.login_submit).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        if (next[0].getComponent().getClassName().equals(PerfectDataActivity.class.getName())) {
            PerfectDataActivity perfect = Robolectric.buildActivity(PerfectDataActivity.class, next[0]).setup().get();
            ((EditText) perfect.findViewById(R.id.perfect_nickname)).setText("user" + phone);
            perfect.findViewById(sex == 2 ? R.id.perfect_sex_female : R.id.perfect_sex_male).performClick();
            perfect.findViewById(R.id.perfect_done).performClick();
            await(() -> (next[0] = Shadows.shadowOf(perfect).getNextStartedActivity()) != null); // home, once the pay configuration is in
        }
        return next[0];
    }

    /**
     * Runs the main looper until done holds (network answers arrive on other threads), or fails after 10 s. The
     * looper's clock moves by the real time that passed, so the app's timers keep pace with the stub server's.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        long last = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
    }
}
