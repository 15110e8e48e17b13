package com.brivovan.live.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brivovan.live.app.context.AppContextHolder;

/**
 * Repeating alarm for the app's periodic work: every INTERVAL it sends WorkReceiver.ACTION_WORK to
 * this app. The alarm does not wake the device; it fires when the device is next awake.
 */
public class AlarmClockManager {

    static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final AlarmClockManager instance = new AlarmClockManager();

    public static AlarmClockManager getInstance() {
        return instance;
    }

    /** Setting it again replaces the earlier alarm (same intent), so start can be called twice. */
    public void start() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(WorkReceiver.ACTION_WORK).setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, operation);
    }
}
