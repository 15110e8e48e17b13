/*
 * Builds loading dialogs with a message and a cancel flag, shows them, and closes them
 * null-safely; show is create followed by show.
 */
package com.brivovan.live.base.ui.view.loading;

import android.content.Context;

import com.brivovan.live.base.ui.view.LoadingDialog;

/** Creates, shows and dismisses loading dialogs with a message. */
public class LoadingDialogHelper {

    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing for a null dialog or one that is not showing, so it may be called twice or
     * before show.
     */
    public static void dismiss(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
