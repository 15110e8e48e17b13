/*
 * Registers and unregisters broadcast receivers, both system-wide through the Context and
 * in-process through LocalBroadcastManager, so that any failure is printed and returned as false
 * instead of thrown. add builds or extends an IntentFilter with actions.
 */
package com.mt.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtil {

    public static boolean safeRegisterReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            context.registerReceiver(receiver, filter);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean safeRegisterLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean safeUnregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so a second unregister of the same receiver returns false here
            // instead of crashing.
            context.unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean safeUnregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null filter is replaced by a new one, so add(null, "a", "b") returns a fresh filter with
     * both actions. A filter that is passed in is changed in place and returned as the same
     * instance.
     */
    public static IntentFilter add(IntentFilter filter, String... actions) {
        if (filter == null) {
            filter = new IntentFilter();
        }
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }
}
