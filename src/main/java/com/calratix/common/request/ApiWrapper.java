/*
 * Builds POST requests to one server endpoint whose address comes from the app manifest metadata
 * key BASE_URL. Each call wraps its payload in a map of version, command and JSON data through
 * getBaseMap, so the server tells calls apart by the cmd value rather than by the URL path.
 * getInstance creates and returns a shared instance lazily.
 */
package com.calratix.common.request;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiWrapper {
    private static volatile ApiWrapper myApiWrapper = null;
    public  String BASE_URL = "";
    public  String VERSION = "1";

    public ApiWrapper() {
        try {
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager().
                    getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            BASE_URL = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, BASE_URL keeps its empty-string default.
            e.printStackTrace();
        }
    }

    public static ApiWrapper getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (myApiWrapper == null) {
            synchronized (ApiWrapper.class) {
                if (myApiWrapper == null) {
                    myApiWrapper = new ApiWrapper();
                }
            }
        }
        return myApiWrapper;
    }

    /**
     * 获取基本参数
     *
     * @param cmd
     * @param data
     * @return
     */
    public Map<String, String> getBaseMap(String cmd, String data) {
        Map<String, String> parasMap = new HashMap<>();
        parasMap.put(HttpParams.VERSION, VERSION);
        parasMap.put(HttpParams.CMD, cmd);
        parasMap.put(HttpParams.DATA, data);
        return parasMap;
    }

    /**
     * 登录
     * @param phone
     * @param password
     * @return
     */
    public RequestCall login(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("usercode", phone);
        map.put("password", password);

        // The credentials are serialized to JSON and sent as the data parameter under the command
        // backUser/login; the call is built but not run, so the caller chooses execute or enqueue.
        return OkHttpUtils.post()
                .url(BASE_URL)
                .params(getBaseMap("backUser/login", GsonUtils.objectToJson(map)))
                .build();
    }
}
