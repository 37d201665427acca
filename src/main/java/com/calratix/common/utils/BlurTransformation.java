/*
 * Glide bitmap transformation that blurs an image with RenderScript's intrinsic Gaussian blur. The
 * RenderScript context is created once per instance and reused on every transform, while the
 * allocations and the script are created and destroyed within each call.
 */
package com.calratix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private final RenderScript rs;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        rs = RenderScript.create(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A mutable ARGB_8888 copy is blurred in place and the input bitmap is left untouched;
        // outWidth and outHeight are not used.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation
                .createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL,
                        Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; a value outside that
        // range throws.
        script.setRadius(radius);
        script.forEach(output);
        // The result is copied back into the same bitmap that fed the input allocation.
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();

        // The source is not recycled here; Glide owns toTransform and releases it itself
        // once the copy is returned.

        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
