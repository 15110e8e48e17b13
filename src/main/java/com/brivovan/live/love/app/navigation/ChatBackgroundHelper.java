/*
 * Puts a chat background into an ImageView, clears it when there is no URL, and returns the URL it
 * settled on.
 */
package com.brivovan.live.love.app.navigation;

import android.text.TextUtils;
import android.widget.ImageView;

import com.brivovan.live.love.util.ImageLoader;

/** Shows a chat's background picture; returns the URL shown (null when none). */
public class ChatBackgroundHelper {
    public interface OnDownloadListener {
        void onDownloadEnd(boolean success);
    }

    public static String loadChatBackground(ImageView view, String sessionId, String url, boolean download, OnDownloadListener listener) {
        // A null view returns null before anything else, so the listener is not called.
        if (view == null) return null;
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return null;
        }
        // When download is requested and a listener is present, the listener hears success at once
        // and nothing is loaded into the view here. Without a listener, the image is loaded.
        if (download && listener != null) {
            listener.onDownloadEnd(true);
            return url;
        }
        ImageLoader.loadImage(view, url);
        return url;
    }
}
