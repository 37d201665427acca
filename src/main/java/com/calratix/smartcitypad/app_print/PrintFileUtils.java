/*
 * Static helpers that read app assets as bytes or UTF-8 text, and write bytes or strings to a file
 * in the app's private files directory. They use the application instance as context. Each one
 * logs an IOException and returns null instead of throwing.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.calratix.common.base.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrintFileUtils {
    /**
     * Asset 加载字节流
     */
    public static byte[] loadAssetsFile(String path) {
        Context context = BaseApplication.getInstance();
        // try-with-resources closes the asset stream whether the read succeeds or fails.
        try (InputStream stream = context.getAssets().open(path)) {
            return IOUtils.readStreamAsBytesArray(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asset 加载文本
     */
    public static String loadAssetsFile2String(String path) {
        Context context = BaseApplication.getInstance();
        try (InputStream stream = context.getAssets().open(path)) {
            return IOUtils.readStreamAsString(stream, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 写入指定File 中
     */
    public static File writeFile2Files(String filename, byte[] content) {
        Context context = BaseApplication.getInstance();
        FileOutputStream fileOutputStream = null;
        // An existing file with the same name is overwritten from the start, since
        // FileOutputStream is opened without append.
        File file = new File(context.getFilesDir(), filename);
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content);
            fileOutputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                IOUtils.safeClose(fileOutputStream);
            }
        }
        return null;
    }

    /**
     * 写入指定File 中
     */
    public static File writeFile2Files(String filename, String content) {
        // getBytes() uses the platform default charset, which on Android is UTF-8.
        return writeFile2Files(filename, content.getBytes());
    }
}
