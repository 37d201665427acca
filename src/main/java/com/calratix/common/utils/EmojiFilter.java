/*
 * Reports true at the first char outside an allowed set; null or empty text gives false.
 */
package com.calratix.common.utils;

/**
 * Tells whether text holds emoji (characters outside the ranges ordinary text uses).
 */
public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char c = source.charAt(i);
            if (!isNotEmojiCharacter(c)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmojiCharacter(char c) {
        // Surrogate halves fail every range, so any character beyond the Basic Multilingual Plane
        // counts as emoji, as does 0x2600–0x27BF.
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF) && !(c >= 0x2600 && c <= 0x27BF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
    }
}
