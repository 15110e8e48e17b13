// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// StickerItem: a sticker file.
package com.senser.agora.beauty.bean;

public class StickerItem extends SenseFile {
}
