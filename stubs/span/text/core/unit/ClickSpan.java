// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan):
// unit.ClickSpan, makes a text unit clickable and reports to the listener. It turns on span
// clicks (with long press) for the text view.
package span.text.core.unit;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.iwgang.simplifyspan.customspan.a;
import span.text.core.listener.OnSpanItemClickListener;

/**
 * Stores the listener, event tag and colour for a clickable unit, and the constructor installs
 * SpanClicks on the view unless one is already set. SpanClicks finds the span under a touch. On
 * press it schedules a long click after the long-press timeout. A release before then cancels it
 * and fires a plain click. Touches on no span go to LinkMovementMethod.
 */
public class ClickSpan {

    private final OnSpanItemClickListener listener;
    private Object eventTag;
    private int textColor;

    public ClickSpan(TextView textView, OnSpanItemClickListener listener) {
        this.listener = listener;
        if (!(textView.getMovementMethod() instanceof SpanClicks)) {
            textView.setMovementMethod(new SpanClicks());
        }
    }

    public ClickSpan setEventTag(Object eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public Object getEventTag() {
        return eventTag;
    }

    public ClickSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public OnSpanItemClickListener getListener() {
        return listener;
    }

    /** Tap on a span: click; press held for the long-press time: long click. */
    static class SpanClicks extends LinkMovementMethod {
        private Runnable pendingLongClick;
        private boolean longClicked;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            a span = spanAt(widget, buffer, event);
            if (action == MotionEvent.ACTION_DOWN && span != null) {
                longClicked = false;
                pendingLongClick = () -> {
                    longClicked = true;
                    span.onLongClick(widget);
                };
                widget.postDelayed(pendingLongClick, ViewConfiguration.getLongPressTimeout());
                return true;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (pendingLongClick != null) {
                    widget.removeCallbacks(pendingLongClick);
                    pendingLongClick = null;
                }
                if (action == MotionEvent.ACTION_UP && span != null && !longClicked) {
                    span.onClick(widget);
                }
                return span != null;
            }
            return span != null || super.onTouchEvent(widget, buffer, event);
        }

        private static a spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            a[] spans = buffer.getSpans(offset, offset, a.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
