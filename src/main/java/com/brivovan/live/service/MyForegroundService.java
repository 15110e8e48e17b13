/*
 * Keeps the app in the foreground by posting a non-clearable, high-importance notification when
 * the service is created, and removes it again on request. Callers use the static start and stop
 * helpers. Each helper sends an Intent to this class carrying an action string. onCreate posts the
 * notification once per service instance. onStartCommand reads the action and tears the service
 * down only for the stop action.
 */
package com.brivovan.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brivovan.live.R;
import com.brivovan.live.love.util.CommonUtils;

public class MyForegroundService extends Service {

    public MyForegroundService() {
    }

    /**
     * ContextCompat uses startForegroundService on API 26 and later, where the system expects
     * startForeground to follow soon; onCreate meets that. Older versions fall back to a plain
     * start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyForegroundService.class);
        intent.setAction("com.brivovan.live.ACTION_START_FOREGROUND_SERVICE");
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Sends the stop action through startService rather than stopService, so the request reaches
     * onStartCommand. If the service is not running, this call creates it first, so onCreate posts
     * the notification before the stop action removes it.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, MyForegroundService.class);
        intent.setAction("com.brivovan.live.ACTION_STOP_FOREGROUND_SERVICE");
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Posting here rather than in onStartCommand means repeated start calls reuse the running
        // instance and do not post the notification again.
        showForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The start case does nothing because onCreate has already posted the notification;
            // only the stop case needs work.
            switch (intent.getAction()) {
                case "com.brivovan.live.ACTION_START_FOREGROUND_SERVICE":
                    break;
                case "com.brivovan.live.ACTION_STOP_FOREGROUND_SERVICE":
                    stopForegroundService();
                    break;
            }
        }

        // The value returned by the base Service decides how the system treats this service if its
        // process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showForegroundNotification() {
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        final String channelId = "com.brivovan.live";
        final String appName = CommonUtils.getString(R.string.app_name);
        // Notification channels exist only from API 26. On older versions the builder ignores the
        // channel id, and setPriority takes effect instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(channelId,
                    appName, NotificationManager.IMPORTANCE_HIGH);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(CommonUtils.getString(R.string.app_name));
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(getApplicationInfo().icon);
        // 2 is the value of NotificationCompat.PRIORITY_MAX. It only matters below API 26, where
        // channel importance does not apply.
        builder.setPriority(2);
        builder.setFullScreenIntent(pendingIntent, true);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps a clear-all action from removing this notification.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // 1999 is the notification id; any later update to this notification must use the same id.
        startForeground(1999, notification);
    }

    private void stopForegroundService() {
        // 取消前台服务和删除通知
        stopForeground(true);
        // Runs after stopForeground(true) has removed the notification, then ends the service
        // itself.
        stopSelf();
    }
}
