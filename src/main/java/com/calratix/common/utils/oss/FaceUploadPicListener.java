package com.calratix.common.utils.oss;

/**
 * Hears the result of one picture upload (the clinic's face photos); called on the main thread.
 */
public interface FaceUploadPicListener {

    void upLoadSuccess(Object result, String url, String localPath);

    void upLoadError(String message);
}
