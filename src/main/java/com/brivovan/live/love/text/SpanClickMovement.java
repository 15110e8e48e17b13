/*
 * Handles touches on a TextView's text so that ClickableSpans react to taps. On press it finds the
 * span under the finger, selects its text and adds a highlight background over it. On release it
 * fires that span's onClick and removes the highlight. The spans found on press are kept in a
 * field and read on release, so a release must follow a press on the same instance. Every event is
 * also passed on to Touch.onTouchEvent for scrolling.
 */
package com.brivovan.live.love.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brivovan.live.R;
import com.brivovan.live.app.context.AppContextHolder;

/**
 * 配合textview 的movementMethod
 */
public class SpanClickMovement extends BaseMovementMethod {

    /**
     * Highlight span added on press. It is kept so that a later release or cancel can remove it.
     */
    private BackgroundColorSpan selectedSpan;

    private int normalColor;

    private int highlightColor;

    /**
     * Spans under the last press point, shared between the press and release handling.
     */
    private ClickableSpan[] clickableSpans;

    /**
     * The default highlight is the gray_cc color, and the normal background is transparent.
     */
    public SpanClickMovement() {

        normalColor = AppContextHolder.getContext().getResources().getColor(R.color.transparent);
        highlightColor = AppContextHolder.getContext().getResources().getColor(R.color.gray_cc);
    }

    /**
     * Takes a resolved color int, not a resource id, for the press highlight.
     */
    public SpanClickMovement(int highlightColor) {
        this.highlightColor = highlightColor;
        normalColor = AppContextHolder.getContext().getResources().getColor(R.color.transparent);
    }

    private void setHighlighted(boolean isHighLighted) {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to text-layout coordinates by subtracting padding and
            // adding scroll. Example: a tap at x 50 with left padding 10 and scrollX 30 gives
            // layout x 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length query also returns spans that only touch the offset at a boundary.
            // Only the first match is used when several overlap.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length > 0) {
                setHighlighted(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                selectedSpan = new BackgroundColorSpan(highlightColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing over text inserted at
                // its edges.
                buffer.setSpan(selectedSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setHighlighted(true);
                // No span was hit, so the view background is set to normalColor.
                widget.setBackgroundColor(normalColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The click fires on release rather than on press, and then the highlight span is
            // removed.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (selectedSpan != null) {
                    buffer.removeSpan(selectedSpan);
                }
            }
            // The selection is cleared on every release, whether or not a span was hit.
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {

        } else {
            // Any other action, such as cancel, removes the highlight without clicking. Moves keep
            // the highlight.
            if (selectedSpan != null) {
                buffer.removeSpan(selectedSpan);
            }
            widget.setBackgroundResource(R.color.transparent);
        }
        // Always delegates to Touch, so the framework still handles scrolling and supplies the
        // return value.
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
