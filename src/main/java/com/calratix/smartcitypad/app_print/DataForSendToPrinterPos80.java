package com.calratix.smartcitypad.app_print;

/**
 * ESC/POS command bytes for the 80 mm receipt printers.
 */
public class DataForSendToPrinterPos80 {

    /**
     * ESC @: resets alignment, character size and line spacing to the printer defaults.
     */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * ESC a n: 0 left, 1 centre, 2 right.
     */
    public static byte[] selectAlignment(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    /**
     * GS ! n: width multiple in the high nibble, height multiple in the low nibble (0 = normal).
     */
    public static byte[] selectCharacterSize(int n) {
        return new byte[]{0x1D, 0x21, (byte) n};
    }

    /**
     * ESC 3 n: line spacing of n dots.
     */
    public static byte[] setLineSpacing(int n) {
        return new byte[]{0x1B, 0x33, (byte) n};
    }

    /**
     * LF: prints the buffer and feeds one line.
     */
    public static byte[] printAndFeedLine() {
        return new byte[]{0x0A};
    }

    /**
     * GS V 66 3: feeds the paper to the cutter (plus 3 dots) and cuts it, as EscCommand2.cut does.
     */
    public static byte[] selectCutPagerModerAndCutPager() {
        return new byte[]{0x1D, 0x56, 0x42, 0x03};
    }
}
