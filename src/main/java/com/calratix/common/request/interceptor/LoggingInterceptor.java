/*
 * OkHttp interceptor that adds device and user headers to each request, times the call, and logs
 * the request line, the decoded POST parameters and the full response text. The apikey, phone and
 * user id come from SpUtils, and the device id from ANDROID_ID, read again on every request.
 * Logging needs the response body, so the body is buffered in memory and a replacement body is
 * handed back down the chain.
 */
package com.calratix.common.request.interceptor;

import android.content.Context;
import android.provider.Settings;

import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG =  LoggingInterceptor.class.getName();
    Context context;

    public LoggingInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Falls back to the literal test when no apikey has been saved, e.g. before the first
        // login.
        String token = SpUtils.getString("apikey", "test");
        long startMillis = System.currentTimeMillis();

        String ipadMac = "";//设备 ANDROID_ID
        String phone = SpUtils.getString("app_user_phone", "");//获取当前电话号码
        String userId = SpUtils.getString("app_user_id", "");//获取当前登录账号

        // A failure here leaves ipadMac as an empty string rather than stopping the request.
        try {
            ipadMac = Settings.System.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加入请求头到发起的请求
        Request mRequest = chain.request().newBuilder()
                .header("appPlatform", "Android")
                .header("appType", "SmartStore")
                .header("ipadMac", ipadMac)
                .header("phone", phone)
                .header("userId", userId)
                .addHeader("version", AppMetaProvider.getVersion())
                .header("apikey", token).build();
        // The logged duration runs from before the headers were built to the end of proceed;
        // reading the body is not included.
        Response response = chain.proceed(mRequest);
        long endMillis = System.currentTimeMillis();
        MediaType mediaType = response.body().contentType();
        // bytes() consumes the body, so it is read once here and rebuilt below.
        byte[] bodyBytes = response.body().bytes();
        // The bytes are decoded as UTF-8 whatever charset the content type names; only the log
        // text depends on this, since the raw bytes are returned.
        String content = new String(bodyBytes, "UTF-8");
        Logging.e(TAG, "\n");
        Logging.e(TAG, "----------Start----------------");
        Logging.e(TAG, "| " + request.toString());
        String method = request.method();
        // Only POST bodies are logged; bodyToString reads the original request, whose body is the
        // same one sent with the added headers.
        if ("POST".equals(method)) {
            StringBuilder sb = new StringBuilder();
            sb.append("| RequestParams:{");
            // URL-decoding makes form-encoded text readable, e.g. a%3Db+c becomes a=b c; a
            // malformed percent sequence throws IllegalArgumentException out of intercept.
            sb.append(URLDecoder.decode(bodyToString(request), "utf-8"));
            sb.append("}");

            Logging.e(TAG, sb.toString());
        }
        fullLog(content);
        Logging.e(TAG, "----------End:" + (endMillis - startMillis) + "ms----------");

        // The body is rebuilt from the buffered bytes with the original media type, because the
        // network stream has already been read.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bodyBytes))
                .build();
    }

    /**
     * Called only for POST, which OkHttp requires to have a body, so body() is non-null here; the
     * body is written into an okio Buffer and read back as UTF-8.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * Splits long responses into 4000-character pieces. For 9000 characters, chunkCount is 2 and i
     * runs 0 to 2: pieces 0–4000 and 4000–8000, then from 8000 to the end. With exactly 8000
     * characters, the last pass logs an empty piece.
     */
    private void fullLog(String content) {
        //超过单条日志长度时分段输出
        if (content.length() > 4000) {
            int chunkCount = content.length() / 4000;
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (max >= content.length()) {
                    Logging.e(TAG, "| Response:" + content.substring(4000 * i));
                } else {
                    Logging.e(TAG, "| Response:     " + content.substring(4000 * i, max));
                }
            }
        } else {
            Logging.e(TAG, "| Response:" + content);
        }
    }

}
