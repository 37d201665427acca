// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served by any registry), written from this app's calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/**
 * Settings of one album request; start() opens the system picker through EasyPhotosActivity,
 * which answers the request code with the EasyPhotos.RESULT_PHOTOS extra.
 */
public class AlbumBuilder {
    private final Activity activity;
    private final boolean showCamera;
    private String fileProviderAuthority;
    private int count = 1;
    private boolean gif = true;
    private boolean onlyVideo;

    public AlbumBuilder(Activity activity, boolean showCamera) {
        this.activity = activity;
        this.showCamera = showCamera;
    }

    /** The FileProvider authority the camera writes its photo through. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /** The most files that can be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** The album's "clear" menu; the system picker has none, so this changes nothing. */
    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    /** Whether GIF pictures can be picked. */
    public AlbumBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /** Offer videos only, instead of pictures. */
    public AlbumBuilder onlyVideo() {
        onlyVideo = true;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        intent.putExtra(EasyPhotosActivity.EXTRA_GIF, gif);
        intent.putExtra(EasyPhotosActivity.EXTRA_ONLY_VIDEO, onlyVideo);
        intent.putExtra(EasyPhotosActivity.EXTRA_CAMERA, showCamera);
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }
}
