// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan):
// unit.SpanText, one piece of span text that SpanBuilder appends.
package span.text.core.unit;

import android.text.SpannableStringBuilder;

public abstract class SpanText {

    /** Vertical alignment value the app passes for "centre". */
    public static final int GRAVITY_CENTER = 2;

    protected int gravity;

    public abstract void appendTo(SpannableStringBuilder builder);
}
