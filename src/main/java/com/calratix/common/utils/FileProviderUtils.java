package com.calratix.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files through the manifest's FileProvider
 * (authority: package name + ".fileprovider"), and the files that downloads are saved to.
 */
public class FileProviderUtils {

    public static Uri providerUri(File file) {
        Context context = AppProvider.getContent();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Where a downloaded app update is saved.
     */
    public static File providerDownloadFile(Context context) {
        return new File(FileManager.getFilePathStr("download"), "app-update.apk");
    }

    /**
     * Where the downloaded voice (speech) engine package is saved.
     */
    public static File providerVoiceEnginFile(Context context) {
        return new File(FileManager.getFilePathStr("download"), "voice-engine.apk");
    }
}
