package com.brivovan.live.base.ui.view.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a downloaded bubble image into a stretchable background: the image's own nine-patch
 * chunk when it has one, else one that stretches the middle column and row and keeps the edges.
 */
public class BubbleDrawableFactory {

    private static final int NO_COLOR = 0x00000001;

    /** Returns null for a missing or too small bitmap, so callers can fall back to a resource. */
    public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, Rect padding) {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            chunk = centerChunk(bitmap.getWidth(), bitmap.getHeight(), padding == null ? new Rect() : padding);
        }
        return new NinePatchDrawable(res, bitmap, chunk, padding == null ? new Rect() : padding, null);
    }

    private static byte[] centerChunk(int width, int height, Rect padding) {
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        buffer.putInt(width / 2 - 1);
        buffer.putInt(width / 2 + 1);
        buffer.putInt(height / 2 - 1);
        buffer.putInt(height / 2 + 1);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
