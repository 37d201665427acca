/*
 * Asks a network printer to restart by sending an HTTP GET to its reset page. The call is made
 * asynchronously through OkHttp, with two-second call and connect timeouts. Every outcome is
 * posted back to the main thread. There the optional toast is shown, then the optional result
 * callback runs, and then the optional done callback runs. An HTTP response of any status counts
 * as success. On a timeout or connect failure, a ping result is collected for the error callback.
 */
package com.calratix.smartcitypad;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.ToastUitl;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EscClientCommand {

    /**
     * error receives a user-facing message and log text; the log text is null unless the failure
     * was a timeout or a refused connection.
     */
    public interface EscRebootCallback {
        void success();

        void error(String msg, String logInfo);
    }

    public void reboot(String ip, EscRebootCallback callback) {
        // Convenience form: toasts on, no done callback.
        reboot(ip, callback, null, true);
    }

    public void reboot(String ip, EscRebootCallback callback, Function<Void> doneCallback, boolean showTip) {
        // A new client is built for each call, so the timeouts apply only to this request.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(2, TimeUnit.SECONDS)       // 整个调用过程的超时时间为2秒
                .connectTimeout(2, TimeUnit.SECONDS)     // 连接超时时间为2秒
                .build();
        String url = "http://" + ip + "/reset_prt.htm?reboot=Restart";
        client.newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 打印机重启时断开连接会触发ProtocolException，视为成功
                if (e instanceof ProtocolException) {
                    BaseApplication.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(showTip) {
                                ToastUitl.showShort("正在重启打印机!");
                            }
                            if(callback != null) {
                                callback.success();
                            }
                            if(doneCallback != null){
                                doneCallback.run(null);
                            }
                        }
                    });
                } else {
                    // Only these two exception types lead to a ping. Any other IOException reports
                    // an error with null log text.
                    boolean timeout = e instanceof SocketTimeoutException || e instanceof ConnectException;
                    // The ping runs on OkHttp's callback thread before posting, which keeps this
                    // blocking work off the main thread.
                    final String pingText = timeout ? AppUtils.ping(ip, 2, 2) : null;
                    BaseApplication.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(showTip) {
                                ToastUitl.showShort("打印机关机或者网络异常!");
                            }
                            if(callback != null) {
                                callback.error("打印机关机或者网络异常!", pingText);
                            }
                            if(doneCallback != null){
                                doneCallback.run(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so a 200 and a 404 both end up reported as success.
                response.close();
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(showTip) {
                            ToastUitl.showShort("正在重启打印机!");
                        }
                        if(callback != null) {
                            callback.success();
                        }
                        if(doneCallback != null){
                            doneCallback.run(null);
                        }
                    }
                });
            }
        });
    }

}
