// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// A sticker offered to the user, with its download state.
package com.senser.agora.beauty.bean;

public class StickBean extends SenseFile {
    private StickerState state = StickerState.NORMAL_STATE;

    public StickerState getState() {
        return state;
    }

    public void setState(StickerState state) {
        this.state = state;
    }
}
