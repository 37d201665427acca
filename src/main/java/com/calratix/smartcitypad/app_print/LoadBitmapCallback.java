/*
 * Callback that receives either loaded bitmap bytes or a load-failure notice.
 */
package com.calratix.smartcitypad.app_print;

@SuppressWarnings("ALL")
public interface LoadBitmapCallback {

    void div2Bitmap(byte[] data);

    void onLoadBitmapError();
}
