/*
 * Converts between bytes and lower-case hex text: hex writes two digits per byte, and fromHex
 * reads them back, accepting either letter case and ignoring surrounding whitespace.
 */
package com.mt.http.util;

/**
 * Hex text of bytes and back, as the encrypted bodies travel.
 */
public class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String hex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The shift of a negative byte sign-extends, so the mask is needed. For example, byte
            // 0xA7 (-89) shifts to 0xFA, and masking gives 10, which is 'a'; the low nibble gives
            // 7, so the pair is "a7".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(out);
    }

    /** Throws IllegalArgumentException for odd length or a non-hex character. */
    public static byte[] fromHex(String text) {
        // Leading and trailing whitespace is dropped before the length check, so " a7\n" decodes
        // like "a7"; inner spaces still fail as non-hex.
        String s = text.trim();
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit with radix 16 takes 'A'-'F' as well as 'a'-'f' and returns -1 for a
            // character outside base 16, which the check below turns into an exception.
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + s.substring(i * 2, i * 2 + 2));
            }
            // For "a7", hi is 10 and lo is 7, giving 167; the cast stores it as byte -89.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
