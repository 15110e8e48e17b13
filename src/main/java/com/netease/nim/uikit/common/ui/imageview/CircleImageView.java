/*
 * Draws an ImageView's content clipped to a circle centred in the view, then optionally strokes a
 * ring around it. The setters only store a value and invalidate, and onDraw does all the geometry,
 * taking the radius from the shorter side. With overlay on, the image keeps the full radius and
 * the ring covers its edge; otherwise the image radius is reduced by the border width.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle, with a ring around it in the border colour. The ring is drawn inside
 * the circle when it overlays the image, else the image shrinks to leave room for it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderOverlay(boolean overlay) {
        borderOverlay = overlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100×80 view gives centre (50,40) and radius 40. With a 4 px border and no
        // overlay the image is clipped to 36, and the ring is stroked at 38, so it spans 36 to 40.
        float radius = Math.min(cx, cy);
        float imageRadius = borderOverlay ? radius : radius - borderWidth;
        clip.reset();
        clip.addCircle(cx, cy, Math.max(imageRadius, 0), Path.Direction.CW);
        // Save and restore confine the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // No ring is drawn while the width is 0 or the colour is fully transparent, which is the
        // default.
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
