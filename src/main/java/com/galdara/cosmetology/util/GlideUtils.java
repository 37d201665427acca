/*
 * Wraps Glide so that callers load an image by URL or an animated GIF by resource id with one
 * call. Each request is started through Glide.with(context) and ends in the given ImageView.
 */
package com.galdara.cosmetology.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows placeholder while loading and when the url fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // The same drawable serves as both placeholder and error image, so a failed load looks
        // like one that is still loading.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
