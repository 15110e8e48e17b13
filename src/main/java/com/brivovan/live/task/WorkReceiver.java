package com.brivovan.live.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivovan.live.love.UserSession;
import com.mt.common.util.BroadcastUtil;

/**
 * Does the periodic work that AlarmClockManager's alarm asks for: the user config is fetched
 * again, so server-side changes reach a running app and a failed fetch at start is retried.
 */
public class WorkReceiver extends BroadcastReceiver {

    public static final String ACTION_WORK = "com.brivovan.live.task.WORK";

    public static void register(Context context) {
        BroadcastUtil.safeRegisterReceiver(context, new WorkReceiver(), new IntentFilter(ACTION_WORK));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_WORK.equals(intent.getAction())) {
            UserSession.getInstance().fetchRemoteConfig();
        }
    }
}
