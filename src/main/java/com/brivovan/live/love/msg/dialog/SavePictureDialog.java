/*
 * Bottom-styled dialog spanning the screen width with a save and a cancel button. Tapping the
 * backdrop view or cancel dismisses it, while saving does whatever listener the caller passes to
 * setSaveListener. initViews runs in the constructor, so saveBtn is available as soon as
 * construction finishes.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivovan.live.R;
import com.brivovan.live.love.util.ScreenUtils;

public class SavePictureDialog extends Dialog {
    private Button saveBtn;

    public SavePictureDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_save_picture_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width comes from ScreenUtils.screenWidth, truncated to int, so the sheet spans the
            // screen.
            lp.width = (int) ScreenUtils.screenWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button cancelBtn = (Button) this.findViewById(R.id.dialog_save_picture_cancel);
        saveBtn = (Button) this.findViewById(R.id.dialog_save_picture_btn);

        View bkView = this.findViewById(R.id.dialog_save_picture_view);

        bkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier save listener. The save button has no dismiss of its own, so the
     * listener must close the dialog if that is wanted.
     */
    public void setSaveListener(View.OnClickListener listener) {
        if (saveBtn != null) {
            saveBtn.setOnClickListener(listener);
        }
    }
}
