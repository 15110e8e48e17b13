/*
 * Pairs a connectivity broadcast receiver with a listener interface. On each CONNECTIVITY_ACTION
 * broadcast, the receiver computes the state with NetworkUtil2.getNetworkState and hands that code
 * to its listener, if one is set.
 */
package com.brivovan.live.love.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetStateUtil {

    public static class NetStateBroadcastReceiver extends BroadcastReceiver {

        private NetStateListener listener;

        public void setListener(NetStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int netState = NetworkUtil2.getNetworkState(context);
                if (listener != null) {
                    listener.onNetStateChanged(netState);
                }
            }
        }
    }

    public interface NetStateListener {

        void onNetStateChanged(int state);
    }

    private static NetStateBroadcastReceiver receiver;

    public static void unregister(Context context) {
        if (receiver != null) {
            // The listener is cleared first, so the receiver stops forwarding states even if it
            // gets another broadcast.
            receiver.setListener(null);
            context.unregisterReceiver(receiver);
        }
    }
}
