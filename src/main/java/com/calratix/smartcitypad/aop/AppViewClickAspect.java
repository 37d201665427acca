/*
 * Turns method calls and click handlers into operation-log entries and queues them for upload.
 * After any method annotated with AppViewClick finishes, whether it returns or throws, viewClick
 * copies the annotation values into a ReportEntity. Other callers hand postServer a ReportEntity
 * or a parameter map directly. postServer adds the shop and user from Constant, builds a
 * ReportEntityV2 with version, time and device id, and turns moreMessage into a JSON string
 * through a custom adapter. It then queues the final JSON with ReportLogManager under a fixed
 * command, and queues nothing when the shop or user is missing.
 */
package com.calratix.smartcitypad.aop;

import android.provider.Settings;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.report_log.ReportLogManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Trace method execution.
 */
@Aspect
public class AppViewClickAspect {
    @Pointcut("execution(@com.calratix.smartcitypad.aop.AppViewClick * *(..))")
    private void appViewClick() {
    }

    @After("appViewClick()")
    public void viewClick(JoinPoint joinPoint) {
        // The cast holds because the pointcut matches only method executions.
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        // The annotation can be read here by reflection because AppViewClick has RUNTIME
        // retention.
        AppViewClick annotation = method.getAnnotation(AppViewClick.class);
        Object[] args = joinPoint.getArgs();
        parseValue(annotation, args);

    }


    private void parseValue(AppViewClick annotation, Object[] args) {
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.source = annotation.source();
        reportEntity.pageName = annotation.pageName();
        reportEntity.pageCode = annotation.pageCode();
        reportEntity.eventNo = annotation.eventNo();
        reportEntity.eventDescribe = annotation.eventDescribe();
        // With parseChecked set, the first argument must be a CompoundButton, or the cast or the
        // index fails. Example: a checked switch with eventDescribe "X" gives "点击开启X", and an
        // unchecked one gives "点击关闭X".
        if (annotation.parseChecked()) {
            CompoundButton compoundButton = (CompoundButton) args[0];
            String eventDescribe = annotation.eventDescribe();
            reportEntity.eventDescribe = (compoundButton.isChecked() ? "点击开启" : "点击关闭") + eventDescribe;
        }

        // The tag is this aspect's hashCode as text; postServer(String, ReportEntity) never reads
        // its tag.
        postServer(String.valueOf(hashCode()), reportEntity);
    }

    /**
     * One shared Gson, used for both the nested moreMessage and the outer V2 payload; it writes
     * ReportMoreMessage through ReportMoreTypeAdapter.
     */
    private static final Gson gson = new GsonBuilder()
            //注册适配器
            .registerTypeAdapter(ReportMoreMessage.class, new ReportMoreTypeAdapter())
            .create();

    @Deprecated
    public static void postServer(String tag, ApiParameter<String, Object> parameter) {
        // A moreMessage given as JSON text is parsed into a map, so the JSON round trip below can
        // fill the ReportMoreMessage fields. A null parse result becomes an empty map.
        Object moreMessageObject = parameter.get("moreMessage");
        if (moreMessageObject instanceof String) {
            Map<String, Object> stringObjectMap = GsonUtils.json2map((String) moreMessageObject);
            parameter.put("moreMessage", stringObjectMap == null ? new HashMap<String, Object>() : stringObjectMap);
        }
        // Converts the loose map into a ReportEntity by writing JSON and parsing it back; a null
        // result sends nothing.
        String jsonText = GsonUtils.objectToJson(parameter);
        ReportEntity entity = GsonUtils.jsonToBean(jsonText, ReportEntity.class);
        if (entity != null) {
            postServer(tag, entity);
        }
    }

    /**
     * Sends with a null tag.
     */
    public static void postServer(ReportEntity reportEntity) {
        postServer(null, reportEntity);
    }

    public static void postServer(String tag, ReportEntity reportEntity) {
        // 手动添加必要的字段
        final String appVersion = AppMetaProvider.getVersion();
        final int appVersionCode = AppMetaProvider.getVersionCode();
        String deviceId = null;
        try {
            // If reading the id throws, deviceId stays null and the report is still sent.
            deviceId = Settings.System.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        // Without a known shop or user the report is silently dropped, so postServer returns
        // before building anything.
        if (shopInfo == null) return;
        UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        if (user == null) return;
        // 商户信息
        reportEntity.merchantName = user.getOrgName();
        reportEntity.merchantId = shopInfo.getMerchantId();
        reportEntity.shopName = shopInfo.getShopName();
        reportEntity.shopId = shopInfo.getId();
        reportEntity.backuserId = user.getId();
        reportEntity.backuserName = user.getUsername();
        // 额外的字段 如：USB设备列表、扫码枪设备等
        if (reportEntity.moreMessage == null) {
            reportEntity.moreMessage = new ReportMoreMessage();
        }
        // Builds the V2 payload from reportEntity, then sets the version, time and device fields
        // that only V2 declares.
        ReportEntityV2 reportEntityV2 = SafeObject.copyObject(reportEntity, ReportEntityV2.class);
        reportEntityV2.appVersion = appVersion;
        reportEntityV2.appVersionCode = appVersionCode;
        reportEntityV2.timestamp = System.currentTimeMillis();
        reportEntityV2.deviceId = deviceId;
        // 自定义适配器
        reportEntityV2.moreMessage = gson.toJson(reportEntity.moreMessage);
        // 序列化为上报数据
        addTask(gson.toJson(reportEntityV2));
    }

    private static void addTask(String json) {
        ClickLogEntity clickLogEntity = new ClickLogEntity();
        // Every entry is queued under this one fixed command path.
        clickLogEntity.cmd = "cloudshop/addShopCashierOperationLog";
        clickLogEntity.data = json;
        // createTime comes from System.nanoTime, a monotonic counter and not wall-clock time; the
        // payload's timestamp holds the wall-clock milliseconds.
        clickLogEntity.createTime = System.nanoTime();
        ReportLogManager.getInstance().addTask(clickLogEntity);
    }


    public static AppViewClickAspect aspectOf() {
        // Null only when the static initializer caught an exception while creating the instance.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.calratix.smartcitypad.aop.AppViewClickAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static AppViewClickAspect ajc$perSingletonInstance;

    static {
        try {
            postClinit();
        } catch (Throwable thr) {
            initFailureCause = thr;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new AppViewClickAspect();
    }
}
