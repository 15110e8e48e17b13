package com.brivovan.live.keep.bqmm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Emoji pictures for unicode emoji code points, as the sticker store shows them in text. Each
 * picture is the emoji drawn from the system font at the size initPhotos sets.
 */
public class UnicodeToEmoji {

    /** Emoji size in dp. */
    private static final int EMOJI_DP = 24;

    private static int emojiPx = EMOJI_DP;

    public static void initPhotos(Context context) {
        emojiPx = Math.round(EMOJI_DP * context.getResources().getDisplayMetrics().density);
    }

    public static class EmojiImageSpan {

        /** A new picture of the emoji, or null for a value that is no code point. */
        public static Drawable getEmojiDrawable(int code) {
            if (!Character.isValidCodePoint(code)) {
                return null;
            }
            String text = new String(Character.toChars(code));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(emojiPx * 0.85f);
            paint.setTextAlign(Paint.Align.CENTER);
            EmojiDrawable drawable = new EmojiDrawable(text, paint);
            drawable.setBounds(0, 0, emojiPx, emojiPx);
            return drawable;
        }
    }

    private static class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint;

        EmojiDrawable(String text, Paint paint) {
            this.text = text;
            this.paint = paint;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return emojiPx;
        }

        @Override
        public int getIntrinsicHeight() {
            return emojiPx;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
