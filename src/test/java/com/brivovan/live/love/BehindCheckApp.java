package com.brivovan.live.love;

import com.brivovan.live.agora.avchat.helper.AgoraManager;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.startup.StartupTasks;
import com.brivovan.live.love.pay.BillingClientManager;
import com.brivovan.live.rpc.Constants;

import java.lang.reflect.Field;

/**
 * The start that tests and the runner use: LoveClubApplication.onCreate as Android runs
 * it, up to the Checker's refusal (Constants.AUTH_CHECK_FAILED, which ends it), then the steps
 * behind that check. The security key that Checker would give the HTTP module is a test value.
 */
public class BehindCheckApp extends LoveClubApplication {
    public static String refusal;

    @Override
    public void onCreate() {
        try {
            Field key = ApiClient.class.getDeclaredField("securityKey");
            key.setAccessible(true);
            key.set(null, "test");
            super.onCreate();
        } catch (RuntimeException e) {
            if (!Constants.AUTH_CHECK_FAILED.equals(e.getMessage())) {
                throw e;
            }
            refusal = e.getMessage();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AgoraManager.getInstance().startPreviewAsync();
        BillingClientManager.getInstance().init();
        BillingClientManager.getInstance().startConnection();
        StartupTasks.start();
        registerScreenReceiver();
    }
}
