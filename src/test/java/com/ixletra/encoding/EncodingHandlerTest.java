/*
 * Builds a QR bitmap and a barcode bitmap with EncodingHandler under Robolectric, and checks that
 * the QR image is square with a black top-left pixel and that the barcode's middle row changes
 * colour at least once.
 */
package com.ixletra.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A QR code and a barcode. */
@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {

    @Test
    public void makesQrCodeAndBarcodeBitmaps() {
        Bitmap qr = EncodingHandler.createQRCode("https://127.0.0.1/table/7", 200);
        // trimmed to the code itself: square, starting with the dark finder pattern
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(Color.BLACK, qr.getPixel(0, 0));

        Bitmap bar = EncodingHandler.encodeBar("6901234567892", 300, 80, false);
        // Row 40 is the middle of the 80-pixel-high barcode; any change between neighbouring
        // pixels along it shows that bars were drawn rather than one flat colour.
        int changes = 0;
        for (int x = 1; x < bar.getWidth(); x++) {
            if (bar.getPixel(x, 40) != bar.getPixel(x - 1, 40)) {
                changes++;
            }
        }
        assertNotEquals(0, changes);
    }
}
