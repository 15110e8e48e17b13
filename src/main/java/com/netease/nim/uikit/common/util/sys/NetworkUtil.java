/*
 * Reports a network as available whenever Tools.getAPNType returns anything other than -1.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;

import com.mt.http.util.Tools;

public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return Tools.getAPNType(context) != -1;
    }
}
