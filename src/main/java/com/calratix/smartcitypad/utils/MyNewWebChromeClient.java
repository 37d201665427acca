/*
 * Answers WebView file-chooser requests by letting the user pick one image from an album and
 * handing its content Uri back to the page. onShowFileChooser stores the WebView's callback,
 * requests camera and storage permissions, and on grant opens the album with request code 1201.
 * The hosting activity must forward its onActivityResult here so the chosen photo can be
 * delivered. The stored callback is the only shared state. Every branch that answers it with a
 * value or null also clears it. When the context is not a FragmentActivity, no picker opens and
 * the callback gets no answer from this class.
 */
package com.calratix.smartcitypad.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.utils.FileProviderUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.GlideWrapEngine;

import java.io.File;
import java.util.List;

public class MyNewWebChromeClient extends WebChromeClient {
    private final Activity mContext;

    public MyNewWebChromeClient(Activity context) {
        this.mContext = context;
    }

    /**
     * Holds the WebView's pending callback between opening the picker and receiving the activity
     * result. It is null when no request is pending.
     */
    private ValueCallback<Uri[]> fileChoseCallback;

    private static final int CHOOSE_FILE_REQUEST_CODE = 1201;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.fileChoseCallback = filePathCallback;
        openImageChooserActivity();
        // Returning true takes ownership of the callback, and WebView expects it to be answered
        // later with a Uri array or null.
        return true;
    }

    private void openImageChooserActivity() {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            // RxPermissions emits a single true only when all three permissions are granted, so a
            // partial grant takes the failure branch.
            new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new ObservableAdapter<Boolean>() {
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                startPhoto();

                            } else {
                                ToastUitl.showShort("获取权限失败!");
                                if (fileChoseCallback != null) {
                                    // Null tells WebView the choice was cancelled. Clearing the
                                    // field afterwards keeps it from being answered twice.
                                    fileChoseCallback.onReceiveValue(null);
                                    fileChoseCallback = null;
                                }
                            }
                        }
                    });
        }
    }

    public void startPhoto() {
        // The provider authority is the package name plus a suffix; package a.b gives
        // a.b.fileprovider.
        String fp = mContext.getPackageName() + ".fileprovider";
        // setCount(1) limits the album to one photo, which is why onActivityResult reads only the
        // first path.
        EasyPhotos.createAlbum(mContext, true, false, GlideWrapEngine.getInstance())
                .setFileProviderAuthority(fp)
                .setCount(1)
                .setCleanMenu(false)
                .setGif(false)
                .start(CHOOSE_FILE_REQUEST_CODE);// 申请回调
    }

    /**
     * 处理文件选择
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Without a pending request, every result is ignored, including results meant for other
        // screens of the activity.
        if (fileChoseCallback == null) return;

        // A different request code, a cancelled picker or missing data all answer the pending
        // callback with null. This includes an unrelated result arriving while the chooser is
        // pending.
        if (requestCode != CHOOSE_FILE_REQUEST_CODE || resultCode != Activity.RESULT_OK || intent == null) {
            fileChoseCallback.onReceiveValue(null);
            fileChoseCallback = null;
            return;
        }

        // 回调图片本地文件地址list
        List<String> resultPhotos =
                CollectionCompat.map(intent.<Photo>getParcelableArrayListExtra("keyOfEasyPhotosResult"),
                        new MapExpressionAdapter<String, Photo>() {
                            @Override
                            public String map(Photo r) {
                                return r.path;
                            }
                        });
        // An empty selection is treated like a cancel.
        if (resultPhotos.isEmpty()) {
            fileChoseCallback.onReceiveValue(null);
        } else {
            try {
                String imagePath = resultPhotos.get(0);
                // The local file path is turned into a content Uri so the WebView can read the
                // file. The conversion may throw, in which case the exception is printed.
                Uri uri = FileProviderUtils.providerUri(new File(imagePath));
                fileChoseCallback.onReceiveValue(new Uri[]{uri});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing here means a later result with no new chooser request stops at the early
        // return.
        this.fileChoseCallback = null;
    }
}
