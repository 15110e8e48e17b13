// Stand-in for SVGAPlayer (com.opensource.svgaplayer) SVGACallback: playback events of an
// SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
