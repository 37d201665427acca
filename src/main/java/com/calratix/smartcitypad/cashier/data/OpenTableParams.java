/*
 * Holds the parameters for opening a table: the member, the number of people, and the
 * salesperson's id and name.
 */
package com.calratix.smartcitypad.cashier.data;

public class OpenTableParams {
    public int memberId;
    public int peopleNumber;
    public int saleUserId;
    public String saleUserName;
}
