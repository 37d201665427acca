package com.example.io;

/**
 * 通讯设备状态回调
 */
public interface ComDeviceListener {

    void onConnecting();

    /**
     * @param result 0 成功，-1 失败
     */
    void onConnectFinished(int result);

    void onDisconnect();
}
