// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport), native and uploading to
// its own service: nothing is reported here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
