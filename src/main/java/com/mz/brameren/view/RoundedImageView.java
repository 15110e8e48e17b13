/*
 * Draws its drawable clipped to a rounded rectangle by compositing it with a mask bitmap.
 * onMeasure keeps bounds in step with the view size and rebuilds the mask whenever the measured
 * size changes. onDraw paints the drawable into an offscreen layer, then draws the mask over it in
 * DST_IN mode, so only pixels under the opaque round rect survive. Corner radii come from the
 * luck_roundWidth and luck_roundHeight attributes, defaulting to 10dp, and can be replaced later
 * through setRoundValue, which also rebuilds the mask.
 */
package com.mz.brameren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brameren.LuckyStyleable;

/**
 * ImageView that clips its drawable to a rounded rectangle.
 */

public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
    private Paint paint = new Paint();
    /**
     * DST_IN keeps the already drawn image only where the mask is opaque, scaled by the mask's
     * alpha.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private int roundWidth;
    private int roundHeight;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Stays null until the first positive measure, and again if allocation runs out of memory;
     * onDraw draws nothing while it is null.
     */
    private Bitmap maskBitmap = null;
    /**
     * Kept equal to the full measured size, so the mask is stretched to cover the whole view.
     */
    private RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LuckyStyleable.luck_RoundedImageView,
                defStyle, 0);
        // 10dp is converted to pixels for the current display, e.g. 30px on a density of 3.0.
        int defaultRoundWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        roundWidth = typedArray.getDimensionPixelSize(LuckyStyleable.luck_RoundedImageView_luck_roundWidth,
                defaultRoundWidth);
        int defaultRoundHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        roundHeight = typedArray.getDimensionPixelSize(
                LuckyStyleable.luck_RoundedImageView_luck_roundHeight, defaultRoundHeight);
        typedArray.recycle();
    }

    private void createMask(int width, int height) {
        // The previous mask is released before allocating a new one, so at most one mask bitmap is
        // held at a time.
        if ((maskBitmap != null) && (!maskBitmap.isRecycled())) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        try {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(Color.TRANSPARENT);
            RectF bounds = new RectF(0, 0, width, height);
            // The round rect is drawn with the shared paint, whose xfermode is null outside
            // onDraw, giving opaque rounded pixels with transparent corners.
            canvas.drawRoundRect(bounds, roundWidth, roundHeight, paint);
        } catch (OutOfMemoryError localOutOfMemoryError) {
        }
    }

    private void initPaint() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        // Without a mask, for instance before the first measure, the view draws nothing at all
        // rather than an unclipped image.
        if (maskBitmap == null) {
            return;
        }
        int saveCount;
        if (Build.VERSION.SDK_INT >= 28) {
            saveCount = android.graphics.Canvas.ALL_SAVE_FLAG;
        } else {
            saveCount = 0;
        }
        // The offscreen layer confines DST_IN to this image, so whatever lies beneath the view is
        // not cut away by the mask.
        int layer = canvas
                .saveLayer(0.0F, 0.0F, getWidth(), getHeight(), (Paint) null, saveCount);
        canvas.save();

        // Applying the image matrix keeps the drawable's scale type placement, while the mask
        // stays in unscaled view coordinates.
        Matrix imageMatrix = getImageMatrix();
        if (imageMatrix != null) {
            canvas.concat(imageMatrix);
        }
        drawable.draw(canvas);
        canvas.restore();
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, null, bounds, paint);
        // The xfermode is cleared again so that later drawing with the same paint, such as a mask
        // rebuild, is not composited.
        paint.setXfermode(null);
        // Restoring to the layer merges the masked result back onto the real canvas.
        canvas.restoreToCount(layer);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0.0F, 0.0F, getMeasuredWidth(), getMeasuredHeight());
        // The mask is rebuilt only when the size changes and both sides are positive; e.g. a first
        // measure of 200×100 creates a 200×100 mask.
        if ((measuredWidth != getMeasuredWidth()) || (measuredHeight != getMeasuredHeight())) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            if ((measuredWidth > 0) && (measuredHeight > 0)) {
                createMask(measuredWidth, measuredHeight);
            }
        }
    }

    /**
     * Both radii get the same value, so one call always gives circular corners of that radius.
     */
    public void setRoundValue(int paramInt) {
        this.roundWidth = paramInt;
        this.roundHeight = paramInt;
        // The mask holds the corner radius, so it has to be rebuilt.
        if ((measuredWidth > 0) && (measuredHeight > 0)) {
            createMask(measuredWidth, measuredHeight);
        }
        invalidate();
    }
}
