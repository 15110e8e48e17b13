package com.netease.nim.uikit.common.util.string;

/** String helpers of the IM kit. */
public class StringUtil {

    /** The text without any whitespace; null stays null. */
    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("\\s", "");
    }
}
