/*
 * Contract for a byte channel that is initialised with a listener, opened by a string, then read,
 * written and closed.
 */
package com.example.io;

import android.content.Context;

/**
 * 通讯设备接口(蓝牙BLE、蓝牙SPP)
 */
public interface ComDevice {

    int init(Context context, ComDeviceListener listener);

    int open(String deviceStr);

    int readData(byte[] data, int offset, int rcvlen);

    int writeData(byte[] data);

    int close();

    boolean isReady();

    int type();
}
