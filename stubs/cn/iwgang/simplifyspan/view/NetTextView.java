// Stand-in for SimplifySpan (cn.iwgang.simplifyspan) view.NetTextView: the text view that shows
// span text with images loaded from the network (span.text.core.unit.LiveRoomCallback).
package cn.iwgang.simplifyspan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NetTextView extends TextView {

    public NetTextView(Context context) {
        super(context);
    }

    public NetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
