/*
 * Writes raw bytes or PNG images into a "pad_log" directory for inspecting print output. The
 * directory is created on demand: under the public Downloads folder when write permission is
 * granted and external storage is mounted, otherwise under the app's internal files directory. I/O
 * errors are printed and swallowed, so callers get no failure signal.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.permissions.PermissionsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrintTestHelper {

    /**
     * mkdirs failure is not checked, so a later write to the returned file can fail inside the
     * callers' catch blocks.
     */
    public static File getOutFile(String fileName) {
        File outDir = getPrintLogDir();
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return new File(outDir, fileName);
    }

    public static void writeFile(String fileName, byte[] data) {
        writeFile(fileName, data, false);
    }

    /**
     * With append false an existing file is overwritten. With append true the bytes are added to
     * its end.
     */
    public static void writeFile(String fileName, byte[] data, boolean append) {
        File outFile = getOutFile(fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outFile, append);
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The stream is closed in finally even when compress fails. Only a missing or unopenable file
     * is caught here.
     */
    public static void writeImage(String fileName, Bitmap bitmap) {
        File outFile = getOutFile(fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static File getPrintLogDir() {
        boolean hasWritePermission = PermissionsHelper.hasWriteSdCardPermission();
        File baseDir = null;
        // Both conditions are required. Without permission or mounted media, the app's internal
        // files directory is used instead.
        if (hasWritePermission && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            baseDir = BaseApplication.getInstance().getFilesDir();
        }
        return new File(baseDir, "pad_log");
    }
}
