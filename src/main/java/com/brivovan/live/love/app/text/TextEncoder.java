package com.brivovan.live.love.app.text;

/** Masks a chat text sent as a reply-to-read message: the first character stays, the rest is '*'. */
public class TextEncoder {
    public static String encode(String text) {
        if (text == null || text.length() < 2) return text;
        StringBuilder sb = new StringBuilder(text.length()).append(text.charAt(0));
        for (int i = 1; i < text.length(); i++) sb.append(Character.isWhitespace(text.charAt(i)) ? text.charAt(i) : '*');
        return sb.toString();
    }
}
