/*
 * Inflates dialog_confirm in the constructor and binds the message and two buttons; the negative
 * button stays hidden until setNegativeButton gives it text and a listener. A click runs only the
 * given listener, so one that should close the dialog must call dismiss itself.
 */
package com.brivovan.live.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;

/** A message with a positive and an optional negative button. */
public class ConfirmDialog extends Dialog {

    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        messageView = findViewById(R.id.confirm_dialog_message);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
        negativeButton = findViewById(R.id.confirm_dialog_negative);
        // Hidden by default; only setNegativeButton shows it.
        negativeButton.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // Replaces any earlier listener on the button.
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
