/*
 * Reads a text asset as UTF-8 and keeps it in a static map keyed by asset path, so later calls for
 * the same path return the cached string without opening the asset again.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.calratix.common.base.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PrintHtmlTemplate {
    /**
     * Grows for the life of the process; only successful reads are stored, so a path that failed
     * is read again on the next call and returns null again if it still fails.
     */
    private static final Map<String, String> cacheTemplate = new HashMap<>();

    /**
     * 加载assets
     */
    public static String buildText(String path) {
        String content = cacheTemplate.get(path);
        if (content != null) return content;
        Context context = BaseApplication.getInstance();
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            content = IOUtils.readStreamAsString(stream, "utf-8");
            cacheTemplate.put(path, content);
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
