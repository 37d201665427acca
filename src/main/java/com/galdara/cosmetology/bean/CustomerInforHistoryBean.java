/*
 * Read-only holder of one past record's createTime, serviceName, advUserName and remark, all
 * strings; createTime is not parsed, so any ordering by time is up to callers.
 */
package com.galdara.cosmetology.bean;

/**
 * One earlier consultation of the customer.
 */
public class CustomerInforHistoryBean {
    private String createTime;
    private String serviceName;
    private String advUserName;
    private String remark;

    public String getCreateTime() {
        return createTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAdvUserName() {
        return advUserName;
    }

    public String getRemark() {
        return remark;
    }
}
