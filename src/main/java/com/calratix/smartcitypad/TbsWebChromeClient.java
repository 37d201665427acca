/*
 * Lets pages in the Tencent X5 WebView pick one image through a photo album. When the page opens a
 * file input, onShowFileChooser keeps the page's callback in fileChoseCallback and asks for camera
 * and storage permissions. If they are granted, it opens the EasyPhotos album under request code
 * 1201. The host activity must forward its onActivityResult here, which turns the chosen photo
 * path into a FileProvider Uri and hands it to the page. Each path that answers the callback also
 * clears it.
 */
package com.calratix.smartcitypad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.utils.FileProviderUtils;
import com.calratix.common.utils.ToastUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TbsWebChromeClient extends WebChromeClient {
    /**
     * Serves as the context for the album and, only when it is a FragmentActivity, as the owner
     * for RxPermissions; any other Activity type never gets the album opened.
     */
    private final Activity mContext;
    /**
     * Holds the page's pending callback between onShowFileChooser and onActivityResult; null means
     * nothing is waiting, so onActivityResult then ignores the result.
     */
    private ValueCallback<Uri[]> fileChoseCallback;

    /**
     * Sent when the album starts and checked on return; while a callback is pending, a result with
     * any other code answers the page with null.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 1201;

    public TbsWebChromeClient(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        fileChoseCallback = valueCallback;
        openImageChooserActivity();
        // Returning true tells the WebView that this client will answer the callback itself.
        return true;
    }

    private void openImageChooserActivity() {
        if (mContext instanceof FragmentActivity) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
            // RxPermissions emits one Boolean, true only if all three permissions are granted.
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new ObservableAdapter<Boolean>() {
                @Override
                public void onNext(Boolean permission_succeed) {
                    if (permission_succeed) {
                        startPhoto();
                    } else {
                        ToastUitl.showShort("获取权限失败!");
                        // Null tells the page no file was picked, and clearing the field marks no
                        // request pending.
                        fileChoseCallback.onReceiveValue(null);
                        fileChoseCallback = null;
                    }
                }
            });
        }
    }

    public void startPhoto() {
        // Built from the package name, so a package a.b gives a.b.fileprovider for the album's
        // camera captures.
        String authority = mContext.getPackageName() + ".fileprovider";
        EasyPhotos.createAlbum(mContext,
                true,
                false,
                GlideWrapEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据，指定Glide为图片加载引擎
                .setFileProviderAuthority(authority)
                .setCount(1)//参数说明：最大选择图片数量
                .setCleanMenu(false)
                .setGif(false)
                .start(CHOOSE_FILE_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileChoseCallback == null) {
            return;
        }
        if (requestCode == CHOOSE_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // EasyPhotos returns the selection under this key; with setCount(1) the list holds at
            // most one photo.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<String> pathList = CollectionCompat.map(photos, new MapExpressionAdapter<String, Photo>() {
                @Override
                public String map(Photo photo) {
                    return photo.path;
                }
            });
            if (pathList.isEmpty()) {
                fileChoseCallback.onReceiveValue(null);
                fileChoseCallback = null;
                return;
            }
            // Only the first path is used, which matches the single-photo limit set in startPhoto.
            String path = pathList.get(0);
            Uri uri = FileProviderUtils.providerUri(new File(path));
            fileChoseCallback.onReceiveValue(new Uri[]{uri});
        } else {
            fileChoseCallback.onReceiveValue(null);
        }
        // Cleared after every delivery, so a later result stops at the null check above.
        fileChoseCallback = null;
    }
}
