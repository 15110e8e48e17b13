/*
 * Shows a one-button notice in the confirm layout with its negative button hidden; tapping the
 * button dismisses the dialog and then calls the optional callback with true.
 */
package com.brivovan.live.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brivovan.live.R;

/**
 * A titled notice with one button; the button dismisses it and tells the callback.
 */
public class TipsDialog extends Dialog {

    public interface Callback {
        void onGet(boolean p);
    }

    public TipsDialog(Context context, String title, String message, Callback callback) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        setTitle(title);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        TextView ok = findViewById(R.id.confirm_dialog_positive);
        ok.setText(R.string.iknow);
        // Dismiss runs before the callback, so the dialog is already closing when the callback
        // runs; with a null callback the tap only closes it.
        ok.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onGet(true);
            }
        });
        findViewById(R.id.confirm_dialog_negative).setVisibility(android.view.View.GONE);
    }
}
