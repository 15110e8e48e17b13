/*
 * Inflates a full-width, focusable popup. Its send button trims the text and ignores it when
 * empty; otherwise it passes the text to the proxy listener as type 1 when the barrage box is
 * ticked and 0 when it is not, then clears the input and closes. The overloaded showAtLocation can
 * prefill an @mention before showing and focusing the input.
 */
package com.brivovan.live.vlive.room.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivovan.live.R;

import io.agora.vlive.listener.OnProxyListener;

/** The room's text input: a chat line, or a barrage when the barrage box is ticked (sendMsg type 1). */
public class RoomInputPopupWindow extends PopupWindow {

    private final EditText input;
    private final CheckBox barrage;

    public RoomInputPopupWindow(Activity activity, OnProxyListener proxyListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_room_input, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        input = root.findViewById(R.id.room_input_text);
        barrage = root.findViewById(R.id.room_input_barrage);
        root.findViewById(R.id.room_input_send).setOnClickListener(v -> {
            // Trimming first means text made only of spaces counts as empty, sends nothing and
            // leaves the popup open.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            proxyListener.sendMsg(barrage.isChecked() ? 1 : 0, text);
            reset();
            dismiss();
        });
        setOutsideTouchable(true);
    }

    /** Shows the input, starting with "@name " when a user is mentioned. */
    public void showAtLocation(View parent, int gravity, int x, int y, String atName) {
        // With a null or empty name the previous text stays, since nothing here clears it.
        if (!TextUtils.isEmpty(atName)) {
            input.setText("@" + atName + " ");
            // Puts the cursor after the mention's trailing space, so "@ab " places it at index 4.
            input.setSelection(input.length());
        }
        showAtLocation(parent, gravity, x, y);
        input.requestFocus();
    }

    public boolean isInputShowing() {
        return isShowing();
    }

    public void reset() {
        input.setText("");
    }
}
