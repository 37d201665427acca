/*
 * Mutable row for one salesperson sharing an order: name, id, the amount credited to them, and the
 * order total their share is split from.
 */
package com.calratix.smartcitypad.payment_order;

public class SalesEmployeeEntity {

    public String userName;

    public String userId;

    //绩效
    public double performance;

    //总金额
    public double allMoney;

    @Override
    public String toString() {
        return "SalesEmployeeEntity{" +
                "userName='" + userName + '\'' +
                ", userId=" + userId +
                ", performance=" + performance +
                ", allMoney=" + allMoney +
                '}';
    }
}
