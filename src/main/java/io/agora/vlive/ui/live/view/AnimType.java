/*
 * Enumerates two animation kinds, each with a fixed integer code: SVG 0, MP4 1.
 */
package io.agora.vlive.ui.live.view;

public enum AnimType {
    SVG(0),
    MP4(1);

    private final int type;

    AnimType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
