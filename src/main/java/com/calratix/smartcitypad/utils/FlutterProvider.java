/*
 * Connects one Flutter engine to native services through a MethodChannel. Dart calls are
 * dispatched by method name in a single handler, and the two send methods call into Dart on the
 * same channel. The handled calls cover shop, user, device and base-URL lookups, toasts,
 * preferences, messages passed to FoodConnectionManager, navigation, logging, voice and printing.
 * Most fire-and-forget branches reply `success(null)` before doing their work, so a later failure
 * is never reported to Dart. The ticket-print branch fetches the order from the server and prints
 * only the matching line.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.constant.BaseConstant;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.app_print.PrinterJobManagementActivity;
import com.calratix.smartcitypad.app_print.VoiceSpeakManager;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.HomeBottomViewVisibleEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridge between the Dart side and native code on channel "com.dravevex.pad.food". `init` must run
 * before either `sendEvent2Flutter` method, because `methodChannel` is null until then.
 */
public class FlutterProvider {
    /**
     * Set by `init`. Calling `init` again replaces it with a channel on the new engine, and the
     * send methods then target that engine.
     */
    private MethodChannel methodChannel;

    public void init(FlutterEngine engine) {
        MethodChannel channel = new MethodChannel(engine.getDartExecutor(), "com.dravevex.pad.food");
        this.methodChannel = channel;
        // Method names are matched exactly; a name with no branch here gets no reply.
        channel.setMethodCallHandler((call, result) -> {
            if (TextUtils.equals("getShopInfo", call.method)) {
                Map<String, Object> map = new HashMap<>();
                // Reads `Constant.getShopInfo()` on each call, so a shop must have been saved
                // before Dart asks.
                map.put("shopId", Constant.getShopInfo().getId());
                result.success(map);
            } else if (TextUtils.equals("showToast", call.method)) {
                result.success(null);
                Object obj = call.arguments;
                // Non-string arguments are acknowledged but show nothing.
                if (obj instanceof String) {
                    String message = (String) obj;
                    ToastUitl.showShort(message);
                }
            }else if (TextUtils.equals("sendEvent",call.method)){
                result.success(null);
                Object obj = call.arguments;
                // Round-trips the argument through JSON to turn the map Dart sends into a
                // FoodMessage.
                String json = com.calratix.common.utils.GsonUtils.objectToJson(obj);
                FoodMessage entity = com.calratix.common.utils.GsonUtils.jsonToBean(json, FoodMessage.class);
                FoodConnectionManager.getInstance().sendMessage(entity);

            }else if (TextUtils.equals("putValue",call.method)){
                result.success(null);
                String key = call.argument("key");
                String value=call.argument("value");
                // Both key and value are read as strings, so Dart must send string values.
                SpUtils.put(MyApplication.getInstance(), key, value);
            }else if (TextUtils.equals("getBuildInfo",call.method)){
                Map<String, String> map = new HashMap<>();
                map.put("model",Build.MODEL);
                result.success(map);

            }else if (TextUtils.equals("getDevicesId",call.method)){
                String androidId = AppMetaProvider.getMacId();
                Map<String, String> map = new HashMap<>();
                map.put("androidId",SafeObject.getString(androidId));
                result.success(map);

            }else if (TextUtils.equals("flutterBack",call.method)){
                result.success(null);
                // Finishes the activity that `ActivityManager.last()` returns; with none tracked,
                // the call only acknowledges.
                Activity activity= ActivityManager.last();
                if (null!=activity){
                    activity.finish();
                }
            }else if (TextUtils.equals("printLog",call.method)){
                result.success(null);
                // Expects non-null arguments, and always logs under the fixed tag "flutter_log".
                Log.e("flutter_log", call.arguments.toString());
            }else if (TextUtils.equals("baseUrlInfo",call.method)){
                Map<String, String> map = new HashMap<>();
                // This default is used when the manifest has no BASE_URL meta-data. Any lookup
                // error, including missing meta-data, is printed and keeps this default.
                String apiUrl = "http://203.0.113.10:81/restful/ws/rest";
                try {
                    ApplicationInfo applicationInfo = MyApplication.getInstance().getPackageManager().
                            getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                    String baseUrl= applicationInfo.metaData.getString("BASE_URL");
                    if (null!=baseUrl){
                        apiUrl=baseUrl;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                map.put("baseUrl",apiUrl);
                result.success(map);

            }else if (TextUtils.equals("userInfo",call.method)){
                Map<String, String> map = new HashMap<>();
                UserEntity.DataBean.ScSysBackUserBean scSysBackUserBean= Constant.getUser();
                // The phone comes from preferences with "" as its default. `foodScreenPrint` is
                // "1" when chef-takes-orders is on and "0" otherwise.
                String userPhone = (String) SpUtils.get(BaseApplication.getInstance(), "app_user_phone", "");
                map.put("phone",SafeObject.getString(userPhone));
                map.put("userId",String.valueOf(scSysBackUserBean.getId()));
                map.put("userName",SafeObject.getString(scSysBackUserBean.getUsername()));
                map.put("roleCode",BaseConstant.getRoleCode());
                map.put("foodScreenPrint",BaseConstant.isChefTakesOrders()?"1":"0");
                result.success(map);
            }else if (TextUtils.equals("openPrintManager",call.method)){
                result.success(null);
                Activity activity= ActivityManager.last();
                // When no activity is tracked, nothing opens and no report is posted, although
                // Dart has already had its reply.
                if (null!=activity){
                    PrinterJobManagementActivity.openActivity(activity);
                    ReportEntity reportEntity=new ReportEntity();
                    reportEntity.source="餐厅收银机";
                    reportEntity.pageName="厨师屏个人屏页";
                    reportEntity.eventNo=1;
                    reportEntity.pageCode="cy_cspgpry";
                    reportEntity.eventDescribe="点击小票管理按钮";
                    AppViewClickAspect.postServer(reportEntity);
                }
            }else if (TextUtils.equals("printEntranceTicket",call.method)){
                result.success(null);
                Object obj = call.arguments;
                if(obj instanceof String){
                    // This unqualified GsonUtils resolves to the class in this package, not the
                    // common one used for sendEvent. Non-string arguments and unparsable JSON both
                    // skip the fetch, but only unparsable JSON shows the failure toast.
                    OrderDetailDOSEntity detailDOS = GsonUtils.jsonToBean((String)obj, OrderDetailDOSEntity.class);
                    if(detailDOS == null){
                        ToastUitl.showShort("堂口单打印失败!");
                    }else {
                        loadOrderDetailAndPrint(detailDOS);
                    }
                }
            }else if (TextUtils.equals("onChefsScreenChange",call.method)){
                //个人屏和全部屏切换时
                result.success(null);
                // A missing or non-Boolean `visible` counts as false. The event carries the
                // opposite value: `visible` true posts HomeBottomViewVisibleEvent(false).
                boolean showFlutterTable =  Boolean.TRUE.equals(call.argument("visible"));
                EventBus.getDefault().post(new HomeBottomViewVisibleEvent(!showFlutterTable));
            }else if (TextUtils.equals("newFoodTip",call.method)){
                //餐厅个人屏出单提示
                result.success(null);
                // Speaks only while the app reports itself resumed; tips that arrive otherwise are
                // dropped.
                if(BaseApplication.getInstance().isOnResume()){
                    String content = call.argument("content");
                    PrintManager.getInstance().speak(content);
                }

            }else if (TextUtils.equals("downloadVoiceEngin",call.method)){
                //下载语音播报
                result.success(null);
                String downloadUrl = call.argument("url");
                // Creates a new VoiceSpeakManager on each call.
                new VoiceSpeakManager().downloadEngin(downloadUrl);
            }
        });
    }

    /**
     * Fetches the full order for `detailDOS.orderId` and prints the ticket for the lines that
     * match the requested goods and spec.
     */
    private void loadOrderDetailAndPrint(OrderDetailDOSEntity detailDOS) {
        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId","miniappOrder/order/selOrderDetailByOrderId",new ApiParameter().add("orderId",detailDOS.orderId))
                .execute(new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                    @Override
                    protected void onSuccess(FoodOrderDetailEntity foodOrderDetailEntity, int code) {
                        if(foodOrderDetailEntity != null){
                            List<OrderDetailDOSEntity> detailDOSEntities = CollectionCompat.filter(foodOrderDetailEntity.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                                @Override
                                public boolean filter(OrderDetailDOSEntity o) {
                                    // Keeps lines whose goods id and spec id both equal the
                                    // requested ones. For example, with lines (goods 5, spec 1)
                                    // and (goods 5, spec 2) and a request for goods 5, spec 2,
                                    // only the second line stays.
                                    return o.goodsId == detailDOS.goodsId
                                            && o.goodsSpecId == detailDOS.goodsSpecId;
                                }
                            });
                            if(detailDOSEntities.isEmpty()){
                                ToastUitl.showShort("堂口单打印失败!");
                            }else {
                                OrderDetailDOSEntity selectedEntity = detailDOSEntities.get(0);
                                // The fetched entity's line list is replaced by the filtered list
                                // before printing, so the print client sees only matching lines;
                                // the first match is passed as the selected line.
                                foodOrderDetailEntity.orderDetailDOS = detailDOSEntities;
                                NewFoodPrintClient.getInstance().printOutHallSingle("堂口单",detailDOS.from,foodOrderDetailEntity,selectedEntity);
                            }

                        }else {
                            ToastUitl.showShort("堂口单打印失败!");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Failures show the server or network message as it arrives.
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Fire-and-forget: any reply from Dart is ignored.
     */
    public void sendEvent2Flutter(String method, HashMap<String, Object> args) {
        methodChannel.invokeMethod(method, args);
    }

    /**
     * Same call as above, but Dart's reply or error is delivered to `result`.
     */
    public void sendEvent2FlutterCallBack(String method, HashMap<String, Object> args, MethodChannel.Result result) {
        methodChannel.invokeMethod(method, args, result);
    }

}
