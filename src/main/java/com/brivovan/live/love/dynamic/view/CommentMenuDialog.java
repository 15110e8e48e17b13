/*
 * Shows a small, centered, dismissible menu whose delete item forwards taps to a listener the
 * caller supplies. The click handler reads the listener field at tap time, so the listener may be
 * set after construction; with none set, taps do nothing.
 */
package com.brivovan.live.love.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brivovan.live.R;

public class CommentMenuDialog extends Dialog {
    private OnMenuClickListener deleteListener = null;

    public CommentMenuDialog(Context context) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        // With no window, the layout, sizing and button wiring are all skipped.
        if (null == window) {
            return;
        }
        window.setContentView(R.layout.dialog_comment_del);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initButtons();
    }

    private void initButtons() {
        findViewById(R.id.comment_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; whether it closes is left to the listener.
                if (deleteListener != null) deleteListener.onDeleteClick(v);
            }
        });
    }

    public void setDeleteListener(OnMenuClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnMenuClickListener {
        void onDeleteClick(View v);
    }
}
