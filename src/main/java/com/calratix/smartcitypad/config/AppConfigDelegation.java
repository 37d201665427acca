/*
 * Builds POST requests to the base URL read from app meta-data, sending form fields version, cmd
 * and data, where data is the JSON of the given object. Each request is tagged with the host's
 * hash code, set in onCreate, so that onDestroy can hand that tag to HttpManager.cancel.
 */
package com.calratix.smartcitypad.config;

import android.text.TextUtils;

import com.galdara.cosmetology.http.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.calratix.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AppConfigDelegation implements LifeCycleProvider {
    private static final String TAG = "AppConfigDelegation";

    private String tag;


    @Override
    public void onCreate(Object host) {
        // onCreate must run before getRequest, otherwise requests carry a null tag.
        tag = String.valueOf(host.hashCode());
    }


    public synchronized RequestCall getRequest(String cmd, Object postField) {

        if (TextUtils.isEmpty(cmd))
            throw new IllegalArgumentException("cmd 不能为空!");

        if (postField == null)
            throw new IllegalArgumentException("参数不能为空!");

        return buildPostRequest(tag, cmd, postField);
    }

    private static RequestCall buildPostRequest(Object tag, String cmd, Object postField) {
        return OkHttpUtils.post()
                .url(Config.getBaseUrl())
                .params(buildParams(cmd, GsonUtils.objectToJson(postField)))
                .tag(tag)
                .build();
    }

    /**
     * For example, cmd presaleInfoManagement/presaleInfoList gives version=1, cmd=that path, and
     * data holding the serialized request object.
     */
    private static Map<String, String> buildParams(String cmd, String postField) {
        Map<String, String> params = new HashMap<>();
        params.put("version", "1");
        params.put("cmd", cmd);
        params.put("data", postField);
        return params;
    }


    @Override
    public void onDestroy() {
        HttpManager.cancel(tag);
    }

    @Override
    public void stopAll() {

    }
}
