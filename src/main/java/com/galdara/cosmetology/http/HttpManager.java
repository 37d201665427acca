/*
 * Sends app requests as form-encoded POSTs to one endpoint and downloads files. The endpoint is
 * read once, in the static initializer, from the "BASE_URL" application meta-data in the manifest.
 * Every request packs a command name and a serialized payload into the same set of form fields.
 * requestPost runs a request through OkHttpUtils, logs timing, and forwards the raw body to an
 * OKCallBack. downloadFile streams a GET response into a file and reports the saved path. Requests
 * built here carry a caller tag, so cancel(tag) can drop them later.
 */
package com.galdara.cosmetology.http;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdara.cosmetology.util.LogUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SystemShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    /**
     * Stays "" if the meta-data lookup fails, and then every request URL is just SUFFIX.
     */
    static String BASE_URL = "";
    /**
     * Appended to BASE_URL on every request; within this class it is never assigned anything but
     * "".
     */
    static String SUFFIX = "";

    static {
        try {
            // Runs once when the class loads, so BaseApplication.getInstance() must already be set
            // by then. A NameNotFoundException is only printed.
            BASE_URL = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the map to a JSON string with GsonUtils and sends it as the "data" field. The tag
     * is what cancel(tag) matches later.
     */
    public static RequestCall buildPostRequest(Object tag, String cmd, Map<String, Object> params) {
        return OkHttpUtils.post().url(BASE_URL + SUFFIX)
                .params(buildParams(cmd, GsonUtils.objectToJson(params)))
                .tag(tag)
                .build();
    }

    /**
     * Passes an already-serialized payload through unchanged as the "data" field.
     */
    public static RequestCall buildPostRequest(Object tag, String cmd, String params) {
        return OkHttpUtils.post().url(BASE_URL + SUFFIX)
                .params(buildParams(cmd, params))
                .tag(tag)
                .build();
    }

    /**
     * The map is sent as POST form parameters through params(...), not as HTTP headers. Only "cmd"
     * and "data" differ between calls; version, platform and app type are the same on every
     * request.
     */
    public static Map<String, String> buildParams(String cmd, String params) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("version", AppMetaProvider.getVersion());
        headerMap.put("cmd", cmd);
        headerMap.put("data", params);
        headerMap.put("appPlatform", "Android");
        headerMap.put("appType", "SmartStore");
        return headerMap;
    }

    /**
     * In onError the user sees a toast first, then fail receives e.toString(), then the failure is
     * logged. In onResponse the body is logged first, then passed unparsed to ok. Exceptions
     * thrown by okCallBack are caught inside each callback.
     */
    public static void requestPost(Object tag, final String cmd, final Map<String, Object> params, final OKCallBack okCallBack) {
        try {
            // Captured before execute, so UsedTime covers the whole round trip up to callback
            // delivery.
            final long start = System.currentTimeMillis();
            buildPostRequest(tag, cmd, params).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        ToastUitl.showShort("网络请求失败，请稍后重试");
                        okCallBack.fail(e.toString());
                        LogUtils.e("BG.HttpManager.msg:" + e.toString() + "\n" +
                                "url:" + BASE_URL + SUFFIX + "\n" +
                                "CMD:" + cmd + "\n" +
                                "Params:" + GsonUtils.objectToJson(params).replace("\\", "") + "\n" +
                                "UsedTime:" + (System.currentTimeMillis() - start) + "ms");

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        LogUtils.e("BG.HttpManager.response:" + response + "\n" +
                                "url:" + BASE_URL + SUFFIX + "\n" +
                                "CMD:" + cmd + "\n" +
                                "Params:" + GsonUtils.objectToJson(params).replace("\\", "") + "\n" +
                                "UsedTime:" + (System.currentTimeMillis() - start) + "ms");
                        // If ok throws, the catch below shows a toast with the exception message
                        // instead of letting it propagate.
                        okCallBack.ok(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUitl.showShort("数据异常" + e.getMessage());

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a new OkHttpClient with an untagged request, so cancel(tag) cannot reach a download.
     * The file is written to filePath/filename, and an existing file of that name is overwritten.
     */
    public static void downloadFile(String fileUrl, final String filePath, final String filename, final OKCallBack callBack) {
        Request request = new Request.Builder()
                .get()
                .url(fileUrl)
                .build();
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callBack.fail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Declared before the try so the finally block can close whichever stream was
                // opened.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = filePath;
                File dir = new File(savePath);
                if (!dir.exists()) {
                    // If the directory cannot be created, opening the FileOutputStream below
                    // throws, and the catch reports it through fail.
                    dir.mkdirs();
                }
                final File file = new File(dir, filename);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status goes down the same path as an I/O error. For example, a 404
                    // reaches fail as "java.io.IOException: HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    response.body().contentLength();
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // 下载完成
                    fos.flush();
                    // ok receives the absolute path on the main thread, not on OkHttp's callback
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.ok(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, including the status check above, is delivered to fail on the
                    // main thread as its toString().
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.fail(e.toString());
                        }
                    });
                } finally {
                    // Close errors are ignored, so they never change the outcome already posted.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public static void share(Activity activity, String filePath) {
        SystemShare share = new SystemShare();
        share.share(activity, filePath);
    }

    private static String getHeaderFileName(Response response) {
        String dispositionHeader = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(dispositionHeader)) {
            dispositionHeader.replace("attachment;filename=", "");
            dispositionHeader.replace("filename*=utf-8", "");
            String[] strings = dispositionHeader.split(".");
            if (strings.length > 1) {
                return strings[1].replace("filename=", "").replace("\"", "");
            }
            return "";
        }
        return "";
    }

    /**
     * Drops OkHttpUtils requests whose tag equals the one given to buildPostRequest.
     */
    public static void cancel(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * ok receives either the raw response body or a downloaded file's path. fail receives an
     * exception's toString().
     */
    public interface OKCallBack {
        void ok(String response);

        void fail(String errorMsg);
    }
}
