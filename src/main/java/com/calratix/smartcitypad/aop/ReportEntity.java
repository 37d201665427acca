package com.calratix.smartcitypad.aop;

// 上报数据格式
public class ReportEntity {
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
    // 应用连续崩溃次数{只有异常回调才有}
    public Integer appRetryTimes;



    // 无直系
    // 商户名称
    public String merchantName;
    // 门店名称
    public String shopName;
    /**
     * postServer replaces moreMessage in the ReportEntityV2 copy with its JSON text.
     */
    public String orderId;
    /**
     * postServer fills in an empty ReportMoreMessage when this is null.
     */
    public ReportMoreMessage moreMessage;
}
