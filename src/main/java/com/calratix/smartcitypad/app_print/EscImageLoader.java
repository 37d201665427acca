/*
 * Renders the market print template in an off-screen WebView and turns the picture the page
 * produces into ESC printer bytes. loadImage writes the template, with the model id substituted,
 * to a local HTML file and loads it, and the page then calls back through the JavaScript bridge
 * named android. JsCallApp converts a base64 JPEG into sliced bitmap commands or passes raw bytes
 * through, and the result reaches the latest callback given to loadImage, which gets null on every
 * failure path. The WebView is created once and reused, and each call replaces the stored
 * callback.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dravevex.printer.SdkUtils;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class EscImageLoader {
    /**
     * Created on the main thread by the first loadImage and kept for later calls.
     */
    private WebView mWebView;
    /**
     * Only the most recent callback is kept, so overlapping loads deliver their results to the
     * last caller.
     */
    private Function<byte[]> mCallback;

    /**
     * A WebView that is never attached to a window has no size, so it is measured to the screen
     * width and the screen height less 100 pixels and laid out by hand so the page can render.
     */
    private void createWebView() {
        BaseApplication application = BaseApplication.getInstance();
        mWebView = new WebView(application);
        Point screenSize = ScreenUtils.getScreenSize(application);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                screenSize.x, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                screenSize.y - 100, View.MeasureSpec.EXACTLY);
        mWebView.measure(widthMeasureSpec, heightMeasureSpec);
        mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(false);
        //可访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Registers the bridge as window.android for the page; both outcomes go to whatever
        // callback is current when the page calls back.
        mWebView.addJavascriptInterface(new JsCallApp(new LoadBitmapCallback() {
            @Override
            public void div2Bitmap(byte[] bitmap) {
                if (mCallback != null) {
                    mCallback.run(bitmap);
                }
            }

            @Override
            public void onLoadBitmapError() {
                if (mCallback != null) {
                    mCallback.run(null);
                }
            }
        }), "android");
    }

    public void loadImage(String modelId, final Function<byte[]> callback) {
        // Posted to the main thread because a WebView must be created and used there.
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mCallback = callback;
                if (mWebView == null) {
                    createWebView();
                    initWebView();
                }
                String printTemplate = PrintManager.getInstance()
                        .loadMarketPrintTemplate();
                // A missing template or a failed file write ends the load at once with a null
                // result, without touching the WebView.
                if (printTemplate == null) {
                    callback.run(null);
                    return;
                }
                // The placeholder yzc_test_stub in the template is replaced by the model id before
                // the file is written.
                File file = PrintFileUtils.writeFile2Files(
                        "print_market_template.html",
                        printTemplate.replace("yzc_test_stub", modelId));
                if (file == null) {
                    callback.run(null);
                    return;
                }
                // Loading only starts the page; the bytes arrive later through the bridge.
                mWebView.loadUrl("file://" + file.getPath());
            }
        });
    }

    public static class JsCallApp {
        private final LoadBitmapCallback jsCallListener;

        public JsCallApp(LoadBitmapCallback mJsCallListener) {
            this.jsCallListener = mJsCallListener;
        }

        @JavascriptInterface
        public void loadBitmapError() {
            jsCallListener.onLoadBitmapError();
        }

        /**
         * Bridge methods run on a WebView background thread, not on the main thread.
         */
        @JavascriptInterface
        public void printBitmapBase64(String bitmapBase64) {
            try {
                EscCommand2 escCommand = new EscCommand2().initializePrinter();
                // Removes the JPEG data URL prefix before decoding; the bitmap is then split by
                // cutBitmap with 30, each slice is added as an image command and recycled at once,
                // the source is recycled, and a feed and a cut close the data.
                byte[] buffer = Base64.decode(
                        bitmapBase64.replace("data:image/jpeg;base64,", ""),
                        Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                List<Bitmap> cutBitmap = SdkUtils.Companion.cutBitmap(30, bitmap);
                for (final Bitmap b : cutBitmap) {
                    escCommand.addBitmap(b, PrintManager.getInstance().getBitmapShake());
                    b.recycle();
                }
                bitmap.recycle();
                escCommand
                        .printAndFeedLine()
                        .cut();
                jsCallListener.div2Bitmap(escCommand.getData());
            } catch (Exception e) {
                e.printStackTrace();
                jsCallListener.onLoadBitmapError();
            }
        }

        @JavascriptInterface
        public void printBitmap(byte[] buffer) {
            try {
                jsCallListener.div2Bitmap(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                jsCallListener.onLoadBitmapError();
            }
        }
    }
}
