/*
 * Read-only holder of two strings, serviceName and advUserName, with no setter or constructor.
 */
package com.galdara.cosmetology.bean;

/**
 * The consultation of the current visit.
 */
public class CustomerInforConsultBean {
    private String serviceName;
    private String advUserName;

    public String getServiceName() {
        return serviceName;
    }

    public String getAdvUserName() {
        return advUserName;
    }
}
