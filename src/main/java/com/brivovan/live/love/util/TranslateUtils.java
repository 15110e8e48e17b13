/*
 * Walks a text code point by code point and compares the Unicode script of each letter with the
 * script that the device language maps to.
 */
package com.brivovan.live.love.util;

import java.util.Locale;

/** Tells whether a text is written in another script than the user's language uses. */
public class TranslateUtils {

    /**
     * Stops at the first foreign letter: on an English device "hello 你好" turns true at '你' (HAN,
     * not LATIN). Digits, spaces and punctuation are ignored; null or letter-free text gives
     * false.
     */
    public static boolean needTranslate(String text) {
        if (text == null) {
            return false;
        }
        Character.UnicodeScript own = scriptOf(Locale.getDefault().getLanguage());
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            // Stepping by charCount passes over both halves of a surrogate pair, so each character
            // outside the BMP is checked once.
            i += Character.charCount(c);
            if (Character.isLetter(c)) {
                Character.UnicodeScript s = Character.UnicodeScript.of(c);
                // For a HAN language, kana count as the language's own script.
                boolean japanese = own == Character.UnicodeScript.HAN
                        && (s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA);
                if (s != own && !japanese) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Character.UnicodeScript scriptOf(String language) {
        switch (language) {
            case "zh": case "ja": return Character.UnicodeScript.HAN;
            case "ko": return Character.UnicodeScript.HANGUL;
            case "ar": case "fa": case "ur": return Character.UnicodeScript.ARABIC;
            case "ru": case "uk": case "bg": return Character.UnicodeScript.CYRILLIC;
            case "th": return Character.UnicodeScript.THAI;
            case "hi": return Character.UnicodeScript.DEVANAGARI;
            // Any language not listed is treated as Latin-script.
            default: return Character.UnicodeScript.LATIN;
        }
    }
}
