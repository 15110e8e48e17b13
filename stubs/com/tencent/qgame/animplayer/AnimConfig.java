// Stand-in for VAP (com.tencent.qgame.animplayer) AnimConfig: the video's size as the player
// reads it.
package com.tencent.qgame.animplayer;

public class AnimConfig {

    private final int width;
    private final int height;

    public AnimConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
