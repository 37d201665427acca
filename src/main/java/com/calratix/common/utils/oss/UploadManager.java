/*
 * Sends local files or bytes to the backend file store on background threads and reports progress
 * and results to listeners on the main thread. Each upload builds a random object key, wraps it
 * with the bucket in a PutObjectRequest that is handed back to listeners, and calls put, which
 * sends the body with a blocking OkHttp call and returns the trimmed answer as the URL. The shared
 * instance holds one UpLoadListener for the image, video and file uploads plus a face listener
 * consumed by the next picture result, so each result reaches whichever listener is set when it is
 * posted.
 */
package com.calratix.common.utils.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.constant.BaseConstant;
import com.calratix.common.request.ApiWrapper;
import com.calratix.common.utils.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads pictures, videos and files to the file store. The store is the backend itself: each file
 * is sent with an HTTP PUT to BASE_URL + "oss/" + objectKey, and the answer's body is the URL the
 * stored file can be fetched from. Listeners hear the result on the main thread.
 */
public class UploadManager {
    /**
     * Only recorded in the PutObjectRequest given to listeners; the upload URL is built from the
     * object key alone.
     */
    private static final String BUCKET_NAME = "smartcity";
    /**
     * Folder prefix for pictures, for the files of uploadFile and for uploaded bytes.
     */
    private static final String BUCKET_NAME_IMAGE = "shop/images/";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static UploadManager instance;
    /**
     * One client for all uploads, so its connections are reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Raw type so one field serves every request type; it is read again on the main thread when
     * each result is posted.
     */
    private UpLoadListener upLoadListener;
    private FaceUploadPicListener faceUploadPicListener;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void setUpLoadListener(UpLoadListener upLoadListener) {
        this.upLoadListener = upLoadListener;
    }

    /**
     * Heard once: it is dropped after it got the result of the next picture upload.
     */
    public void setFaceUploadPicListener(FaceUploadPicListener faceUploadPicListener) {
        this.faceUploadPicListener = faceUploadPicListener;
    }

    /**
     * Uploads a picture; the listeners hear upLoadSuccess(request, url).
     */
    public void uploadImage(final String localPath) {
        final String objectKey = BUCKET_NAME_IMAGE + newName(localPath);
        // The request only carries bucket, key and path back to the listeners; the bytes are sent
        // by put.
        final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, localPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress goes to the listener set when the upload starts, while the result goes
                // to the one set when it is posted.
                final UpLoadListener listener = upLoadListener;
                try {
                    // put runs on this new thread, so the caller returns at once; each call starts
                    // its own thread.
                    final String url = put(objectKey, new File(localPath), listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Read on the main thread: callers may set the listener just after
                            // starting the upload.
                            UpLoadListener listener = upLoadListener;
                            if (listener != null) {
                                listener.upLoadSuccess(request, url);
                            }
                            // The face listener is taken and cleared in one step, so it hears this
                            // result, success or error, and no later one.
                            FaceUploadPicListener face = takeFaceListener();
                            if (face != null) {
                                face.upLoadSuccess(request, url, localPath);
                            }
                        }
                    });
                } catch (final IOException e) {
                    Logging.e(e.toString());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadListener listener = upLoadListener;
                            if (listener != null) {
                                listener.upLoadError(errorMessage(e));
                            }
                            FaceUploadPicListener face = takeFaceListener();
                            if (face != null) {
                                face.upLoadError(errorMessage(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uploads a video to the video folder; the listener hears upLoadSuccess(request, thumbnailUrl,
     * url). The store makes no snapshots, so the thumbnail URL is empty.
     */
    public void uploadVideo(final String localPath) {
        // Video keys get the same random name with the file's extension, under the video folder
        // prefix.
        final String objectKey = BaseConstant.BUCKET_NAME_VOIDE + newName(localPath);
        final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, localPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpLoadListener listener = upLoadListener;
                try {
                    final String url = put(objectKey, new File(localPath), listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadListener current = upLoadListener;
                            if (current != null) {
                                current.upLoadSuccess(request, "", url);
                            }
                        }
                    });
                } catch (final IOException e) {
                    Logging.e(e.toString());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadListener current = upLoadListener;
                            if (current != null) {
                                current.upLoadError(errorMessage(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uploads the files one after the other; the listener hears upLoadSuccess(request, url) for
     * each file, and upLoadError once for the first that fails (the rest are not sent).
     */
    public void uploadFile(final List<String> localPaths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpLoadListener listener = upLoadListener;
                // Files go one after the other on this single thread, so results arrive in list
                // order; an empty list starts a thread that reports nothing.
                for (String localPath : localPaths) {
                    final String objectKey = BUCKET_NAME_IMAGE + newName(localPath);
                    final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, localPath);
                    // Each file gets its own key and request object, passed to the listener
                    // together with its URL.
                    try {
                        final String url = put(objectKey, new File(localPath), listener);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Read on the main thread: callers may set the listener just
                                // after starting the upload.
                                UpLoadListener current = upLoadListener;
                                if (current != null) {
                                    current.upLoadSuccess(request, url);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        Logging.e(e.toString());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                UpLoadListener current = upLoadListener;
                                if (current != null) {
                                    current.upLoadError(errorMessage(e));
                                }
                            }
                        });
                        // Ends the thread at the first failure; successes already posted for
                        // earlier files still arrive.
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Uploads bytes (e.g. a rendered label) under the given file name; only the given listener
     * hears the result.
     */
    public void upload(final byte[] data, String name, final UpLoadListener<PutObjectRequest> listener) {
        // The name is used as given, without a random part, so the same name uploaded twice gives
        // the same object key.
        final String objectKey = BUCKET_NAME_IMAGE + name;
        final PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bytes go as one octet-stream body, so no progress is reported for this
                    // upload.
                    final String url = put(objectKey, RequestBody.create(OCTET_STREAM, data));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.upLoadSuccess(request, url);
                            }
                        }
                    });
                } catch (IOException e) {
                    Logging.e(e.toString());
                    // Errors here reach only the given listener, never the shared one or the face
                    // listener.
                    postError(listener, e);
                }
            }
        }).start();
    }

    private synchronized FaceUploadPicListener takeFaceListener() {
        FaceUploadPicListener listener = faceUploadPicListener;
        faceUploadPicListener = null;
        return listener;
    }

    private static String newName(String localPath) {
        // A random UUID without dashes gives 32 hex digits; the extension is kept only if its dot
        // comes after the last slash, so "/d/p.jpg" gives a name ending in ".jpg" and "/d.v/p"
        // gets none.
        String name = UUID.randomUUID().toString().replace("-", "");
        int dot = localPath == null ? -1 : localPath.lastIndexOf('.');
        if (dot >= 0 && dot > localPath.lastIndexOf('/')) {
            name += localPath.substring(dot);
        }
        return name;
    }

    private static String errorMessage(IOException e) {
        // Falls back to a fixed message when the exception carries none.
        return e.getMessage() == null ? "上传失败" : e.getMessage();
    }

    private static void post(Runnable runnable) {
        // Every listener callback goes through the main-thread handler of BaseApplication.
        BaseApplication.getMainThreadHandler().post(runnable);
    }

    private static void postError(final UpLoadListener listener, final IOException e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.upLoadError(errorMessage(e));
                }
            }
        });
    }

    private String put(String objectKey, final File file, final UpLoadListener listener) throws IOException {
        // A missing path or a directory fails before any request is made, and reaches the listener
        // as upLoadError with the path in the message.
        if (!file.isFile()) {
            throw new IOException("文件不存在: " + file.getPath());
        }
        // Given as contentLength so the request carries an exact size, and used as the total in
        // progress reports.
        final long total = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                long sent = 0;
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    // Streams in 8 KB chunks and posts one progress callback per chunk, so a 1 MB
                    // file gives 128 posts with the sent count rising to the total.
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        sent += read;
                        final long current = sent;
                        if (listener != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.upLoading(current, total);
                                }
                            });
                        }
                    }
                } finally {
                    // Closes the file even when writing to the network fails.
                    in.close();
                }
            }
        };
        return put(objectKey, body);
    }

    private String put(String objectKey, RequestBody body) throws IOException {
        Request request = new Request.Builder()
                .url(ApiWrapper.getInstance().BASE_URL + "oss/" + objectKey)
                .put(body)
                .build();
        // Blocks the calling background thread until the server answers.
        Response response = client.newCall(request).execute();
        try {
            // The body is read fully and trimmed; a missing body counts as empty.
            String answer = response.body() == null ? "" : response.body().string().trim();
            // A non-2xx status or an empty answer is a failure, reported with the HTTP code.
            if (!response.isSuccessful() || answer.isEmpty()) {
                throw new IOException("上传失败 (" + response.code() + ")");
            }
            return answer;
        } finally {
            // Closing releases the connection for reuse, also when the answer is rejected.
            response.close();
        }
    }
}
