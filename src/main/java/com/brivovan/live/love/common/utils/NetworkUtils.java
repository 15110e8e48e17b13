/*
 * Reads the connection type, carrier name, app version code, Android ID, and device model and
 * brand through system services and Build. Where an answer is missing, these methods return -1, an
 * empty string or 0 in place of null.
 */
package com.brivovan.live.love.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivovan.live.app.context.AppContextHolder;

/** Network state and the device facts sent at login. */
public class NetworkUtils {

    /**
     * Matches no ConnectivityManager TYPE_ value, so callers can test it against the real types.
     */
    public static final int NETWORK_NONE = -1;

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when not connected. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both lead to
        // NETWORK_NONE, as does a network that is present but not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wi-Fi, for example, gives ConnectivityManager.TYPE_WIFI and mobile data gives
        // TYPE_MOBILE.
        return info.getType();
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the name is an empty string, never null.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode. 0 is returned when the package manager cannot find this
            // app's own package.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID through the app-wide context, so no Context argument is needed. A null
        // answer becomes an empty string.
        String id = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
