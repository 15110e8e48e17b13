package com.mt.http.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return Tools.getAPNType(context) != -1;
    }
}
