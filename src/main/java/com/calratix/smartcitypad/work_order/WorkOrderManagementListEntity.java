/*
 * Holds one work order row as returned by the list request and bound by the list grid's adapter.
 * Fields are public with no setters, and toString prints every field.
 */
package com.calratix.smartcitypad.work_order;

public class WorkOrderManagementListEntity {

    public String purchaseName;
    /**
     * Kept as text, so the adapter can tell an empty or missing score apart and show the comment
     * label in place of stars.
     */
    public String score;
    public String diffTime;
    public double servicePrice;
    public double manualFee;
    public String waiterName;
    /**
     * The key into the fragment's status label map. Codes with no entry show no label.
     */
    public int makeStatus;
    public String autograph;
    public String bgTime;
    public String customerName;
    public String edTime;
    public int id;
    /**
     * Only 1 gets the "yes" label in the list.
     */
    public int isForce;
    public String mobile;

    @Override
    public String toString() {
        return "WorkOrderManagementListEntity{" +
                "purchaseName='" + purchaseName + '\'' +
                ", score='" + score + '\'' +
                ", diffTime='" + diffTime + '\'' +
                ", servicePrice=" + servicePrice +
                ", manualFee=" + manualFee +
                ", waiterName='" + waiterName + '\'' +
                ", makeStatus=" + makeStatus +
                ", autograph='" + autograph + '\'' +
                ", bgTime='" + bgTime + '\'' +
                ", customerName='" + customerName + '\'' +
                ", edTime='" + edTime + '\'' +
                ", id=" + id +
                ", isForce=" + isForce +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
