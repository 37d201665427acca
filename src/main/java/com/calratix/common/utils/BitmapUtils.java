/*
 * Provides stateless bitmap operations: writing a bitmap to a cache file, rotating it, reducing it
 * to pure black and white, rounding its corners and wrapping it in a drawable. No method changes
 * the input bitmap's pixels, and only rotateBitmap can hand back the input object itself.
 */
package com.calratix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for printing and uploads.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns its path, or null when
     * writing fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The name is the current time in milliseconds, so two saves in the same millisecond write
        // the same file and the later save replaces the earlier one.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logging.e(e.toString());
            return null;
        } finally {
            // Runs after the return value is chosen, so the stream is closed on success and on
            // failure alike; an error while closing is swallowed and does not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A new bitmap turned by the given degrees; 0 gives the bitmap itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any whole turn, such as 360 or -720, skips the copy and returns the same object, so a
        // caller that keeps the result must not recycle the input.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // At 90 degrees a 100x40 bitmap comes back 40x100. Other angles give a larger bounding box
        // with transparent corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Black and white by one grey threshold: pixels darker than threshold turn black, the others
     * (and transparent ones) white. For the label printers, which print dots only.
     */
    public static Bitmap singleThreshold(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int alpha = Color.alpha(p);
            // Uses the 0.299/0.587/0.114 luminance weights. Pure red gives grey 76, which turns
            // black at threshold 128, while pure green gives 149 and turns white.
            int grey = (int) (Color.red(p) * 0.299 + Color.green(p) * 0.587 + Color.blue(p) * 0.114);
            // Any alpha above zero counts as visible, so a faint dark pixel still prints black;
            // threshold 0 makes every pixel white.
            pixels[i] = (alpha > 0 && grey < threshold) ? Color.BLACK : Color.WHITE;
        }
        // Black and white are both opaque, so the result has no transparency left.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap only where the rounded mask was drawn, so the corners stay
        // transparent; the black paint colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Passing the resources makes the drawable scale for the screen density.
     */
    public static Drawable bitmapToDrawble(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
