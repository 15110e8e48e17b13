package com.brivovan.live.love.util.startup;

import com.brivovan.live.app.context.AppContextHolder;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.net.ApiClient;

/**
 * Start-up work around the application's onCreate. prepare restores the login session (the saved
 * user, login state and language) before anything asks for it; start, at the end of onCreate,
 * fetches the device id (buvid) that requests wait for when none is stored yet.
 */
public class StartupTasks {

    public static void prepare() {
        UserSession.getInstance().init(AppContextHolder.getContext());
    }

    public static void start() {
        ApiClient.ensureBuvid();
    }
}
