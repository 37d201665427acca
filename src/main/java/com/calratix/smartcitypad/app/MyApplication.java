/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex first.
 * onCreate then configures the shared OkHttp client and registers activity callbacks that track
 * the resumed state and feed ActivityManager. It then initialises the module classes listed by
 * name, runs the consent-gated setup, and finally sets up Toaster. Crash reporting and the X5
 * WebView start only once the user agreement has been accepted, so afterAgreeUserAgreement is
 * public and can be called again after consent.
 */
package com.calratix.smartcitypad.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.hjq.toast.Toaster;
import com.squareup.leakcanary.internal.ActivityLifecycleCallbacksAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.UserManager;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.IComponentApplication;
import com.calratix.common.request.interceptor.LoggingInterceptor;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.Logging;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends BaseApplication {

    public static MyApplication instance;
    /**
     * Module application classes loaded by name; each needs an accessible no-argument constructor,
     * and a class that cannot be found is logged and skipped.
     */
    private static final String[] MODULESLIST = {
            "com.galdara.cosmetology.app.CosmetologyApp"
    };


    public static MyApplication getInstance() {
        return (MyApplication) baseInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate loads classes that may sit in secondary
        // dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = (MyApplication) baseInstance;
        Logging.isDebug = false;

        // 15000 ms gives 15 s for connecting and 15 s for reading; no write timeout is set here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor(getApplicationContext()))
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpUtils.initClient(builder.build());
        StrictMode.VmPolicy.Builder builderStrict = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builderStrict.build());
        builderStrict.detectFileUriExposure();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // A pause of one activity comes before the resume of the next, so after a switch
                // the flag ends true.
                setOnResume(true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                setOnResume(false);
            }

            @Override public void onActivityCreated(final Activity activity, Bundle bundle) {
                ActivityManager.onCreate(activity);
                // Errors are printed and swallowed so they never abort activity creation.
                try {
                    if (activity.getPackageName().contains("huantansheng.easyphotos.ui")) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onActivityDestroyed(Activity activity) {
                ActivityManager.onDestroy(activity);
            }
        });
        modulesApplicationInit();
        // Before the user agrees this does nothing, so it has to be called again after agreement
        // for Bugly and X5 to start.
        afterAgreeUserAgreement();
        Toaster.init(this);
    }

    private void initWebView(Context context) {
        // Allows the X5 core to be downloaded over mobile data, not only Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5) {

            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    public void afterAgreeUserAgreement() {
        if (UserManager.getInstance().isAgreeUserAgreement()) {
            initBugly();//同意用户协议以后进行bugly初始化
            initWebView(this);
        }
    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(AppMetaProvider.getVersion());
        strategy.setAppPackageName(getPackageName());
        // Reports are delayed by 20000 ms, that is 20 s.
        strategy.setAppReportDelay(20000);
        String systemSerial = AppMetaProvider.getSystemSerial();
        // The user id is attached only when a serial is available.
        if (!TextUtils.isEmpty(systemSerial)) {
            CrashReport.setUserId(this, systemSerial);
        }
        // The false argument turns off the SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy); //腾讯bugly异常上报初始化
    }

    private void modulesApplicationInit() {
        for (String s : MODULESLIST) {
            try {
                Class<?> clazz = Class.forName(s);
                Object obj = clazz.newInstance();
                // Objects that do not implement IComponentApplication are created and then dropped
                // without init.
                if (obj instanceof IComponentApplication) {
                    ((IComponentApplication) obj).init(BaseApplication.getInstance());
                }
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
