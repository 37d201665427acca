/*
 * Groups the account payment details sent with a shipment order: the recorded and consumed account
 * amounts, the account type, the consuming account id, the presale order id, a remark and a list
 * of member order strings. All fields are public and are set only by the single constructor. There
 * is no no-argument constructor, so every value must be supplied when the object is created.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

public class NewMarketIntelligenceShipOrderEntity {

    public double accountRecordMoney;
    public int accountType;//储值账户
    /**
     * A long, unlike the int presaleId, so callers must not narrow it when passing ids through.
     */
    public long consumeAccountId;//余额消费时填入
    public double consumeAccountMoney;//账户消费总金额
    public int presaleId;//预售单id
    public String remark;//备注
    public ArrayList<String> memberOrderList;

    public NewMarketIntelligenceShipOrderEntity(double accountRecordMoney, int accountType, long consumeAccountId, double consumeAccountMoney, int presaleId, String remark, ArrayList<String> memberOrderList) {
        this.accountRecordMoney = accountRecordMoney;
        this.accountType = accountType;
        this.consumeAccountId = consumeAccountId;
        this.consumeAccountMoney = consumeAccountMoney;
        this.presaleId = presaleId;
        this.remark = remark;
        this.memberOrderList = memberOrderList;
    }
}
