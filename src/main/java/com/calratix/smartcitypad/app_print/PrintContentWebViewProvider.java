/*
 * Converts a print task's HTML into a single ESC command payload. The HTML goes to an image loader
 * on the main thread, and the loader's callback hands the bytes to an EscParseHtmlCallable. That
 * callable runs on a ThreadUtil pool, and convert blocks the calling thread for up to 15 seconds
 * waiting for its result.
 */
package com.calratix.smartcitypad.app_print;

import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PrintContentWebViewProvider extends PrintContentProvider {
    private EscImageLoader escImageLoader;

    @Override
    public List<byte[]> convert(final PrintTaskEntity entity) {
         if (escImageLoader == null) {
             escImageLoader = new EscImageLoader();
         }

        final EscParseHtmlCallable callable = new EscParseHtmlCallable();
        // image loading is posted to the main thread; the callable waits for its result
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                new EscImageLoader().loadImage(entity.html, new Function<byte[]>() {
                    @Override
                    public void run(byte[] bytes) {
                        callable.finished(bytes);
                    }
                });
            }
        });
        // convert must not run on the main thread: the posted loader could only start after
        // convert returned, so get would time out.
        Future<byte[]> future = ThreadUtil.getInstance().submit(callable);
        try {
            // On timeout, interruption or a failure in the callable, the catch below logs it and
            // convert returns null instead of a list, so callers must handle null.
            byte[] bytes = future.get(15, TimeUnit.SECONDS);
            List<byte[]> list = new ArrayList<>();
            list.add(new EscCommand2().addCommand(bytes).getData());
            return list;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
}
