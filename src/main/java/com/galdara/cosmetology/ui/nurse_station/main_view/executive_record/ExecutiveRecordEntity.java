/*
 * Exposes one execution record read-only through getters with no setters. The fields are filled
 * from outside by reflection, for example by Gson, and are never converted.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.executive_record;

/**
 * A row of the execution records: status 2 is executed.
 */
public class ExecutiveRecordEntity {
    private String memberName;
    private String gender;
    private String age;
    private String mobile;
    private String count;
    private String serviceName;
    private String advUserName;
    /**
     * Held as a string, so testing for the executed state must compare with "2" as text;
     * status.equals(2) is always false.
     */
    private String status;
    /**
     * Raw text with no parsing, so its format is whatever the source supplied.
     */
    private String executeTime;
    private String operationName;

    public String getMemberName() {
        return memberName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCount() {
        return count;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAdvUserName() {
        return advUserName;
    }

    public String getStatus() {
        return status;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public String getOperationName() {
        return operationName;
    }
}
