// Stand-in for AndPermission 1.x (com.yanzhenjie.permission) setting dialog, under the obfuscated
// names the app calls (m): e = title, b = message, d = positive button text (opens this app's
// system settings for a result with the request code), c = negative button, f = show.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class m {

    private final Activity activity;
    private final int requestCode;
    private final AlertDialog.Builder builder;

    m(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("Permissions are denied. Grant them in the app settings.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openSettings())
                .setNegativeButton(android.R.string.cancel, null);
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public m e(String title) {
        builder.setTitle(title);
        return this;
    }

    public m b(String message) {
        builder.setMessage(message);
        return this;
    }

    public m d(String positiveText) {
        builder.setPositiveButton(positiveText, (dialog, which) -> openSettings());
        return this;
    }

    public m c(String negativeText, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(negativeText, listener);
        return this;
    }

    public void f() {
        builder.show();
    }
}
