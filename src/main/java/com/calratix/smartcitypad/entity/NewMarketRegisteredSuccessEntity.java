/*
 * Holds three int ids (member, consume account and subaccount); there is no declared constructor,
 * so the default one leaves each at 0.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketRegisteredSuccessEntity {
    public int memberId;
    public int consumeAccountId;
    public int subaccountId;
}
