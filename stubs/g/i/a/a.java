// Stand-in for an obfuscated file-download library (package g.i.a, names as the app calls them).
// a: one download task: the url is fetched into the path on a background thread; the listener is
// called on the main thread.
package g.i.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * start posts onPending, then copies the response into path on a new thread, making parent
 * folders; an HTTP error status or a null path throws there, so the listener gets d.
 */
public class a {
    private final String url;
    private String path;
    private i_2 listener;

    a(String url) {
        this.url = url;
    }

    public a setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public a t(i_2 listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onPending(this);
            }
        });
        new Thread(() -> {
            Throwable failure = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                failure = e;
            }
            final Throwable error = failure;
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.k(this);
                } else {
                    listener.d(this, error);
                }
            });
        }, "download").start();
    }
}
