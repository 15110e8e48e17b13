/*
 * Keeps the text on one line; setText with scroll set to true runs an endless marquee, and with
 * false it cuts the text off with an ellipsis at the end.
 */
package com.brivovan.live.vlive.room.view.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** One line of text that scrolls sideways when asked to. */
public class SimpleMarqueeView extends TextView {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setText(String text, boolean scroll) {
        setText(text);
        setEllipsize(scroll ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setMarqueeRepeatLimit(-1);
        // A TextView marquee only runs while the view is selected, so the selection follows the
        // scroll flag.
        setSelected(scroll);
    }
}
