/*
 * Saves an exported file into the public Downloads directory and records it in the local file
 * table. export first requires a FragmentActivity and the storage-write permission. It then runs
 * prepareDownload on a worker thread while a progress dialog shows, and posts the returned message
 * to the main thread as a toast. prepareDownload either downloads entity.path directly, or first
 * posts cmd with getData() and takes the file URL from the result's data. innerDownload fetches
 * that URL with OkHttp, writes the bytes, and calls insert2db.
 */
package com.calratix.smartcitypad.cashier.order;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.Result;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.FileManagerEntityDao;
import com.calratix.common.entity.FileManagerEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ExportTask {
    /**
     * A non-activity context only gets an error toast; no request is made.
     */
    public void export(final Context context, final ExportEntity entity) {
        if (context instanceof FragmentActivity) {
            requestPermission((FragmentActivity) context, new Function<Boolean>() {
                @Override
                public void run(Boolean value) {
                    if (!value) {
                        BaseApplication.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUitl.showShort("权限获取失败!");
                            }
                        });
                    } else {
                        // The dialog is shown before the worker starts and dismissed in the posted
                        // runnable. prepareDownload catches Exception, so the dismiss is posted
                        // after any run that returns.
                        Progress.show(context);
                        ThreadUtil.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                final String result = prepareDownload(entity);
                                BaseApplication.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Progress.dismiss();
                                        // A null or empty result means nothing to report. This
                                        // happens when the command response has no body.
                                        if (!TextUtils.isEmpty(result)) {
                                            ToastUitl.showShort(result);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            ToastUitl.showShort("下载出错,context error");
        }
    }

    /**
     * Reports the outcome of a single permission request through callback. A null onNext value or
     * any error counts as denied.
     */
    private void requestPermission(FragmentActivity activity, final Function<Boolean> callback) {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new ObservableAdapter<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.run(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        callback.run(aBoolean != null && aBoolean);
                    }
                });
    }

    /**
     * Returns the text to toast: a server message, a failure message or the success notice, or
     * null when the command response has no body. An empty path selects the two-step route: post
     * cmd, then download the URL in result.data.
     */
    private String prepareDownload(ExportEntity params) {
        String cmd = params.cmd;
        String errorMsg = null;
        Response response = null;
        try {
            if (TextUtils.isEmpty(params.path)) {
                response = HttpManager.buildPostRequest(cmd, cmd, params.getData())
                        .execute();
                ResponseBody body = response.body();
                if (body != null) {
                    Result result = (Result) GsonUtils.jsonToBean(body.string(), Result.class);
                    // Any code other than 1 is a failure. The server's msg is used, falling back
                    // to a fixed text when it is missing.
                    if (result.code != 1) {
                        errorMsg = SafeObject.getString(result.msg, "数据加载失败!");
                        return errorMsg;
                    } else {
                        innerDownload((String) result.data, params.fileName);
                    }
                } else {
                    return null;
                }
            } else {
                innerDownload(params.path, params.fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "文件下载失败!";
            return errorMsg;
        } finally {
            // Runs on every return above as well, so the command response is closed in all cases.
            if (response != null) response.close();
        }
        return "文件已保存,请到`设置`-`文件管理`查看";
    }

    /**
     * Writes to Downloads/fileName and overwrites any existing file of that name, since
     * FileOutputStream opens it without append. If no fileName is given, the last path segment is
     * used. For example, ".../exp/a.xlsx" gives "a.xlsx"; a path without "/" gives lastIndexOf -1
     * + 1 = 0, so the whole path is used.
     */
    private void innerDownload(String path, String fileName) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!externalStoragePublicDirectory.exists()) externalStoragePublicDirectory.mkdirs(); //创建Downloads目录
        if (TextUtils.isEmpty(fileName)) {
            fileName = path.substring(path.lastIndexOf("/") + 1);
        }
        File localFile = new File(externalStoragePublicDirectory, fileName);
        OkHttpClient okHttpClient = new OkHttpClient();
        Response response = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Connect, write and read each time out after 20 seconds.
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .get()
                    .url(path)
                    .build();
            response = okHttpClient.newCall(request).execute();
            // Non-2xx responses are thrown. The catch below rethrows them as a plain
            // RuntimeException, which prepareDownload maps to its failure text.
            if (!response.isSuccessful()) {
                throw new RuntimeException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            if (body != null) {
                fileOutputStream = new FileOutputStream(localFile);
                // body.bytes() loads the whole file into memory before writing it.
                fileOutputStream.write(body.bytes());
                fileOutputStream.flush();
                // The record is written only after the bytes are flushed to disk.
                insert2db(fileName, localFile, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        } finally {
            if (response != null) response.close();
            IOUtils.safeClose(fileOutputStream);
        }
    }

    /**
     * Stores the file name, local path, source URL, shop trade and creation time in epoch
     * milliseconds. insertOrReplace overwrites a row with the same key instead of failing.
     */
    private void insert2db(String fileName, File localFile, String path) {
        FileManagerEntityDao dao = BaseApplication.getInstance().getFileManagerDao();
        FileManagerEntity entity = new FileManagerEntity();
        entity.fileName = fileName;
        entity.localPath = localFile.getPath();
        entity.path = path;
        entity.trade = Constant.getShopInfo().getUniqueTrade();
        entity.createTime = new Date().getTime();
        dao.insertOrReplace(entity);
    }
}
