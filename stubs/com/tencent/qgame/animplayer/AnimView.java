// Stand-in for VAP (com.tencent.qgame.animplayer) AnimView: the MP4 alpha-video player view.
// Plain stand-in (no decoder or renderer): a readable file "plays" for PLAY_MS with start and
// complete events; a missing file reports onFailed.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;

public class AnimView extends FrameLayout {

    static final long PLAY_MS = 1000;
    static final int FILE_ERROR = 10007;

    private IAnimListener listener;
    private boolean running;
    private final Runnable complete = () -> {
        running = false;
        if (listener != null) {
            listener.onVideoComplete();
            listener.onVideoDestroy();
        }
    };

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void startPlay(File file) {
        if (file == null || !file.canRead()) {
            if (listener != null) {
                listener.onFailed(FILE_ERROR, "file can't read");
            }
            return;
        }
        removeCallbacks(complete);
        running = true;
        if (listener != null) {
            listener.onVideoStart();
        }
        postDelayed(complete, PLAY_MS);
    }

    public boolean isRunning() {
        return running;
    }
}
