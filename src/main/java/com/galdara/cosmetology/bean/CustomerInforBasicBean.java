/*
 * Holds a customer's profile as sixteen strings with getters only; no constructor or setter
 * assigns them, and no value is parsed or checked here.
 */
package com.galdara.cosmetology.bean;

/**
 * A customer's basic information. gender "0" female, "1" male, "2" secret; dataSource 7 to 11 tells where the customer came from.
 */
public class CustomerInforBasicBean {
    private String memberName;
    /**
     * Kept as the raw string; turning it into display text is left to callers.
     */
    private String gender;
    private String birthday;
    private String mobile;
    private String idNumber;
    /**
     * A string, so compare it as text or parse it first.
     */
    private String dataSource;
    private String introducerName;
    private String address;
    /**
     * height and weight carry no unit here and are not parsed.
     */
    private String height;
    private String weight;
    /**
     * A single string that nothing here splits or parses.
     */
    private String bustWaistHips;
    private String maritalStatus;
    private String livingEnvironment;
    private String sleepQuality;
    private String sports;
    private String sportPurpose;

    public String getMemberName() {
        return memberName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getIntroducerName() {
        return introducerName;
    }

    public String getAddress() {
        return address;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBustWaistHips() {
        return bustWaistHips;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public String getSports() {
        return sports;
    }

    public String getSportPurpose() {
        return sportPurpose;
    }
}
