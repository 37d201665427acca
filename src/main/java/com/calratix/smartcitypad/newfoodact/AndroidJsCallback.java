/*
 * Bridges a WebView page to native features. Methods marked @JavascriptInterface are called from
 * page script on a WebView background thread, so each one posts its work to the main-thread
 * handler before it touches activities, dialogs or printers. Choosing a file is a round trip.
 * chooseFile opens a one-item album picker and stores the requested type in mFileType, and the
 * hosting activity must forward its result to onActivityResult. The chosen path is then uploaded
 * and handed back to the page through a setFilePath script call. The other entry points export
 * orders, queue print tasks, start remote printing, or pass a page name and parameters to the
 * JsNativeCallback supplied by the host.
 */
package com.calratix.smartcitypad.newfoodact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;
import com.calratix.smartcitypad.GlideWrapEngine;
import com.calratix.smartcitypad.app_print.PrintConnectionManager;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.app_print.RemotePrintAsyncTask;
import com.calratix.smartcitypad.app_print.RemotePrintEntity;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.cashier.order.ExportEntity;
import com.calratix.smartcitypad.cashier.order.ExportTask;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.Progress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AndroidJsCallback {
    /**
     * Request code passed to the album picker; onActivityResult ignores any result that does not
     * carry it.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 100;
    private final Context mContext;
    private final WebView webView;
    private final JsNativeCallback callback;
    /**
     * Type asked for by the last chooseFile call (1 means video, anything else image). It is read
     * again when the result arrives and is echoed to the page as the first setFilePath argument,
     * so a second chooseFile before the first finishes replaces it.
     */
    private int mFileType;

    public AndroidJsCallback(Context context, WebView webView, JsNativeCallback callback) {
        mContext = context;
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * The picker must be started on the main thread, hence the post. Nothing happens if the
     * context is not an Activity, because the album needs an activity to start and to receive its
     * result.
     */
    @JavascriptInterface
    public void chooseFile(int fileType) {
        mFileType = fileType;
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    // The authority is derived from the package name, so package a.b gives
                    // a.b.fileprovider.
                    final String authority = mContext.getPackageName() + ".fileprovider";
                    // setCount(1) limits the selection to one item, which is why only the first
                    // returned path is used later.
                    AlbumBuilder album = EasyPhotos.createAlbum(activity, true, false, GlideWrapEngine.getInstance())
                            .setFileProviderAuthority(authority)
                            .setCleanMenu(false)
                            .setCount(1);
                    // fileType 1 restricts the album to videos; any other value leaves the default
                    // album.
                    if (fileType == 1) {
                        album.onlyVideo();
                    }
                    album.start(CHOOSE_FILE_REQUEST_CODE);
                }
            }
        });

    }


    /**
     * Must be called by the host activity from its own onActivityResult. It maps the returned
     * Photo list to file paths and uploads the first one, choosing a video or image upload from
     * mFileType.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_FILE_REQUEST_CODE && data != null) {
            final List<String> paths = CollectionCompat.map(
                    data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS), new MapExpressionAdapter<String, Photo>() {
                        @Override
                        public String map(Photo photo) {
                            return photo.path;
                        }
                    });
            // An empty selection ends here, with no upload and no callback to the page.
            if (paths.isEmpty()) return;
            final String result = paths.get(0);
            if (mFileType == 1) {
                uploadVideo(result);
            } else {
                uploadImage(result);
            }
        }
    }

    /**
     * Shows a progress dialog, registers a listener on the shared UploadManager and only then
     * starts the upload, so the listener is in place before any callback can fire.
     */
    private void uploadVideo(String result) {
        Progress.show(mContext);
        UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
            @Override
            public void upLoading(long progress, long max) {
            }

            @Override
            public void upLoadSuccess(Object result, String path) {
            }

            // Video uploads report through this three-argument success, and opath is the path
            // handed back. The listener is cleared first so a later upload does not reach this
            // page callback, then opath is sent to setFilePath together with mFileType.
            @Override
            public void upLoadSuccess(Object result, String vThumb, String opath) {
                Progress.dismiss();
                UploadManager.getInstance().setUpLoadListener(null);
                webView.evaluateJavascript("javascript:setFilePath('" + mFileType + "','" + opath + "')", null);
            }


            // On failure the dialog is closed, the listener removed and the message shown as a
            // toast; the page is not told.
            @Override
            public void upLoadError(String desc) {
                Progress.dismiss();
                UploadManager.getInstance().setUpLoadListener(null);
                ToastUitl.showShort(desc);
            }
        });
        UploadManager.getInstance().uploadVideo(result);
    }

    /**
     * Same flow as uploadVideo, but image uploads report through the two-argument success, whose
     * path is returned to the page.
     */
    private void uploadImage(String result) {
        Progress.show(mContext);
        UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
            @Override
            public void upLoading(long progress, long max) {
            }

            @Override
            public void upLoadSuccess(Object result, String path) {
                Progress.dismiss();
                UploadManager.getInstance().setUpLoadListener(null);
                webView.evaluateJavascript("javascript:setFilePath('" + mFileType + "','" + path + "')", null);
            }

            @Override
            public void upLoadSuccess(Object result, String vThumb, String opath) {
            }


            @Override
            public void upLoadError(String desc) {
                Progress.dismiss();
                UploadManager.getInstance().setUpLoadListener(null);
                ToastUitl.showShort(desc);
            }
        });
        UploadManager.getInstance().uploadImage(result);
    }


    /**
     * Parses the JSON params into an ExportEntity on the main thread and runs the export. Any
     * exception from parsing or exporting is caught and only printed, so the page receives no
     * error.
     */
    @JavascriptInterface
    public void orderExport(String params) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ExportEntity bean = GsonUtils.jsonToBean(params, ExportEntity.class);
                    new ExportTask().export(mContext,bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Forwards a page name and its parameters to the host's JsNativeCallback on the main thread.
     */
    @JavascriptInterface
    public void backToPage(String pageName, String params) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.callNative(pageName, params);
            }
        });
    }

    /**
     * Builds a print task from the JSON string, sets its html field from the separate html
     * argument and queues it with PrintManager.
     */
    @JavascriptInterface
    public void printByClient(String printTaskEntityStr,String html) {
        BaseApplication.getMainThreadHandler().post(()->{
            PrintTaskEntity printTaskEntity = GsonUtils.jsonToBean(printTaskEntityStr, PrintTaskEntity.class);
            printTaskEntity.html =html;
            PrintManager.getInstance().addTask(printTaskEntity);
        });

    }

    /**
     * 主动调用系统打印
     */
    @JavascriptInterface
    public void callingSys(int printType, String html) {
        // Both print paths need the default printer IP. Without one, a toast is shown and nothing
        // prints.
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                String defaultPrintIP = PrintConnectionManager.getInstance().getDefaultPrintIP();
                if (TextUtils.isEmpty(defaultPrintIP)) {
                    ToastUitl.showShort("请设置默认打印ip");
                    return;
                }
                // printType 1 prints a queue-number ticket locally: the task is filled in here and
                // queued with PrintManager. Every other type goes to RemotePrintAsyncTask with the
                // default IP.
                if (printType == 1) {
                    PrintTaskEntity printTaskEntity = new PrintTaskEntity();
                    printTaskEntity.printType = "取号";
                    printTaskEntity.ip = defaultPrintIP;
                    printTaskEntity.documentType = DocumentType.PRINTER_CALL_STATION.type;
                    printTaskEntity.html = html;
                    printTaskEntity.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    printTaskEntity.taskType = printType;
                    // nextInt(9999) yields 0 to 9998, zero-padded to four digits, so 42 becomes
                    // "0042". The same string is the task name suffix and the orderId.
                    String string = String.format(Locale.getDefault(), "%04d", new Random().nextInt(9999));
                    printTaskEntity.taskName = "取号-"+string;
                    printTaskEntity.orderId = string;/// 取号四位随机数

                    PrintManager.getInstance().addTask(printTaskEntity);

                } else {
                    RemotePrintEntity remotePrintEntity = new RemotePrintEntity();
                    remotePrintEntity.printType = printType;
                    remotePrintEntity.html = html;

                    new RemotePrintAsyncTask(mContext, defaultPrintIP).execute(remotePrintEntity);
                }
            }
        });

    }


    /**
     * Implemented by the host to handle backToPage requests; calls arrive on the main thread.
     */
    public interface JsNativeCallback {
        void callNative(String pageName, String params);
    }
}
