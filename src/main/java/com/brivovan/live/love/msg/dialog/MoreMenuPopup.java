/*
 * Shows a full-width bottom sheet with up to two action buttons and a close button. The
 * constructor's intention picks which action buttons appear. 0 shows both, 1 shows only the unread
 * button and 2 shows only the list button, and each case hides the matching divider too. The owner
 * supplies one click listener for both action buttons through setListeners and tells them apart by
 * view id.
 */
package com.brivovan.live.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivovan.live.R;

public class MoreMenuPopup extends Dialog {

    private Button unreadBtn;
    private Button listBtn;
    private Button closeBtn;

    private Window window;

    public MoreMenuPopup(Context context) {
        super(context, R.style.DialogStyleBottom);
        // Intention 0 matches neither branch in setupViews, so both buttons and both dividers stay
        // visible.
        setupViews(context, 0);
    }

    public MoreMenuPopup(Context context, int intention) {
        super(context, R.style.DialogStyleBottom);
        setupViews(context, intention);
    }

    private void setupViews(Context context, int intention) {

        window = this.getWindow();
        if (window != null) {

            window.setContentView(R.layout.dialog_im_clear_layout);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(lp);

            unreadBtn = findViewById(R.id.dialog_clear_unread_btn);
            listBtn = findViewById(R.id.dialog_clear_list_btn);

            if (intention == 1) {
                listBtn.setVisibility(View.GONE);
                findViewById(R.id.dialog_line2).setVisibility(View.GONE);
            } else if (intention == 2) {
                unreadBtn.setVisibility(View.GONE);
                findViewById(R.id.dialog_line1).setVisibility(View.GONE);
            }

            closeBtn = findViewById(R.id.dialog_close_btn);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    /**
     * Neither action button dismisses the sheet by itself, so the listener must call dismiss if
     * the sheet should close. The close button keeps its own dismiss-only listener.
     */
    public void setListeners(final View.OnClickListener listener) {

        unreadBtn.setOnClickListener(listener);
        listBtn.setOnClickListener(listener);
    }

}
