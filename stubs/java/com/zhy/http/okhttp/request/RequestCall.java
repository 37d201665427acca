// Stand-in for com.zhy.http.okhttp (okhttputils; not served by any registry), written from this app's calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute(Callback) sends it on OkHttp's threads: the callback parses the
 * response there, and gets onResponse/onError on the main thread. execute() sends it on the
 * calling thread.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    private Call newCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        // The id is always 0 here; okhttputils passes the id set on the request builder.
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A null callback fails here, while okhttputils falls back to a callback that does
        // nothing; onBefore and onAfter, which okhttputils also calls, do not exist in this stub.
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(utils, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(utils, callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(utils, callback, call,
                                new IOException("request failed , response's code is : " + response.code()), id);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(utils, callback, call, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(OkHttpUtils utils, final Callback callback, final Call call,
                                     final Exception e, final int id) {
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
