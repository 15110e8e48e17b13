/*
 * Inflates the summary layout once in the constructor; each setter writes a caller-formatted
 * string straight into its text view, so figures can be filled before or after show. The OK button
 * dismisses the dialog and then asks the proxy listener to finish the room.
 */
package com.brivovan.live.vlive.room.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brivovan.live.R;

import io.agora.vlive.listener.OnProxyListener;

/**
 * The host's figures when a live ends: duration, cash, gold, new fans and views. Its button
 * closes the room.
 */
public class MasterLiveEndDialog extends Dialog {

    private OnProxyListener listener;

    public MasterLiveEndDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_master_live_end);
        findViewById(R.id.master_live_end_ok).setOnClickListener(v -> {
            dismiss();
            // With no listener set, OK only closes the dialog and the room stays open.
            if (listener != null) {
                listener.finishActivity();
            }
        });
    }

    public void setListener(OnProxyListener listener) {
        this.listener = listener;
    }

    /**
     * Text is shown exactly as passed; formatting durations and numbers is the caller's job.
     */
    public void setLiveTime(String text) {
        ((TextView) findViewById(R.id.master_live_end_time)).setText(text);
    }

    public void setCashNum(String text) {
        ((TextView) findViewById(R.id.master_live_end_cash)).setText(text);
    }

    public void setGoldNum(String text) {
        ((TextView) findViewById(R.id.master_live_end_gold)).setText(text);
    }

    public void setFansNum(String text) {
        ((TextView) findViewById(R.id.master_live_end_fans)).setText(text);
    }

    public void setViewNum(String text) {
        ((TextView) findViewById(R.id.master_live_end_views)).setText(text);
    }
}
