package com.mt.common.util;

import android.content.Context;

/**
 * Install referrers sent with the user config request. They come from the store's install
 * referrer service and the attribution SDKs, none of which reports to this build (no store
 * install, attribution on stand-ins), so each referrer is unknown: "".
 */
public class ReferrerUtil {

    public static String getInstallReferrer(Context context) {
        return "";
    }

    public static String getAdjustReferrer() {
        return "";
    }

    public static String getAppflyerReferrer(Context context) {
        return "";
    }
}
