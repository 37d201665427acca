/*
 * Holds two public String fields, activation and noActivation, both null until set.
 */
package com.calratix.smartcitypad.entity;

public class FoodMemberStayPackageBean {
    public String activation;
    public String noActivation;
}
