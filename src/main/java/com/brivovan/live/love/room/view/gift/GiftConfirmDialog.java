/*
 * All content is set in the constructor from the dialog_gift_confirm layout. Cancel only
 * dismisses; OK dismisses and then passes the state of the no-remind box to the listener.
 */
package com.brivovan.live.love.room.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.love.util.ImageLoader;

/**
 * Asks before a gift is sent: the price, the gift's picture and count, and a "don't remind me" box.
 */
public class GiftConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        /**
         * isChecked is the state of the "don't remind me" box at the moment OK was pressed.
         */
        void GiftOkClick(boolean isChecked);
    }

    public GiftConfirmDialog(Context context, String tip, String img, int giftNum, OnConfirmListener listener) {
        super(context);
        setContentView(R.layout.dialog_gift_confirm);
        ((TextView) findViewById(R.id.gift_confirm_tip)).setText(tip);
        ((TextView) findViewById(R.id.gift_confirm_num)).setText("x" + giftNum);
        ImageLoader.loadImage((ImageView) findViewById(R.id.gift_confirm_img), img);
        CheckBox noRemind = findViewById(R.id.gift_confirm_no_remind);
        findViewById(R.id.gift_confirm_cancel).setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the callback runs; a null listener makes the OK tap
        // throw.
        findViewById(R.id.gift_confirm_ok).setOnClickListener(v -> {
            dismiss();
            listener.GiftOkClick(noRemind.isChecked());
        });
    }
}
