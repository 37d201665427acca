/*
 * Holds one booking record: the facility, the guest and their phone, the reservation time, the
 * package, the deposit amount, and a select flag for list selection.
 */
package com.calratix.smartcitypad.cashier.data;

public class BookingInformationEntity {

    public int id;
    public String facilityName;
    public String userName;
    public String reservationTime;
    public int packageId;
    public double deposit;
    public String remark;
    public String userPhone;
    public int paymentId;
    public boolean select;
}
