// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan):
// SpanBuilder joins span units into one styled text.
package span.text.core;

import android.text.SpannableStringBuilder;

import span.text.core.unit.SpanText;

public class SpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpanBuilder append(SpanText unit) {
        unit.appendTo(text);
        return this;
    }

    public SpannableStringBuilder build() {
        return text;
    }
}
