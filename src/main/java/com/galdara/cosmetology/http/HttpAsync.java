/*
 * Runs HTTP requests synchronously and parses each JSON body with Gson into a Result wrapper,
 * using Boolean2IntTypeAdapter for Boolean fields. The merge methods read the data types from the
 * callback's generic interface, send their requests on the caller's thread, and call back exactly
 * once. The callback gets the data only when every Result has code 1; otherwise it gets nulls.
 */
package com.galdara.cosmetology.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.Boolean2IntTypeAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

public class HttpAsync {

    /**
     * call2 is sent only after call1's response has been read, so the calling thread blocks for
     * both requests in turn.
     */
    public static <T1, T2> void merge(RequestCall call1,
                                      RequestCall call2,
                                      FunctionCompat2<T1, T2> function) {
        Result<T1> result1;
        Result<T2> result2;
        try {
            // A Type (not a Class) selects the private overload. Type arguments come from the
            // callback's class, index 0 for call1 and 1 for call2.
            result1 = HttpAsync.sendHttp(call1, HttpAsync.getParamsType(function.getClass(), 0));
            result2 = HttpAsync.sendHttp(call2, HttpAsync.getParamsType(function.getClass(), 1));
        } catch (Exception e) {
            e.printStackTrace();
            function.run(null, null);
            return;
        }
        // A null Result can come from a missing or empty body, an I/O error or a parse failure.
        // All of these, and any code other than 1, end in run(null, null), so the callback cannot
        // tell which step failed.
        if (result1 == null || result2 == null) {
            function.run(null, null);
        } else {
            // For example, if result1.code is 0 the callback gets nulls even when result2.code is
            // 1, and call2 has already been sent by then.
            if (result1.code != 1) {
                function.run(null, null);
            } else {
                if (result2.code != 1) {
                    function.run(null, null);
                } else {
                    function.run(result1.data, result2.data);
                }
            }
        }
    }

    public static <T> void merge(RequestCall call1, Function<T> function) {
        try {
            Result<T> result1 = HttpAsync.sendHttp(call1, HttpAsync.getParamsType(function.getClass(), 0));
            if (result1 == null) {
                function.run(null);
            } else {
                if (result1.code != 1) {
                    function.run(null);
                } else {
                    function.run(result1.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.run(null);
        }
    }

    /**
     * parameterized must describe the whole list type, such as List<Item>, which is then wrapped
     * as Result<List<Item>>. Every failure returns null instead of throwing.
     */
    public static <T> Result<List<T>> sendHttpArray(RequestCall httpRequest, ParameterizedTypeImpl parameterized) {
        // try-with-resources closes the Response on every path, including the early null returns.
        try (Response response = httpRequest.execute()) {
            if (response.body() == null) {
                return null;
            }

            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                return null;
            }

            GsonBuilder builder = new GsonBuilder();
            // A new Gson is built on each call, with Boolean fields parsed by this adapter instead
            // of Gson's default.
            builder.registerTypeAdapter(Boolean.class, new Boolean2IntTypeAdapter());
            Gson gson = builder.create();
            return gson.fromJson(body, new ParameterizedTypeImpl(Result.class, new Type[]{parameterized}));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses into Result of a plain class. For example, User.class yields Result<User>.
     */
    public static <T> Result<T> sendHttp(RequestCall httpRequest, Class<T> clazz) {
        try (Response response = httpRequest.execute()) {
            if (response.body() == null) {
                return null;
            }

            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                return null;
            }

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Boolean.class, new Boolean2IntTypeAdapter());
            Gson gson = builder.create();
            return gson.fromJson(body, new ParameterizedTypeImpl(Result.class, new Type[]{clazz}));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws NullPointerException on a missing or empty body, but the catch below turns that into
     * null as well.
     */
    private static <T> Result<T> sendHttp(RequestCall httpRequest, Type clazz) {
        try (Response response = httpRequest.execute()) {
            if (response.body() == null) {
                throw new NullPointerException();
            }

            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                throw new NullPointerException();
            }

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Boolean.class, new Boolean2IntTypeAdapter());
            Gson gson = builder.create();
            return gson.fromJson(body, new ParameterizedTypeImpl(Result.class, new Type[]{clazz}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the type arguments of the first interface that cls implements directly. For an
     * anonymous FunctionCompat2<User, List<Order>>, index 0 gives User and index 1 gives
     * List<Order>. If there is no interface or it is not parameterized, this throws, and merge
     * then hands the callback nulls.
     */
    private static Type getParamsType(Class<?> cls, int index) {
        return ((ParameterizedType) cls.getGenericInterfaces()[0]).getActualTypeArguments()[index];
    }
}
