// Stand-in for PictureSelector 2.2.x (com.luck.picture.lib) tools.ToastManage, not in the served
// pictureselector: s(context, text) shows a short toast on the main thread.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.luck.picture.lib.widget.toast.ToastDialog;

public class ToastManage {

    public static void s(Context context, String text) {
        final Context ctx = context != null ? context.getApplicationContext() : ToastDialog.createToastConfig().getContext();
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show());
    }
}
