/*
 * Warning dialog with a don't-remind checkbox that only its buttons can close. Both buttons store
 * the checkbox choice through saveCheckState and then dismiss. Only OK also runs the callback
 * registered with setOnConfirmListener. All views are set up in the constructor, inside the window
 * null check.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.UserSession;

public class SensitiveWordTipsDialog extends Dialog {
    CheckBox checkBox;
    private Runnable confirmCallback;

    public SensitiveWordTipsDialog(Context context) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_sensitive_worrd_tips);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            TextView tipsText = findViewById(R.id.dialog_content);
            checkBox = (CheckBox) findViewById(R.id.dialog_checkbox);
            // Each new dialog starts with the box unticked, whatever was saved before.
            checkBox.setChecked(false);
            findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the choice is saved and the dialog dismissed before the
                    // callback runs, so the callback sees the updated check time.
                    saveCheckState();
                    dismiss();
                    if (confirmCallback != null) {
                        confirmCallback.run();
                    }
                }
            });
            findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCheckState();
                    dismiss();
                }
            });
            // With both flags false the back key and outside taps do nothing, and the two buttons
            // are the only way out.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Saves only when the box is ticked; leaving it unticked keeps whatever check time is already
     * stored.
     */
    void saveCheckState() {
        if (checkBox.isChecked()) {
            UserSession.saveCheckTime();
        }
    }

    /**
     * Null is accepted, because the OK handler checks before running it.
     */
    public void setOnConfirmListener(Runnable confirmListener) {
        confirmCallback = confirmListener;
    }


}
