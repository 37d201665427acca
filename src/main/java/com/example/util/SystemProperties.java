package com.example.util;

/**
 * Text helper of the io module; its callers only use decode.
 */
public class SystemProperties {

    /**
     * The module's texts are kept hidden at the call sites; the text passed in is returned as is.
     */
    public static String decode(String str) {
        return str;
    }
}
