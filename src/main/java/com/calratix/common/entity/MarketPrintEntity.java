/*
 * Holds one label print or scale update record as plain public fields, each also reachable through
 * a getter and setter. The full constructor takes its values in field order. The empty one leaves
 * id, orderId, userName, remark and msg null and the numeric fields 0.
 */
package com.calratix.common.entity;

/**
 * One label print / scale update record. businessId is the print setting or scale it belongs to,
 * labelType tells the kind of record (3 is a scale update).
 */
public class MarketPrintEntity {
    /**
     * Boxed, so it can be null; every other numeric field is a primitive that defaults to 0.
     */
    public Long id;
    public int status;
    /**
     * A primitive long, so 0 is the value when no setting or scale was given.
     */
    public long businessId;
    public String orderId;
    public String userName;
    public long timestamp;
    public String remark;
    public int labelType;
    public String msg;

    /**
     * The parameter order matches the field order, including status before businessId. Callers
     * passing int and long positionally must keep that order.
     */
    public MarketPrintEntity(Long id, int status, long businessId, String orderId, String userName,
                             long timestamp, String remark, int labelType, String msg) {
        this.id = id;
        this.status = status;
        this.businessId = businessId;
        this.orderId = orderId;
        this.userName = userName;
        this.timestamp = timestamp;
        this.remark = remark;
        this.labelType = labelType;
        this.msg = msg;
    }

    /**
     * Leaves every field at its Java default, to be filled through the setters or the public
     * fields.
     */
    public MarketPrintEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
