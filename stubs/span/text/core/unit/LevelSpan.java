// Stand-in for the span library the app imports as span.text.core (a renamed SimplifySpan):
// unit.LevelSpan, a label: text drawn over a background bitmap.
package span.text.core.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * An image unit sized from the background bitmap, or 0 by 0 when that is null, until setLabelSize
 * changes it. drawOver draws the text centred vertically in the box and shifted right by
 * paddingLeft.
 */
public class LevelSpan extends ImageSpan {

    private final String text;
    private final int textColor;
    private final float textSize;
    private boolean bold;
    private int paddingLeft;

    public LevelSpan(String text, int textColor, float textSize, Bitmap background) {
        super(null, background, background == null ? 0 : background.getWidth(), background == null ? 0 : background.getHeight());
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public LevelSpan setTextBold() {
        bold = true;
        return this;
    }

    public LevelSpan setLabelSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public LevelSpan setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    @Override
    protected void drawOver(Canvas canvas, Rect box, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, box.left + paddingLeft, baseline, textPaint);
    }
}
