// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served by any registry), written from this app's calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Result extra: ArrayList of {@link com.huantansheng.easyphotos.models.album.entity.Photo}. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * @param isShowCamera also offer taking a new photo
     * @param useWidth     whether the album reads each picture's size (not read by this stand-in)
     * @param imageEngine  the loader for thumbnails (the system picker draws its own)
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera);
    }
}
