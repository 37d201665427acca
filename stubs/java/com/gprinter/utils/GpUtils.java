// Stand-in for the Gprinter SDK's com.gprinter.utils.GpUtils (a vendor jar that no registry serves):
// only resizeImage, which this app calls.
package com.gprinter.utils;

import android.graphics.Bitmap;

public class GpUtils {

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
