/*
 * One row returned by the hang-up or write-off record list endpoints; payType holds the raw server
 * code and amounts are plain doubles.
 */
package com.calratix.smartcitypad.account_management;

public class RecordEntity{

    public String createTime;
    public String remarks;
    public String operator;
    public double hangUpMoney;
    public double actualAmount;
    public double paymentAmount;
    public int payType;

    /**
     * Lists every field by name, with text fields quoted, for logging.
     */
    @Override
    public String toString() {
        return "RecordEntity{" +
                "createTime='" + createTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", operator='" + operator + '\'' +
                ", hangUpMoney=" + hangUpMoney +
                ", actualAmount=" + actualAmount +
                ", paymentAmount=" + paymentAmount +
                ", payType=" + payType +
                '}';
    }
}
