package com.brivovan.live.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner, with an optional message, over the screen while a request runs. */
public class LoadingDialog extends Dialog implements com.mt.http.iface.ILoading {

    /** Requests answered sooner than this never show the dialog (delayShow). */
    private static final long SHOW_DELAY_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = this::show;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, true);
    }

    /** transparent: the spinner floats without a dialog frame. */
    public LoadingDialog(Context context, boolean transparent) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        if (transparent && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            messageView.setTextColor(Color.WHITE);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Shows the dialog after a short delay, unless it is dismissed first. */
    public void delayShow() {
        handler.postDelayed(showRunnable, SHOW_DELAY_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(showRunnable);
        super.dismiss();
    }
}
