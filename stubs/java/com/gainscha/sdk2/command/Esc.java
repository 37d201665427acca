// Stand-in for the Gainscha SDK's com.gainscha.sdk2.command.Esc (a vendor SDK that no registry
// serves): builds an ESC/POS raster image (GS v 0), with only the members this app calls.
package com.gainscha.sdk2.command;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Esc {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Appends the bitmap as one raster image; dark pixels print. */
    public Esc addBitmap(Bitmap bitmap, boolean compress) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00,
                (byte) (rowBytes & 0xFF), (byte) (rowBytes >> 8),
                (byte) (height & 0xFF), (byte) (height >> 8)}, 0, 8);
        for (int row = 0; row < height; row++) {
            byte[] line = new byte[rowBytes];
            for (int col = 0; col < width; col++) {
                if (Tspl.isDark(bitmap.getPixel(col, row))) {
                    line[col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
            out.write(line, 0, rowBytes);
        }
        return this;
    }

    public byte[] getBytes() {
        return out.toByteArray();
    }
}
