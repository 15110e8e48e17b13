// Stands in for the NetEase IM SDK (com.netease.nimlib), which cannot run here: only the members the app calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.RelayClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Entry point: services are created once each; a stored login logs in at init, as the SDK does. */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static boolean notificationEnabled;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null && info.getAccount() != null && info.getToken() != null) {
            RelayClient.WORKER.execute(() -> {
                try {
                    RelayClient.login(info.getAccount(), info.getToken());
                } catch (Exception ignored) {
                    // the app logs in again through AuthService
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) services.computeIfAbsent(service, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
        });
    }

    public static StatusCode getStatus() {
        return RelayClient.status;
    }

    /** Whether incoming messages may raise a notification; the stand-in raises none. */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
