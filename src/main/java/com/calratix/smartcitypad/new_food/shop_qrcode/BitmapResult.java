/*
 * Pairs a generated QR bitmap with the cache key it was requested under.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.graphics.Bitmap;

public class BitmapResult {
    public String key;
    public Bitmap bitmap;
}
