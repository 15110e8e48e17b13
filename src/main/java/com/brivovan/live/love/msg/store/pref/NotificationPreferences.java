package com.brivovan.live.love.msg.store.pref;

import android.content.Context;

import com.brivovan.live.app.context.AppContextHolder;

/**
 * Whether new IM messages may raise a notification; on until the user turns it off.
 */
public class NotificationPreferences {

    private static final String KEY_NOTIFICATION = "notification_enabled";

    public static boolean isNotificationEnabled() {
        return AppContextHolder.getContext().getSharedPreferences("nim_notification", Context.MODE_PRIVATE)
                .getBoolean(KEY_NOTIFICATION, true);
    }
}
