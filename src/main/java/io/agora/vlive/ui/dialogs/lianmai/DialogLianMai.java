package io.agora.vlive.ui.dialogs.lianmai;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovan.live.R;

/**
 * Two-choice prompt while the user is already linked (continue or stop).
 */
public class DialogLianMai extends Dialog {

    public DialogLianMai(Context context) {
        super(context, R.style.msDialogTheme);
        setContentView(R.layout.dialog_lianmai_choice);
    }

    /**
     * Fills the message and both buttons, then shows the dialog.
     */
    public void setInfo(String msg, String left, View.OnClickListener leftClick, String right, View.OnClickListener rightClick) {
        ((TextView) findViewById(R.id.tv_content)).setText(msg);
        TextView leftBtn = findViewById(R.id.btn_left);
        leftBtn.setText(left);
        leftBtn.setOnClickListener(leftClick);
        TextView rightBtn = findViewById(R.id.btn_right);
        rightBtn.setText(right);
        rightBtn.setOnClickListener(rightClick);
        show();
    }
}
