// Stand-in for SVGAPlayer (com.opensource.svgaplayer) SVGAParser: loads an animation file from a
// URL or a stream on a worker thread and answers on the main thread through ParseCompletion
// (onError when it can't be read). The file is kept as bytes, not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, while the real SVGAParser uses it for reading assets and for
     * its file cache.
     */
    public SVGAParser(Context context) {
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                complete(url.toString(), read(in), callback);
            } catch (IOException | RuntimeException e) {
                mainHandler.post(callback::onError);
            }
        }, "SVGAParser").start();
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        new Thread(() -> {
            try {
                complete(cacheKey, read(inputStream), callback);
            } catch (IOException | RuntimeException e) {
                mainHandler.post(callback::onError);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "SVGAParser").start();
    }

    private void complete(String cacheKey, byte[] data, ParseCompletion callback) {
        SVGAVideoEntity entity = new SVGAVideoEntity(cacheKey, data);
        mainHandler.post(() -> callback.onComplete(entity));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        if (out.size() == 0) {
            throw new IOException("empty animation file");
        }
        return out.toByteArray();
    }
}
