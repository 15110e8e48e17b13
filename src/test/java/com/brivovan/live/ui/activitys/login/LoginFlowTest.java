package com.brivovan.live.ui.activitys.login;

import android.content.Intent;

import com.brivovan.live.keep.HomeActivity;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.love.AppTestSupport;
import com.brivovan.live.love.BehindCheckApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S2: code login; a new account fills its profile, then goes home. */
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
        Intent home = AppTestSupport.login("5550101", 2);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        UserLoginInfo user = UserLoginInfo.getInstance();
        assertTrue(user.isLogin());
        assertEquals(2, user.getSex());
        assertEquals("user5550101", user.getNickname());
    }
}
