// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan):
// unit.ImageSpan, a bitmap of a given size inside the text, with margins.
package span.text.core.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

public class ImageSpan extends SpanText {

    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected int leftMargin;
    protected int rightMargin;
    protected boolean clickable;

    public ImageSpan(Context context, Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public ImageSpan setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public ImageSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public ImageSpan setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Whether a tap on the image counts as a tap on the text view (the view's own listener). */
    public ImageSpan setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append('\uFFFC');
        builder.setSpan(new Box(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Draws over the image (the level text of LevelSpan). */
    protected void drawOver(Canvas canvas, Rect box, Paint paint) {
    }

    /** Reserves width + margins in the line and draws the bitmap, centred when gravity is 2. */
    class Box extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null && gravity != GRAVITY_CENTER) {
                fm.ascent = Math.min(fm.ascent, -height);
                fm.top = Math.min(fm.top, fm.ascent);
            }
            return leftMargin + width + rightMargin;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int left = (int) x + leftMargin;
            int boxTop = gravity == GRAVITY_CENTER ? top + (bottom - top - height) / 2 : y - height;
            Rect box = new Rect(left, boxTop, left + width, boxTop + height);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, box, null);
            }
            drawOver(canvas, box, paint);
        }
    }
}
