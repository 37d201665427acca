package com.example.io;

/**
 * Text helper of the io module; its callers only use decode.
 */
final class BluetoothCtrl {

    private BluetoothCtrl() {
    }

    /**
     * The module's texts are kept hidden at the call sites; the text passed in is returned as is.
     */
    static String decode(String str) {
        return str;
    }
}
