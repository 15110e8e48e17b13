// Stand-in for the Flash animation player (com.flashanimation.view) FlashDataParser: playback
// event types, with the obfuscated names the app uses for the callback (j_2) and the event data
// (i_2).
package com.flashanimation.view;

public class FlashDataParser {

    public enum FlashViewEvent {
        START,
        ONELOOPEND
    }

    /** Event data: the animation name and the loops played so far. */
    public static class i_2 {
        public final String animName;
        public final int loops;

        public i_2(String animName, int loops) {
            this.animName = animName;
            this.loops = loops;
        }
    }

    /** Playback event callback. */
    public interface j_2 {
        void onEvent(FlashViewEvent e, i_2 eventObj);
    }
}
