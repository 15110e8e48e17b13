// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
package com.senser.agora.beauty.bean;

public enum StickerState {
    NORMAL_STATE, DONE_STATE
}
