// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served by any registry), written from this app's calls.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The image loader an album uses for its thumbnails and previews (the app gives a Glide-backed one).
 */
public interface ImageEngine {
    /** Loads a still picture into the view. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);

    /** Loads the first frame of a GIF into the view, as a still picture. */
    void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView);

    /** Loads a GIF into the view, animated. */
    void loadGif(Context context, Uri gifUri, ImageView imageView);

    /** Returns the picture decoded at the given size (blocking; call off the main thread). */
    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception;
}
