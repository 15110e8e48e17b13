package com.brivovan.live.love.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.drawable.Drawable;

/** Loads images into views through Glide, skipping views whose activity is gone. */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        if (view != null) {
            loadImage(view.getContext(), view, url, placeholder);
        }
    }

    /** Loads url into view; placeholder (0 for none) shows while loading and on failure. */
    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        if (view == null || !isContextAlive(context)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(view);
    }

    /** Loads a drawable resource; crossFade fades it in. */
    public static void loadResource(ImageView view, int resId, boolean crossFade) {
        if (view == null || !isContextAlive(view.getContext())) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(resId);
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    /** Cancels the view's pending load and frees its image. */
    public static void clear(ImageView view) {
        if (view != null && isContextAlive(view.getContext())) {
            Glide.with(view.getContext()).clear(view);
        }
    }

    /** False for a null context or one whose activity is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /** Draws the view into a bitmap of its size (or the given size when both are positive). */
    public static Bitmap captureView(View view, int width, int height) {
        int w = width > 0 ? width : view.getWidth();
        int h = height > 0 ? height : view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws overlay over background, both scaled to width x height. */
    public static Bitmap blendBitmap(Bitmap background, Bitmap overlay, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(background, null, dst, null);
        canvas.drawBitmap(overlay, null, dst, null);
        return result;
    }
}
