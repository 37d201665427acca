/*
 * Shrinks a picture file for upload on a background thread and reports the outcome to a listener
 * on the main thread. starCompressWithDefault snapshots the listener and the cancel counter, runs
 * compress on the shared ThreadUtil pool, then posts the result back only if no cancel came in
 * between. compress decodes at a power-of-two sample size, scales the longest side down to 1280
 * pixels when needed and writes a JPEG at quality 80 into the cache directory. The single shared
 * instance holds the listener, so withListener affects only runs started after it.
 */
package com.calratix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calratix.common.base.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses a picture before upload: scales it to fit DEFAULT_MAX_SIDE and writes it as JPEG into
 * the cache folder, on a background thread; the listener hears the result on the main thread. A
 * cancelled run reports nothing.
 */
public class LGImgCompressor {
    private static final int DEFAULT_MAX_SIDE = 1280;
    private static final int DEFAULT_QUALITY = 80;
    private static LGImgCompressor instance;
    private CompressListener compressListener;
    /**
     * Both are needed: cancelled alone is reset by the next start, so the counter lets a run that
     * began before a cancel still see it, since its snapshot no longer matches.
     */
    private volatile boolean cancelled;
    private final AtomicInteger cancelCount = new AtomicInteger();

    public static synchronized LGImgCompressor getInstance() {
        if (instance == null) {
            instance = new LGImgCompressor();
        }
        return instance;
    }

    public LGImgCompressor withListener(CompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    public void cancel() {
        cancelled = true;
        cancelCount.incrementAndGet();
    }

    public void starCompressWithDefault(final String imagePath) {
        cancelled = false;
        final int startCancelCount = cancelCount.get();
        // Captured per run, so the result goes to the listener that was set when this run started.
        final CompressListener listener = compressListener;
        if (listener != null) {
            listener.onCompressStart();
        }
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                final CompressResult result = compress(imagePath);
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && startCancelCount == cancelCount.get() && listener != null) {
                            listener.onCompressEnd(result);
                        }
                    }
                });
            }
        });
    }

    private CompressResult compress(String srcPath) {
        CompressResult result = new CompressResult();
        result.setSrcPath(srcPath);
        // On any failure the original file is handed on unchanged.
        result.setOutPath(srcPath);
        // Error is the preset status; only a successful write below sets RESULT_OK.
        result.setStatus(CompressResult.RESULT_ERROR);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads just the size without allocating pixels; a missing or unreadable file leaves the
        // size at zero or below and ends here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return result;
        }
        int sample = 1;
        // Doubles the sample while halving still leaves the longest side at 1280 or more; a
        // 4000x3000 photo gets sample 2, decodes at 2000x1500, and is then scaled by 0.64 to
        // 1280x960.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= DEFAULT_MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options so inJustDecodeBounds is off and the pixels are really decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return result;
        }
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > DEFAULT_MAX_SIDE) {
            float scale = (float) DEFAULT_MAX_SIDE / maxSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may hand back the same bitmap, which must stay alive until it is
            // written.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File out = new File(AppProvider.getContent().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, fos);
            fos.flush();
            result.setOutPath(out.getAbsolutePath());
            result.setStatus(CompressResult.RESULT_OK);
        } catch (IOException e) {
            Logging.e(e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // Recycled after the stream is closed, whether or not the write succeeded.
            bitmap.recycle();
        }
        return result;
    }

    public interface CompressListener {
        void onCompressStart();

        void onCompressEnd(CompressResult compressResult);
    }

    public static class CompressResult {
        public static final int RESULT_OK = 0;
        public static final int RESULT_ERROR = 1;
        private int status = RESULT_OK;
        private String srcPath;
        private String outPath;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSrcPath() {
            return srcPath;
        }

        public void setSrcPath(String srcPath) {
            this.srcPath = srcPath;
        }

        public String getOutPath() {
            return outPath;
        }

        public void setOutPath(String outPath) {
            this.outPath = outPath;
        }
    }
}
