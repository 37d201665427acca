/*
 * Public String fields describing an app version: its name and code, update log, force flag and
 * download URL.
 */
package com.calratix.smartcitypad.entity;

public class VersionEntity {
    public String version;

    public String versionCode;

    /**
     * 更新日志
     */
    public String updateLog;

    /**
     * 是否强制升级
     */
    public String forceNew;

    /**
     * 新版本下载地址
     */
    public String url;
}
