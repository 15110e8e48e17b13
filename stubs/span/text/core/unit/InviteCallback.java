// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan): the
// text unit, which the app calls unit.InviteCallback: text in a colour, optionally clickable.
package span.text.core.unit;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.iwgang.simplifyspan.customspan.a;

public class InviteCallback extends SpanText {

    private final String text;
    private int textColor;
    private ClickSpan clickableUnit;

    public InviteCallback(String text) {
        this.text = text == null ? "" : text;
    }

    public InviteCallback(String text, int textColor) {
        this(text);
        this.textColor = textColor;
    }

    public InviteCallback setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public InviteCallback setClickableUnit(ClickSpan clickableUnit) {
        this.clickableUnit = clickableUnit;
        return this;
    }

    /** Vertical alignment of the text within the view's line. */
    public InviteCallback setGravity(TextView textView, int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (textColor != 0) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableUnit != null) {
            if (clickableUnit.getTextColor() == 0 && textColor != 0) {
                clickableUnit.setTextColor(textColor);
            }
            builder.setSpan(new a(clickableUnit), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
