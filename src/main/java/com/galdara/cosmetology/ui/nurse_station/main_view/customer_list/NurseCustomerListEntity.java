/*
 * Exposes one nurse-station customer row read-only. There are getters and no setters, so the
 * fields can only be filled from outside by reflection, for example by a JSON parser such as Gson.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.customer_list;

/**
 * A customer of the nurse station with their orders: toExecution ordered, nonExecution still to do.
 */
public class NurseCustomerListEntity {
    private String memberName;
    private String gender;
    private String age;
    /**
     * count, age and the execution figures are all text, so comparing or summing them needs
     * parsing first.
     */
    private String count;
    private String mobile;
    private String toExecution;
    private String nonExecution;

    public String getMemberName() {
        return memberName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCount() {
        return count;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToExecution() {
        return toExecution;
    }

    public String getNonExecution() {
        return nonExecution;
    }
}
