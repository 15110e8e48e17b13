/*
 * Shows a centered, wrap-sized notice that back and outside touches cannot dismiss; the only way
 * out is the dialog_btn view, which dismisses it.
 */
package com.brivovan.live.love.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brivovan.live.R;

public class DynamicRecommendDialog extends Dialog {

    public DynamicRecommendDialog(Context context) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        // With no window there is no content, so the button lookup is skipped too.
        if (null == window) {
            return;
        }

        window.setContentView(R.layout.dialog_dynamic_recommend);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.dialog_btn).setOnClickListener(v -> dismiss());
    }
}
