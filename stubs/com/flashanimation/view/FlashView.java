// Stand-in for the Flash animation player (com.flashanimation.view) FlashView, a frame-animation
// renderer. Plain stand-in (draws nothing): a loaded animation "plays" loops of LOOP_MS and
// reports START and ONELOOPEND on the main thread. The app calls its obfuscated names: k(name,
// dir) loads, h(name, loopTimes) plays (0: until stopped), f() is playing, l() stops, b() drops
// the loaded animation.
package com.flashanimation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class FlashView extends View {

    static final long LOOP_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile String loadedName;
    private volatile boolean playing;
    private FlashDataParser.j_2 eventCallback;

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventCallback(FlashDataParser.j_2 callback) {
        eventCallback = callback;
    }

    /** Loads the animation name from the assets folder dir. */
    public boolean k(String name, String dir) {
        loadedName = name;
        return true;
    }

    /** Plays the loaded animation name loopTimes times (0: until l()). */
    public void h(final String name, final int loopTimes) {
        if (name == null || !name.equals(loadedName)) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        playing = true;
        handler.post(() -> {
            event(FlashDataParser.FlashViewEvent.START, name, 0);
            handler.postDelayed(new Runnable() {
                int loops;

                @Override
                public void run() {
                    if (!playing) {
                        return;
                    }
                    loops++;
                    if (loopTimes > 0 && loops >= loopTimes) {
                        playing = false;
                    } else {
                        handler.postDelayed(this, LOOP_MS);
                    }
                    event(FlashDataParser.FlashViewEvent.ONELOOPEND, name, loops);
                }
            }, LOOP_MS);
        });
    }

    private void event(FlashDataParser.FlashViewEvent e, String name, int loops) {
        if (eventCallback != null) {
            eventCallback.onEvent(e, new FlashDataParser.i_2(name, loops));
        }
    }

    /** Is playing. */
    public boolean f() {
        return playing;
    }

    /** Stops. */
    public void l() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Drops the loaded animation. */
    public void b() {
        l();
        loadedName = null;
    }
}
