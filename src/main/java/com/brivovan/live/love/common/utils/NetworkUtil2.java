/*
 * Reads the Wi-Fi and mobile NetworkInfo from ConnectivityManager and reduces their connected
 * flags to one of three state codes.
 */
package com.brivovan.live.love.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil2 {

    // 998: only Wi-Fi connected, 999: only mobile connected, 997: otherwise
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));

        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Without a mobile network entry, e.g. on a Wi-Fi-only device, the result is 997 even when
        // Wi-Fi is connected.
        if (mobileNetInfo == null) {
            return 997;
        } else {
            if (wifiNetInfo.isConnected() && !mobileNetInfo.isConnected()) {
                return 998;
            } else if (!wifiNetInfo.isConnected() && mobileNetInfo.isConnected()) {
                return 999;
            } else if (!wifiNetInfo.isConnected() && !mobileNetInfo.isConnected()) {
                return 997;
            }
        }
        // Reached when both networks are connected, which also yields 997.
        return 997;
    }
}
