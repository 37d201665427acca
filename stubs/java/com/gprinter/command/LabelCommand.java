// Stand-in for the Gprinter SDK's com.gprinter.command.LabelCommand (a vendor jar that no registry
// serves): builds TSPL label commands, with only the members this app calls.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {

    public enum SPEED { SPEED1DIV5, SPEED2, SPEED3, SPEED4, SPEED5 }

    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL, MIRROR }

    public enum RESPONSE_MODE { ON, OFF, BATCH }

    private static final Charset GB18030 = Charset.forName("GB18030");
    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addUserCommand(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addUserCommand(String text) {
        addUserCommand(text.getBytes(GB18030));
    }

    public void addSize(int width, int height) {
        addUserCommand("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        addUserCommand("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addSpeed(SPEED speed) {
        String value = speed == SPEED.SPEED1DIV5 ? "1.5" : speed.name().substring(5);
        addUserCommand("SPEED " + value + "\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addUserCommand("DIRECTION " + direction.ordinal() + "," + mirror.ordinal() + "\r\n");
    }

    public void addTear(RESPONSE_MODE mode) {
        addUserCommand("SET TEAR " + mode.name() + "\r\n");
    }

    public void addReference(int x, int y) {
        addUserCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addCls() {
        addUserCommand("CLS\r\n");
    }

    public void addPrint(int sets) {
        addUserCommand("PRINT " + sets + "\r\n");
    }

    public void addPrint(int sets, int copies) {
        addUserCommand("PRINT " + sets + "," + copies + "\r\n");
    }

    /** Stores the bitmap, scaled to width dots, in the printer's memory as a 1-bit BMP file. */
    public void downloadBMP(Bitmap bitmap, String fileName, int width) {
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        byte[] bmp = monochromeBmp(scaled);
        addUserCommand("DOWNLOAD \"" + fileName + "\"," + bmp.length + ",");
        addUserCommand(bmp);
        addUserCommand("\r\n");
    }

    public void putbmp(String fileName, int x, int y) {
        addUserCommand("PUTBMP " + x + "," + y + ",\"" + fileName + "\"\r\n");
    }

    private static byte[] monochromeBmp(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = ((width + 31) / 32) * 4;
        int imageSize = rowBytes * height;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLe(out, 'B' | ('M' << 8), 2);
        writeLe(out, 62 + imageSize, 4);
        writeLe(out, 0, 4);
        writeLe(out, 62, 4);
        writeLe(out, 40, 4);
        writeLe(out, width, 4);
        writeLe(out, height, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 0, 4);
        writeLe(out, imageSize, 4);
        writeLe(out, 0, 16);
        writeLe(out, 0x000000, 4);
        writeLe(out, 0xFFFFFF, 4);
        for (int y = height - 1; y >= 0; y--) {
            byte[] row = new byte[rowBytes];
            for (int x = 0; x < width; x++) {
                if (!isDark(bitmap.getPixel(x, y))) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            out.write(row, 0, rowBytes);
        }
        return out.toByteArray();
    }

    static boolean isDark(int pixel) {
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return Color.alpha(pixel) > 127 && gray < 128;
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(i < 4 ? (value >> (8 * i)) & 0xFF : 0);
        }
    }
}
