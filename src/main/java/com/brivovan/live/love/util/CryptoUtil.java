package com.brivovan.live.love.util;

/**
 * Holder of the app's hidden strings. It decodes none: each value stays as written.
 */
public class CryptoUtil {

    public static String decrypt(String hidden) {
        return hidden;
    }
}
