// Stand-in for PictureSelector 2.2.x (com.luck.picture.lib) widget.toast.ToastDialog, not in the
// served pictureselector: the toast set-up that keeps the application context for toasts shown
// without one.
package com.luck.picture.lib.widget.toast;

import android.content.Context;

public class ToastDialog {

    private static final ToastDialog CONFIG = new ToastDialog();

    private Context context;

    public static ToastDialog createToastConfig() {
        return CONFIG;
    }

    public ToastDialog setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }
}
