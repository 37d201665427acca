package com.calratix.smartcitypad.aop;

/**
 * The form that is actually serialized and queued. appVersion, appVersionCode, deviceId and
 * timestamp are set only in postServer.
 */
public class ReportEntityV2 {
    // 事件来源
    public String source;
    // 页面编号
    public String pageCode;
    // 页面名称
    public String pageName;
    // 事件编号（事件对应的功能）
    public int eventNo;
    // 事件描述（事件对应的动作）
    public String eventDescribe;
    // 应用版本号
    public String appVersion;
    public int appVersionCode;
    // 商户id
    public int merchantId;
    // 门店id
    public int shopId;
    // 收银员id
    public int backuserId;
    // 收银员名称
    public String backuserName;
    // 主机号
    public String deviceIp;
    // 终端设备ID
    public String deviceId;
    // 应用连续崩溃次数{只有异常回调才有}
    public Integer appRetryTimes;
    public String orderId;
    /**
     * When built by postServer, this holds ReportMoreMessage as a JSON string.
     */
    public Object moreMessage;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis.
     */
    public long timestamp;
    // 无直系
    // 商户名称
    public String merchantName;
    // 门店名称
    public String shopName;
}
