/*
 * Base callback for OkHttpUtils requests that turns the raw HTTP response into the subclass's type
 * argument and sends every outcome to onSuccess or onFailure. parseNetworkResponse reads the
 * generic type from the concrete subclass and either returns the body as a String or parses it
 * with Gson. onResponse then checks the BaseMode status code, and onError maps network exceptions
 * to short messages. A status of 8 triggers loginAgain, which logs in again with the stored
 * credentials and saves the new apikey, or opens the login screen if that fails.
 */
package com.calratix.common.request;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.constant.BaseConstant;
import com.calratix.common.entity.BaseMode;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BeanCallback<T> extends Callback<T> {


    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {

        // The type argument is read from the subclass declaration, e.g. new
        // BeanCallback<UserEntity>() { ... } yields UserEntity, so callers must subclass with a
        // concrete type argument.
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            if (type == String.class) {
                // body().string() consumes the body, so each branch reads it exactly once.
                return (T) response.body().string();
            } else {
                return new Gson().fromJson(response.body().string(), type);
            }
        } else {
            // Without a parameterized superclass, the body text is returned as T with no check.
            return (T) response.body().string();
        }
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        // The exception message is the default text; timeouts and refused connections become a
        // network-error text, and a missing resource or an empty message becomes a load-failure
        // text.
        String errDes = e.getMessage();
        if (e instanceof SocketTimeoutException) {
            errDes = "网络连接错误!";
        } else if (e instanceof ConnectException) {
            errDes = "网络连接错误!";
        } else if (e instanceof Resources.NotFoundException) {
            errDes = "加载数据失败!";
        } else if (TextUtils.isEmpty(e.getMessage())) {
            errDes = "加载数据失败!";
        }

        if (!TextUtils.isEmpty(errDes)) {
            Logging.e(errDes);
        }

        onFailure(errDes);
    }

    @Override
    public void onResponse(T response, int id) {

        /**
         * beanCallback 直接获取json
         */
        boolean reported = false;
        try {
            // The same reflection as in parseNetworkResponse decides whether the parsed value
            // carries a status envelope.
            Type genType = getClass().getGenericSuperclass();
            if (genType instanceof ParameterizedType) {

                // When T is parameterized it must extend BaseMode. Any other type throws here, and
                // the exception is logged and reported through onFailure.
                final BaseMode mode = (BaseMode) response;
                if(response == null){
                    onFailure("服务器异常");
                    return;
                }
                // The code arrives as a numeric string, and 1 means success. A non-numeric code
                // throws and is logged and reported through onFailure.
                if (ResCode.STATUS_SUCCESS_CODE == Integer.parseInt(mode.getCode())) {
                    // reported is set before the callback runs, so an exception thrown inside
                    // onSuccess or onFailure is only logged and onFailure is not called a second
                    // time.
                    reported = true;
                    onSuccess(response, id);
                } else {
                    reported = true;
                    onFailure(mode.getMsg());
                    // The toast or re-login is posted to the main looper, so it runs on the UI
                    // thread whatever thread this callback runs on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 8 is compared as a string here, so a code of "08" fails the
                            // numeric check above as 8 but still takes the toast branch.
                            if (!mode.getCode().equals("8")) {
                                ToastUitl.showShort(mode.getMsg());
                            } else {
                                try {
                                    loginAgain();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (mode.getMsg().contains("已经在该圈子")) {

                    }
                    Logging.e(mode.getMsg());
                }
            } else {
                reported = true;
                onSuccess(response, id);
            }


        } catch (final Exception e) {
            Logging.e(e.toString());
            // Runs only when no callback has fired yet, so a failed cast or a non-numeric code
            // still produces exactly one onFailure.
            if (!reported) {
                onFailure("服务器异常");
            }
        }

    }

    /**
     * Called only when the envelope code parses to 1, or with any value when T is not
     * parameterized.
     */
    protected abstract void onSuccess(T response, int id);

    /**
     * Receives a readable message: a mapped network error, the server's msg, or the generic
     * server-error text.
     */
    protected abstract void onFailure(String errDes);

    /**
     * 无权限时重新登录，失败则跳转登录页
     * @throws ClassNotFoundException
     */
    public void loginAgain() throws ClassNotFoundException {
        // Reuses the credentials stored in BaseConstant; getUser must return a non-null user here.
        String usercode = BaseConstant.getUser().getUsercode();
        String password = BaseConstant.getUser().getPassword();
        // The nested BeanCallback<UserEntity> goes through the same status check, so a code of 8
        // on this login reaches its onFailure and also posts another loginAgain.
        ApiWrapper.getInstance().login(usercode, password).execute(new BeanCallback<UserEntity>() {
            @Override
            protected void onSuccess(UserEntity response, int id) {
                // The new apikey is saved under the key that LoggingInterceptor reads for its
                // apikey header, so later requests send it.
                SpUtils.put(BaseApplication.getInstance(), "apikey", response.getData().getApikey());
            }

            @Override
            protected void onFailure(String errDes) {
                try {
                    // The login screen is looked up by class name at runtime, so this module needs
                    // no compile-time reference to it.
                    Class mClass = Class.forName("com.calratix.smartcitypad.commonactivity.LoginActivity");

                    BaseApplication app = BaseApplication.getInstance();

                    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                    // getRunningTasks(1) gives the foreground task; its top activity is compared
                    // with the login screen so the login screen is not opened on top of itself.
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String activityName = cn.getClassName();
                    if (!activityName.equals(mClass.getName())) {

                        Intent intent = new Intent(app, mClass);
                        // NEW_TASK is required because the application context, not an Activity,
                        // starts the screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);

                    }
                } catch (Exception e) {
                    // Any failure, such as a missing class or an empty task list, is only logged.
                    Logging.e(e.toString());
                }
            }
        });
    }


}
