// Stand-in for AndPermission 1.x (com.yanzhenjie.permission), the setting-dialog entry the app
// calls under its obfuscated name a (the served 2.x AndPermission has no such dialog):
// a(activity, requestCode) and b(activity) give the dialog that leads to the app's settings.
package com.yanzhenjie.permission;

import android.app.Activity;

public class a {

    /** Default request code of the settings screen. */
    static final int REQUEST_CODE_SETTING = 300;

    public static m a(Activity activity, int requestCode) {
        return new m(activity, requestCode);
    }

    public static m b(Activity activity) {
        return new m(activity, REQUEST_CODE_SETTING);
    }
}
