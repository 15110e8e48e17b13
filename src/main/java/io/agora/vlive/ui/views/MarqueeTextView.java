/*
 * Rebuilds its children from a list of strings on each setData call: the old views are cleared,
 * one single-line white TextView per string is added, and the flipper cycles them every 3 s. Each
 * view's click reports the index the string had in the list.
 */
package io.agora.vlive.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** Flips through one line of text after another (a room's tag banners); a tap reports the line. */
public class MarqueeTextView extends ViewFlipper {

    public interface OnTextClickListener {
        void onClick(View view, int position);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data, OnTextClickListener listener) {
        clearViewFlipper();
        for (int i = 0; i < data.size(); i++) {
            TextView text = new TextView(getContext());
            text.setText(data.get(i));
            text.setTextColor(0xFFFFFFFF);
            text.setSingleLine(true);
            // A final copy, so each lambda keeps its own index instead of the loop's last one.
            final int position = i;
            text.setOnClickListener(v -> listener.onClick(v, position));
            addView(text);
        }
        setFlipInterval(3000);
        // With one line or none there is nothing to flip, so it stays stopped.
        if (data.size() > 1) {
            startFlipping();
        }
    }

    public void clearViewFlipper() {
        // Stopping here means a later setData with a single entry does not keep flipping from an
        // earlier start.
        stopFlipping();
        removeAllViews();
    }
}
