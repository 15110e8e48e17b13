// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// SenseMEEntity: the face-model (ME) file.
package com.senser.agora.beauty.bean;

public class SenseMEEntity extends SenseFile {
}
