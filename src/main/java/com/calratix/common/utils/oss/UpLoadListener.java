package com.calratix.common.utils.oss;

/**
 * Hears how an upload of UploadManager goes; called on the main thread. T is the upload request.
 */
public interface UpLoadListener<T> {

    /**
     * An image or file is stored; url is where it can be fetched.
     */
    void upLoadSuccess(T result, String url);

    /**
     * A video is stored: its thumbnail and its own URL.
     */
    void upLoadSuccess(T result, String thumbnailUrl, String url);

    void upLoadError(String message);

    void upLoading(long currentSize, long totalSize);
}
