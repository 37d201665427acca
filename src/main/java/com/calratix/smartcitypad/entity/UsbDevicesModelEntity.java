/*
 * Holds a pid, a vid and an int model, and can join them into one string.
 */
package com.calratix.smartcitypad.entity;

public class UsbDevicesModelEntity {
    public String pid;
    public String vid;
    public int model;

    public UsbDevicesModelEntity(String pid, String vid, int model) {
        super();
        this.pid = pid;
        this.vid = vid;
        this.model = model;
    }

    /**
     * Joins the fields in the order pid, vid, model: pid "12", vid "34" and model 2 give
     * "12:34:2". A null pid or vid appears as "null".
     */
    public String getSaveConfigStr() {
        return pid + ":" + vid + ":" + model;
    }

    @Override
    public String toString() {
        return "UsbDevicesModelEntity{" +
                "pid='" + pid + '\'' +
                ", vid='" + vid + '\'' +
                ", model=" + model +
                '}';
    }
}
