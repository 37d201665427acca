/*
 * Turns text into digit strings. getAscii writes each char as its decimal code padded to three
 * digits, e.g. "A1" becomes "065049". getAreaCode first widens the text to full-width chars,
 * encodes it as GBK and writes each byte's offset from 0xA0 as two digits.
 */
package com.calratix.smartcitypad.market_print;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * description:常用方法
 */
public class WordCode {
    private static String convert2DoubleByte(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 32) { // 单字节空格
                chars[i] = (char) 12288;
            } else if (chars[i] < 127) {
                // Shifts chars below 127 into the full-width block, e.g. 'A' (65) becomes 65313.
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    public static String getAscii(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (char c : chars) {
            builder.append(String.format(Locale.getDefault(), "%03d", (int) c));
        }
        return builder.toString();
    }

    public static String getAreaCode(String str) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        byte[] bts = convert2DoubleByte(str).getBytes("gbk");
        for (byte bt : bts) {
            // The subtraction is narrowed back to byte. Byte 0xB0 gives 16 and 0xA3 gives 3,
            // written "03"; a negative result throws.
            byte value = (byte) (bt - 0xA0);
            if (value < 0) throw new UnsupportedEncodingException();
            if (value < 10)
                builder.append(0);
            builder.append(value);
        }
        return builder.toString();
    }
}
