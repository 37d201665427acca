/*
 * Holds a bitmap with its rotation and x, y placement.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;

public class TscBitmapWrap {
    public Bitmap bitmap;
    public int rotation;
    public int x;
    public int y;
}
