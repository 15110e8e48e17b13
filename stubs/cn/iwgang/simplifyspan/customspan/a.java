// Stand-in for SimplifySpan (cn.iwgang.simplifyspan) customspan.a, its (obfuscated) clickable
// span: reports clicks and long clicks on a span unit to the unit's listener; a() is the event
// tag set with ClickSpan.setEventTag.
package cn.iwgang.simplifyspan.customspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import span.text.core.unit.ClickSpan;

public class a extends ClickableSpan {

    private final ClickSpan unit;

    public a(ClickSpan unit) {
        this.unit = unit;
    }

    public Object a() {
        return unit.getEventTag();
    }

    @Override
    public void onClick(View widget) {
        if (unit.getListener() != null) {
            unit.getListener().onClickWithSpan((TextView) widget, this);
        }
    }

    public void onLongClick(TextView widget) {
        if (unit.getListener() != null) {
            unit.getListener().onLongClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (unit.getTextColor() != 0) {
            ds.setColor(unit.getTextColor());
        }
        ds.setUnderlineText(false);
    }
}
