/*
 * Holds one row of PRINT_LOG_ENTITY. PrintLogEntityDao builds it with the eight-argument
 * constructor in column order and refills or reads it through the setters and getters.
 */
package com.calratix.common.entity;

/**
 * One printer connection/print log row.
 * Fields are public; the DAO reads and writes them through the getters and setters.
 */
public class PrintLogEntity {
    /**
     * Stays null until the row is inserted. The DAO then writes the assigned row id here.
     */
    public Long id;
    public String ip;
    public String name;
    public String status;
    /**
     * A primitive, so it is stored in a NOT NULL column and reads back as 0 when unset.
     */
    public int connectionStatus;
    /**
     * Boxed, so a missing time stays null and is stored as NULL.
     */
    public Long timestamp;
    public String remark;
    public int labelType;

    /**
     * The parameter order matches the table's column order. The DAO's readEntity passes cursor
     * values in exactly this sequence.
     */
    public PrintLogEntity(Long id, String ip, String name, String status, int connectionStatus, Long timestamp, String remark, int labelType) {
        this.id = id;
        this.ip = ip;
        this.name = name;
        this.status = status;
        this.connectionStatus = connectionStatus;
        this.timestamp = timestamp;
        this.remark = remark;
        this.labelType = labelType;
    }

    /**
     * Leaves id, timestamp and the strings null and both ints 0.
     */
    public PrintLogEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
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
}
