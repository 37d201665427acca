// Stand-in for the Gainscha SDK's com.gainscha.sdk2.command.Tspl (a vendor SDK that no registry
// serves): builds TSPL BITMAP and TEXT commands, with only the members this app calls.
package com.gainscha.sdk2.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class Tspl {

    public enum BITMAP_MODE { OVERWRITE, OR, XOR }

    private static final Charset GB18030 = Charset.forName("GB18030");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Prints the bitmap, scaled to width dots, at x,y (TSPL BITMAP: a set bit is white). */
    public Tspl addBitmap(int x, int y, Bitmap bitmap, int width, BITMAP_MODE mode, boolean compress) {
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int rowBytes = (width + 7) / 8;
        write("BITMAP " + x + "," + y + "," + rowBytes + "," + height + "," + mode.ordinal() + ",");
        for (int row = 0; row < height; row++) {
            byte[] line = new byte[rowBytes];
            for (int col = 0; col < rowBytes * 8; col++) {
                boolean dark = col < width && isDark(scaled.getPixel(col, row));
                if (!dark) {
                    line[col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
            out.write(line, 0, rowBytes);
        }
        write("\r\n");
        return this;
    }

    public Tspl addText(int x, int y, String font, int rotation, int xMultiple, int yMultiple, String text) {
        write("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiple + "," + yMultiple
                + ",\"" + text + "\"\r\n");
        return this;
    }

    public byte[] getBytes() {
        return out.toByteArray();
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(GB18030);
        out.write(bytes, 0, bytes.length);
    }

    static boolean isDark(int pixel) {
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return Color.alpha(pixel) > 127 && gray < 128;
    }
}
