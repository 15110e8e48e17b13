// Stand-in for the click listener of the span library the app imports as span.text.core (a
// renamed SimplifySpan); RoomLayerFragment implements it under several other names, pointed here.
package span.text.core.listener;

import android.widget.TextView;

import cn.iwgang.simplifyspan.customspan.a;

public interface OnSpanItemClickListener {
    void onClick(TextView widget, String text);

    void onLongClick(TextView widget, a span);

    void onItemClick(TextView widget);

    void onClickWithSpan(TextView widget, a span);
}
