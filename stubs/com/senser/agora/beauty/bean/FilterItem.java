// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
// FilterItem: a filter file.
package com.senser.agora.beauty.bean;

public class FilterItem extends SenseFile {
}
