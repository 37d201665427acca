package com.calratix.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class FileManager {

    /**
     * The path of the folder dirName under the app's external files folder (its internal files
     * folder when no external storage is there), created if missing.
     */
    public static String getFilePathStr(String dirName) {
        Context context = AppProvider.getContent();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
