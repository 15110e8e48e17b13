/*
 * Shows a tip dialog that cannot be cancelled and sizes to its content. Its bind button opens the
 * "bind_phone" page through Navigator and then dismisses, and its close button only dismisses.
 */
package com.brivovan.live.love.bindphone;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.navigation.Navigator;

import java.lang.ref.WeakReference;

public class BindPhoneDialog extends Dialog {

    private Window window;
    private Context context;
    private TextView tipsContent;
    private View closeButton;
    private View bindButton;

    public BindPhoneDialog(Context activity) {
        super(activity, R.style.msDialogTheme);
        context = activity;
        // With both outside touch and back press disabled, the close and bind buttons are the only
        // ways out of the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_bind_phone_tips);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        tipsContent = (TextView) findViewById(R.id.dialog_bind_phone_content);
        closeButton = findViewById(R.id.dialog_bind_phone_close);
        bindButton = findViewById(R.id.dialog_bind_phone_btn);
        bindButton.setOnClickListener(v -> {
            // The page is opened with a WeakReference to the constructor's context, and then the
            // dialog dismisses itself.
            Navigator.openPage(new WeakReference<>(context), "bind_phone", null);
            dismiss();
        });
        closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces the default bind listener, so the bind_phone page is no longer opened and the
     * dialog stays up unless the new listener dismisses it.
     */
    public void setBindClickListener(View.OnClickListener listener) {
        if (bindButton != null) {
            bindButton.setOnClickListener(listener);
        }
    }
}
