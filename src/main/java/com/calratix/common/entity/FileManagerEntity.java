package com.calratix.common.entity;

/**
 * One exported file: its name, local copy, server path, the trade it belongs to and when it was made.
 * Fields are public; the DAO reads and writes them through the getters and setters.
 */
public class FileManagerEntity {
    public Long id;
    public String fileName;
    public String localPath;
    public String path;
    public String trade;
    public long createTime;

    public FileManagerEntity(Long id, String fileName, String localPath, String path, String trade, long createTime) {
        this.id = id;
        this.fileName = fileName;
        this.localPath = localPath;
        this.path = path;
        this.trade = trade;
        this.createTime = createTime;
    }

    public FileManagerEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
