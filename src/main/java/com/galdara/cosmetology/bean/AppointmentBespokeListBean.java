/*
 * Holds one appointment record as ten strings with getters only; no constructor or setter assigns
 * them, so they stay null unless filled by reflection.
 */
package com.galdara.cosmetology.bean;

/**
 * An appointment row of medical/getBespokeListNew; also stored by CosmetologyData and posted to switch to registration.
 */
public class AppointmentBespokeListBean {
    /**
     * bespokeId, memberId and processId are opaque string ids, and nothing here checks their
     * format.
     */
    private String bespokeId;
    private String memberId;
    private String processId;
    private String memberName;
    /**
     * age and bespokeTime are strings here, and any number or date parsing is left to callers.
     */
    private String age;
    private String gender;
    private String mobile;
    private String bespokeTime;
    private String serviceName;
    private String advUserName;

    public String getBespokeId() {
        return bespokeId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getProcessId() {
        return processId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBespokeTime() {
        return bespokeTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAdvUserName() {
        return advUserName;
    }
}
