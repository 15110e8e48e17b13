/*
 * Maps each live style to its integer code; the codes 1, 2 and 4 are distinct powers of two.
 */
package io.agora.vlive.ui.live.view;

/**
 * 1:视频
 * 2:音频
 * 4: 视频直播
 */
public enum LiveStyle {
    VIDEO(1),
    AUDIO(2),
    VIDEO_LIVE(4);

    private final int type;

    LiveStyle(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
