/*
 * Reports whether the user allows this app to post notifications, via NotificationManagerCompat.
 */
package com.brivovan.live.love.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
