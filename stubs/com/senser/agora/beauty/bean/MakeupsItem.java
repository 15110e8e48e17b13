// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// MakeupsItem: a makeup package.
package com.senser.agora.beauty.bean;

public class MakeupsItem extends SenseFile {
}
