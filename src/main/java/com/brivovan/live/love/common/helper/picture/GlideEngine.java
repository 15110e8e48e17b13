/*
 * Adapts the picture selector's ImageEngine to the app's ImageLoader. Each of the four load
 * methods ends in the same ImageLoader.loadImage(context, imageView, url, 0) call, so long-image,
 * folder and grid loads behave like a plain load.
 */
package com.brivovan.live.love.common.helper.picture;

import android.content.Context;
import android.widget.ImageView;

import com.brivovan.live.love.util.ImageLoader;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture selector's image loader (it takes no picture without one): each picture through the
 * app's ImageLoader (Glide).
 */
public class GlideEngine implements ImageEngine {
    /**
     * A single shared instance, which PictureHelper hands to the selector builders it creates.
     */
    static final GlideEngine INSTANCE = new GlideEngine();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // The trailing 0 is passed to ImageLoader as is.
        ImageLoader.loadImage(context, imageView, url, 0);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // The five-argument form funnels into the three-argument form above.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers take the same path as full pictures.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails load at the same call as full pictures.
        loadImage(context, url, imageView);
    }
}
