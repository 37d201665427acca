package com.calratix.common.entity;

/**
 * One operation log waiting to be reported: the request cmd and its JSON data.
 * Fields are public; the DAO reads and writes them through the getters and setters.
 */
public class ClickLogEntity {
    public Long id;
    public String cmd;
    public String data;
    public long createTime;

    public ClickLogEntity(Long id, String cmd, String data, long createTime) {
        this.id = id;
        this.cmd = cmd;
        this.data = data;
        this.createTime = createTime;
    }

    public ClickLogEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
