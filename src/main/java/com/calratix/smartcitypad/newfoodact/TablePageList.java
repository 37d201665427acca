/*
 * Serializable row of table data. tableStatus picks which of the four layouts
 * NewFoodTableContentAdapter uses, and memberId is filled in after a member logs in from that
 * grid.
 */
package com.calratix.smartcitypad.newfoodact;

import java.io.Serializable;

public class TablePageList implements Serializable{
    public int tableStatus;
    public String createTime;
    public String allCount;
    public String eatNumber;
    public double shouldPay;
    public String orderId;
    public int memberId;
    public String facilityName;
    public int isOrder;
    public int facilityId;
    public String printCount;
    public int appletsFlashingStatus;
    public String saleUserId;
    public String saleUserName;
    public double actualPay;
}
