/*
 * Holds one printer entry for the selection list. Identity is the address alone: equals and
 * hashCode ignore name, type and flags, so two entries with the same address count as equal.
 * toString shows only address and name.
 */
package com.calratix.smartcitypad.app_print;

import java.util.Objects;

public class PrinterDeviceEntity {
    public int id;
    public String address;
    public String deviceName;
    public boolean isDefault;
    /**
     * Selection flag drawn and toggled by PrinterJobIpAdapter.
     */
    public boolean select;
    public int printerDeviceType;
    public int testConnection;

    public boolean online;

    @Override
    public String toString() {
        return "PrinterDeviceEntity{" +
                "address='" + address + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PrinterDeviceEntity)) return false;
        PrinterDeviceEntity that = (PrinterDeviceEntity) o;
        return Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
