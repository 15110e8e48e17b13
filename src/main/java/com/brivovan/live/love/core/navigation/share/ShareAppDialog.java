/*
 * A dialog that shows one text and, from its single button, hands the link string to the system
 * share chooser, tells an optional listener, then closes itself. The activity passed in both owns
 * the dialog and starts the chooser. uriParam is the text that gets shared, while uriPage is used
 * only for display.
 */
package com.brivovan.live.love.core.navigation.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;

/**
 * Invite/share sheet opened by openPage("shareApp", "link@page") and the "invite" icon of the My
 * tab. Shows the page text and hands the link to the system share chooser.
 */
public class ShareAppDialog extends Dialog {

    public interface OnShareListener {
        /**
         * The empty default body means a listener can be written as an anonymous class without
         * overriding anything.
         */
        default void onShare(String link) {
        }
    }

    private final Activity activity;
    private final String uriParam;
    private final String uriPage;
    private OnShareListener onShareListener;

    public ShareAppDialog(Activity activity, String uriParam, String uriPage) {
        super(activity);
        this.activity = activity;
        this.uriParam = uriParam;
        this.uriPage = uriPage;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_app);
        ((TextView) findViewById(R.id.share_app_text)).setText(TextUtils.isEmpty(uriPage) ? uriParam : uriPage);
        findViewById(R.id.share_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, uriParam);
                // createChooser makes the system show its app picker each time instead of a
                // remembered default; the picker title comes from the share string.
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
                // The listener is optional and is told once the chooser has been started, not
                // whether anything was actually sent.
                if (onShareListener != null) {
                    onShareListener.onShare(uriParam);
                }
                dismiss();
            }
        });
    }
}
