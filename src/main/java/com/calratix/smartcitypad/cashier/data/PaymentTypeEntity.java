/*
 * Pairs a payment method name with the amount paid through it.
 */
package com.calratix.smartcitypad.cashier.data;

public class PaymentTypeEntity {
    public double amount;
    public String paymentName;
}
