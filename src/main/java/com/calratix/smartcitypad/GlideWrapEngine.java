/*
 * Supplies the image engine through which the EasyPhotos album picker draws its images. Every call
 * is handed to Glide, and getInstance hands out the one shared instance.
 */
package com.calratix.smartcitypad;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The EasyPhotos image engine of the app's album pickers, backed by Glide. One shared instance.
 */
public class GlideWrapEngine implements ImageEngine {

    private static GlideWrapEngine instance;

    private GlideWrapEngine() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GlideWrapEngine getInstance() {
        if (instance == null) {
            instance = new GlideWrapEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap decodes the GIF as a still image instead of animating it.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // submit().get() blocks the calling thread until the width-by-height bitmap is ready, and
        // it throws if loading fails.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
