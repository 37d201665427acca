/*
 * Base callback that turns each HTTP response into a Result<T> with Gson and then routes it. A
 * reply with code 1 goes to onSuccess with its data, followed by onTotal with its total. Any other
 * code goes to onFailure with the server's msg. Transport errors are mapped to short user messages
 * and sent to onFailure, except when they come from a cancelled request. Subclasses must fix T, as
 * an anonymous subclass does, for data to be parsed as T.
 */
package com.galdara.cosmetology.http;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.calratix.common.utils.Boolean2IntTypeAdapter;
import com.calratix.common.utils.Logging;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SubscriberNetCallBack<T> extends Callback<Result<T>> {


    @Override
    public Result<T> parseNetworkResponse(Response response, int id) throws Exception {
        // Reads T from the subclass's generic superclass. For example, new
        // SubscriberNetCallBack<ArrayList<SalesmanListEntity>>(){} yields
        // ArrayList<SalesmanListEntity>. A subclass that does not fix T falls back to Object, and
        // Gson then fills data with generic maps and lists.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            type = Object.class;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new Boolean2IntTypeAdapter()).create();
        // Wraps T as Result<T> so Gson builds the envelope and its typed data in one pass. The
        // body string can only be read once.
        return gson.fromJson(response.body().string(), type = new ParameterizedTypeImpl(Result.class, new Type[]{type}));
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Logging.e(e.toString());
        String errorMsg = e.getMessage();
        // Timeouts and refused connections get a fixed network message. NotFoundException, or an
        // exception with a null or empty message, gets a fixed load-failure message. Anything else
        // keeps its own message, so errorMsg is never null below.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            errorMsg = "网络连接错误!";
        } else if (e instanceof Resources.NotFoundException || TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载数据失败!";
        }
        if (!TextUtils.isEmpty(errorMsg))
            Logging.e(errorMsg);
        // 当前已经取消请求，不需要回调onFailure
        boolean isClosed = errorMsg.contains("closed") || errorMsg.contains("Canceled");
        if (!isClosed)
            onFailure(errorMsg);
    }

    @Override
    public void onResponse(Result<T> response, int id) {
        // Only code 1 counts as success. On any other code, msg, which may be null if the server
        // omitted it, goes to onFailure.
        if (1 == response.code) {
            onSuccess(response.data, id);
            onTotal(response.total);
        } else {
            onFailure(response.msg);
        }
    }

    /**
     * Does nothing by default. Override it to receive Result.total after onSuccess.
     */
    protected void onTotal(int total) {
    }

    protected abstract void onSuccess(T response, int id);

    protected abstract void onFailure(String errorMsg);
}
