/*
 * Generates a QR code bitmap on a background thread and hands it, tagged with its cache key, to a
 * single callback on the main thread. The caller sets the callback and then executes the task with
 * the key followed by the content to encode. A cancelled task delivers nothing.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixletra.encoding.EncodingHandler;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.app.MyApplication;

public class LoadBitmapAsyncTask extends AsyncTask<String, Void, BitmapResult> {

    public Function<BitmapResult> callback;

    public void setCallback(Function<BitmapResult> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(BitmapResult bitmapResult) {
        // Guards against delivering a result once the task has been cancelled.
        if (!isCancelled()) {
            NullSafeObject.execute(callback, function -> function.run(bitmapResult));
        }
    }

    // strings[0] is the cache key, strings[1] the content encoded into the QR code
    @Override
    protected BitmapResult doInBackground(String... strings) {
        String key = strings[0];
        // The size passed to the encoder is 100 dp converted to pixels, using the application
        // context so the task needs no context from its caller.
        Bitmap bitmap = EncodingHandler.createQRCode(
                strings[1],
                DensityUtils.dp2px(MyApplication.getInstance(), 100));
        BitmapResult result = new BitmapResult();
        result.bitmap = bitmap;
        result.key = key;
        return result;
    }
}
